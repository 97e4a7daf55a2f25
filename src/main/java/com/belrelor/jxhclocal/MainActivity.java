/*
 * Hosts the game page in a WebView and hands every lifecycle, result, state and key event to one
 * SdkInterface, which answers the page through JsInterface. onCreate builds the WebView, registers
 * the bridge, starts loading the bundled index.html and only then calls init. Every other callback
 * runs super first and then the SdkInterface method of the same name. The activity never calls
 * finish itself; both ways out go through SdkInterface.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * The game screen: the H5 game page in a WebView, bridged to the SDK through JsInterface and
 * SdkInterface.
 */
public class MainActivity extends Activity {

    /**
     * It is built together with the activity object, before onCreate, and receives the activity
     * and the bridge in init below.
     */
    private final SdkInterface sdkInterface = new SdkInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        JsInterface jsInterface = new JsInterface(this, webView, sdkInterface);
        // The bridge is registered before loadUrl, because a WebView injects an added object only
        // into pages loaded after the call.
        webView.addJavascriptInterface(jsInterface, JsInterface.NAME);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/index.html");
        // The page load has only been started at this point, so the page can call login before the
        // SDK is ready. GameTest expects two such early calls to give one SDK login once the
        // permission answer arrives.
        sdkInterface.init(this, jsInterface);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkInterface.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkInterface.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInterface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInterface.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInterface.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkInterface.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied answers are forwarded too; GameTest expects login to go ahead after a -1, -1
        // answer.
        sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    /** The back key leaves through SdkInterface.exit(). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so Activity's default handling, which finishes the
        // activity, never runs for it; other keys keep the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkInterface.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The game's own exit confirmation, for platforms without an exit dialog. */
    public void endGame() {
        // The positive button calls sdkExit. The negative one has no listener and only closes the
        // dialog, which leaves the game running, as GameTest checks.
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> sdkInterface.sdkExit())
                .setNegativeButton("取消", null)
                .show();
    }
}
