// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/** Shows a plain full-screen view in getBackgroundColor(), then calls onSplashStop(). */
public abstract class GameSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        Log.d(Sdk.TAG, "splash shown");
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_MILLIS);
    }
}
