package com.example.cumtzj;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import server.MonitorServer;

/** Drives the app as a person would: from its launcher intent, against stubs/server on 127.0.0.1. */
final class AppDriver {
    /** The stand-in server; the app's server setting points at it before any screen opens. */
    private static MonitorServer server;
    static final String SERVER = startServer();

    private AppDriver() {
    }

    private static String startServer() {
        String url = System.getProperty("cumtzj.server");
        if (url == null) {
            try {
                server = MonitorServer.start(0);
                url = server.url();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("cumtzj.server", url);
        }
        return url;
    }

    /** Runs the action while the server is down, then starts it again at the same address. */
    static void serverDown(Runnable action) {
        server.stop();
        try {
            action.run();
        } finally {
            try {
                server = MonitorServer.start(URI.create(SERVER).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Opens the screen that the intent names, as the system would. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher intent. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Waits until the screen starts another, and opens that one. */
    static Activity next(Activity from) {
        return open(waitFor(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** Starts the app and taps the splash circle. */
    static Activity skipSplash() {
        Activity start = launch();
        start.findViewById(R.id.circleshape).performClick();
        return next(start);
    }

    static MainActivity login(String name, String password) {
        Activity login = skipSplash();
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = (MainActivity) next(login);
        waitFor(() -> main.appleadapter != null && !main.coalList.isEmpty());
        return main;
    }

    /** Picks the item in the main screen's drawer, and opens the screen that it starts. */
    static Activity drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(main);
    }

    /** Runs the main looper until the value is there (not null, not false). */
    static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            SystemClock.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The view and all views under it. */
    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    /** The first TextView under root with the given text as one of its lines, or null. */
    static TextView text(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split("\n")).contains(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button with the given label in the latest dialog. */
    static void press(String label) {
        TextView button = text(dialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    /** Turns the wheels of the latest time picker to the time and submits it. */
    static void pickTime(Calendar time) {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        int i = 0;
        for (View view : views(dialog().getWindow().getDecorView())) {
            if (view instanceof NumberPicker) {
                ((NumberPicker) view).setValue(time.get(fields[i]) + (fields[i++] == Calendar.MONTH ? 1 : 0));
            }
        }
        press("确定");
    }

    /** The time that a screen shows as "yyyy-MM-dd HH:mm:ss", moved by the given hours. */
    static Calendar shifted(Activity screen, int id, int hours) {
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(((TextView) screen.findViewById(id)).getText().toString()));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        time.add(Calendar.HOUR_OF_DAY, hours);
        return time;
    }

    /** Clicks the toolbar's navigation button. */
    static void navigateUp(Activity screen) {
        for (View view : views(screen.getWindow().getDecorView())) {
            if (view instanceof ImageButton) {
                view.performClick();
            }
        }
    }

    /** What the server answers for the URL that the app gave its WebView. */
    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) across the view. */
    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
