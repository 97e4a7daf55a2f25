/*
 * Splash screen built on GameSplashActivity with a white background and hidden system bars; when
 * it stops, it opens MainActivity and finishes itself.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.graphics.Color;

import com.belrelor.downlocal.DownlocalSdk;
import com.wentianxiaomi.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        DownlocalSdk.hideBar(this);
        return Color.WHITE;
    }

    @Override
    public void onSplashStop(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
        DownlocalSdk.hideBar(this);
    }
}
