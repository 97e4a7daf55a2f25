/*
 * Static helpers an activity calls to set sticky immersive full screen and to ask at runtime for
 * the phone-state and external-storage permissions. They keep no state, and the permission answer
 * comes back to that activity's onRequestPermissionsResult with request code 1001.
 */
package com.belrelor.downlocal;

import android.Manifest;
import android.app.Activity;
import android.view.View;

/**
 * Screen and permission helpers shared by the game's activities.
 */
public class DownlocalSdk {

    private static final int PERMISSION_REQUEST_CODE = 1001;

    /** Sticky immersive full screen: hides the status and navigation bars. UI thread only. */
    public static void hideBar(Activity activity) {
        // The three LAYOUT flags lay the content out behind the bars, so it does not shift as the
        // bars hide and show.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Asks for the SDK's permissions (API 23 and up); see onRequestPermissionsResult. */
    public static void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }
}
