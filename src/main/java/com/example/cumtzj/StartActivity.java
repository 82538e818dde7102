/*
 * Runs a three-second splash countdown, then opens the login or main screen depending on the
 * stored "flag" preference. A Timer ticks once a second on a background thread, decrements
 * startindex and posts the value to handler. The handler updates the label on the main thread and
 * navigates when the count reaches zero. Tapping the circle skips the wait, and the back key
 * leaves without navigating.
 */
package com.example.cumtzj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {
    View circleshape;
    TextView numtext;
    /**
     * The label reads "3秒" at start, "2秒" after one second and "1秒" after two. At three seconds
     * the value 0 triggers navigation.
     */
    int startindex = 3;
    Timer timer;
    Intent intent = new Intent();
    /**
     * Cancelling the timer inside run still lets this run post its zero message, which the handler
     * needs in order to navigate.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            startindex--;
            if (startindex == 0)
                timer.cancel();
            Message msg = new Message();
            msg.arg1 = startindex;
            handler.sendMessage(msg);
        }
    };
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A flag of 0 opens LoginActivity and 1 opens MainActivity. Any other value opens
            // nothing, but the splash still finishes.
            if (msg.arg1 == 0) {
                int f = PreferencesManager.getInt("flag");
                if (f == 0) {
                    Intent intent1 = new Intent();
                    intent1.setClass(StartActivity.this, LoginActivity.class);
                    startActivity(intent1);
                } else if (f == 1) {
                    Intent intent2 = new Intent();
                    intent2.setClass(StartActivity.this, MainActivity.class);
                    startActivity(intent2);
                }
                task.cancel();
                finish();
            } else
                numtext.setText(msg.arg1 + "秒");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initialises the preferences store named "flag" before any getInt call reads from it.
        PreferencesManager preferencesManager = new PreferencesManager(this);
        preferencesManager.setName("flag")
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        numtext = findViewById(R.id.numtext);
        numtext.setText(startindex+"秒");
        circleshape = findViewById(R.id.circleshape);
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
        // Makes the same choice as the countdown, but at once. Task and timer are both cancelled
        // so that a pending tick cannot navigate a second time.
        circleshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int f = PreferencesManager.getInt("flag");
                if (f == 0) {
                    Intent intent1 = new Intent();
                    intent1.setClass(StartActivity.this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (f == 1) {
                        Intent intent2 = new Intent();
                        intent2.setClass(StartActivity.this, MainActivity.class);
                        startActivity(intent2);
                    }
                }
                task.cancel();
                timer.cancel();
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the countdown before finishing, so no screen opens after the user backs out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            task.cancel();
            timer.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
