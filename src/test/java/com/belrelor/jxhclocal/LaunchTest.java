/*
 * Starts the app as a launcher would and follows it from the splash into the game. The launch
 * intent must resolve to SplashActivity, and the splash must show white with the status and
 * navigation bars hidden. After its delay the splash must start MainActivity and finish. The game
 * is then built from that intent and its permission request granted, with all log output sent to
 * standard output.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the app as a launcher does, printing its log: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsWhiteWithoutBarsThenOpensGame() {
        ShadowLog.stream = System.out;
        // This resolves through the manifest's launcher entry; if there is none it returns null,
        // which fails on the next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrelor.jxhclocal");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View shown = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) shown.getBackground()).getColor());
        // Masking checks only these two bits and leaves any other flags free.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, splash.getWindow().getDecorView().getSystemUiVisibility() & hidden);

        // Three seconds covers the 2000 ms delay that GameSplashActivity posts before
        // onSplashStop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // No assertions follow; this answers the pending request so the start carries on and logs.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }
}
