/*
 * Shows a splash layout for about one second, then opens MainActivity from a background thread and
 * closes itself.
 */
package com.dalravik.runtracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
       ((ViewGroup) getWindow().getDecorView()).setBackgroundResource(R.drawable.background);
        // The thread sleeps 1000 ms; an interrupt during the sleep throws, is caught, and skips
        // starting MainActivity.
        splashThread = new Thread() {
            public void run() {
                try {
                    sleep(1000);
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    // ignored
                }
            }
        };
        splashThread.start();
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the second stops the wait, so MainActivity opens only once.
        splashThread.interrupt();
        super.onDestroy();
    }

}
