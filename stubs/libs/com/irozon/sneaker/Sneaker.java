// Stand-in for the Sneaker library, which no registry here serves: a coloured bar with a title and
// a message at the top of the activity, which hides itself after a few seconds.
package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Sneaker {
    private static final int SHOWN_MILLIS = 3000;
    private final Activity activity;
    private String title = "";
    private String message = "";

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title) {
        this.title = title;
        return this;
    }

    public Sneaker setMessage(String message) {
        this.message = message;
        return this;
    }

    public void sneakError() {
        sneak(Color.rgb(211, 47, 47), Color.WHITE);
    }

    public void sneakWarning() {
        sneak(Color.rgb(255, 179, 0), Color.BLACK);
    }

    private void sneak(int background, int textColor) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView bar = new TextView(activity);
        bar.setText(title + "\n" + message);
        bar.setBackgroundColor(background);
        bar.setTextColor(textColor);
        bar.setPadding(32, 24, 32, 24);
        content.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bar.postDelayed(() -> content.removeView(bar), SHOWN_MILLIS);
    }
}
