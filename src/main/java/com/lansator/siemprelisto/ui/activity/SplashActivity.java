package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.lansator.siemprelisto.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays the splash branded screen
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // setup timers to trigger company page display
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // call company activity
                Intent intent = new Intent().setClass(SplashActivity.this, CompanyActivity.class);
                startActivity(intent);
                // close current activity
                finish();
            }
        };
        // display splash screen for 2 seconds (2000 milliseconds)
        long delay = 2000;
        // The Timer runs the task on its own thread after 2000 ms, so startActivity and finish are
        // called from that thread.
        new Timer().schedule(task, delay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is swallowed while the splash screen is showing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
