/*
 * Covers the app from splash to leaving it. It checks the splash countdown and back key, and a
 * login that fills the drawer header and is remembered, so the next start skips the login screen.
 * Wrong passwords and a stopped server get the same refusal toast, empty fields are refused by a
 * toast and create no dialog, and a start without network shows a notice. It also checks the
 * announcement page and the confirmation dialogs for logout and for the back key on the main
 * screen.
 */
package com.example.cumtzj;

import static com.example.cumtzj.AppDriver.SERVER;
import static com.example.cumtzj.AppDriver.dialog;
import static com.example.cumtzj.AppDriver.fetch;
import static com.example.cumtzj.AppDriver.launch;
import static com.example.cumtzj.AppDriver.login;
import static com.example.cumtzj.AppDriver.next;
import static com.example.cumtzj.AppDriver.press;
import static com.example.cumtzj.AppDriver.serverDown;
import static com.example.cumtzj.AppDriver.skipSplash;
import static com.example.cumtzj.AppDriver.text;
import static com.example.cumtzj.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and taps the login button; the test reads the outcome afterwards.
     */
    private static void type(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void splashCountsDownThenOpensLogin() {
        Activity start = launch();
        assertEquals("3秒", shown(start, R.id.numtext));
        // The label starts at "3秒"; waitFor runs the main looper until it shows "1秒", after which
        // the splash opens the login screen and finishes.
        waitFor(() -> shown(start, R.id.numtext).equals("1秒"));
        assertTrue(next(start) instanceof LoginActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void backKeyLeavesSplash() {
        Activity start = launch();
        // On the splash, the back key finishes the screen directly, without asking.
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(start.isFinishing());
    }

    @Test
    public void loginOpensMainWithUserAndNextStartSkipsLogin() {
        Activity main = login("zhangwei", "zw2024");
        assertTrue(main instanceof MainActivity);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("张伟", ((TextView) header.findViewById(R.id.leftmenu_name)).getText().toString());
        assertEquals("调度员", ((TextView) header.findViewById(R.id.leftmenu_rolename)).getText().toString());
        // The login is saved, so a new start goes past the splash straight to MainActivity.
        assertTrue(skipSplash() instanceof MainActivity);
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() {
        Activity login = skipSplash();
        type(login, "zhangwei", "zw2025");
        assertEquals("登陆信息不正确！", waitFor(ShadowToast::getTextOfLatestToast));
        // After a refusal, no screen is started and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyNameOrPasswordSendsNothing() {
        type(skipSplash(), "", "zw2024");
        // Read without waitFor: the test expects the toast from the click itself.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(skipSplash(), "zhangwei", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog at all was created, so neither empty case started a loading dialog.
        assertNull(dialog());
    }

    @Test
    public void loginOpenedOfflineShowsErrorAndWorksOnceTheNetworkIsBack() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored after the offline start.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity login = skipSplash();
        assertNotNull(text(login.getWindow().getDecorView(), "网络无法连接"));
        shadowOf(manager).setActiveNetworkInfo(network);
        type(login, "zhangwei", "zw2024");
        // Once the network is restored, login on the same screen opens MainActivity, so an offline
        // start does not block a later login.
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void loginWhileTheServerIsDownIsRefusedAndStays() {
        serverDown(() -> {
            Activity login = skipSplash();
            type(login, "zhangwei", "zw2024");
            // A stopped server gives the same toast as a wrong password, and the loading dialog is
            // closed again.
            assertEquals("登陆信息不正确！", waitFor(ShadowToast::getTextOfLatestToast));
            assertFalse(dialog().isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
        });
    }

    @Test
    public void announcementLoadsTheServersPage() throws Exception {
        Activity login = skipSplash();
        login.findViewById(R.id.announce_text).performClick();
        WebView page = next(login).findViewById(R.id.webview1);
        assertEquals(SERVER + "/announce.html", shadowOf(page).getLastLoadedUrl());
        // Fetching the URL returns the server's page, which must hold the announcement heading.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("系统公告"));
    }

    @Test
    public void logoutAsksThenClearsTheSavedLogin() {
        Activity main = login("zhangwei", "zw2024");
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_quite, 0);
        // Cancel closes the question and the main screen stays open.
        press("取消");
        assertFalse(main.isFinishing());
        nav.getMenu().performIdentifierAction(R.id.nav_quite, 0);
        press("确定");
        assertTrue(main.isFinishing());
        Activity login = skipSplash();
        assertTrue(login instanceof LoginActivity);
        // After logout the login screen still shows the saved name and password.
        assertEquals("zhangwei", shown(login, R.id.name));
        assertEquals("zw2024", shown(login, R.id.password));
    }

    @Test
    public void backKeyOnMainAsksBeforeLeaving() {
        Activity main = login("zhangwei", "zw2024");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The back key on the main screen only opens a dialog; pressing OK in it finishes the
        // screen.
        assertTrue(dialog().isShowing());
        assertFalse(main.isFinishing());
        press("确定");
        assertTrue(main.isFinishing());
    }
}
