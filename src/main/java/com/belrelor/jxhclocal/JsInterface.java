/*
 * Carries calls both ways between the game page and SdkInterface. The page-facing methods hand
 * their string arguments to SdkInterface unchanged and parse nothing. The on* methods turn an SDK
 * answer into a call on the page, such as onPaySuccess("o1"). It keeps only the activity, WebView
 * and SdkInterface given to its constructor. MainActivity registers it on the WebView and then
 * hands it to SdkInterface.init.
 */
package com.belrelor.jxhclocal;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between the game page and SdkInterface. The page calls the @JavascriptInterface
 * methods on a WebView thread, so each runs on the UI thread; SDK answers go back to the page's
 * global functions of the same names.
 */
public class JsInterface {

    /** The name the page reaches this bridge under. */
    static final String NAME = "JsInterface";

    private final MainActivity activity;
    private final WebView webView;
    private final SdkInterface sdkInterface;

    public JsInterface(MainActivity activity, WebView webView, SdkInterface sdkInterface) {
        this.activity = activity;
        this.webView = webView;
        this.sdkInterface = sdkInterface;
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(sdkInterface::login);
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(sdkInterface::logout);
    }

    /**
     * The uid here, and the role and order JSON text below, go through as the page gave them;
     * GameTest's ROLE and ORDER show the shape that SdkInterface is fed.
     */
    @JavascriptInterface
    public void reportLoginData(String uid) {
        activity.runOnUiThread(() -> sdkInterface.reportLoginData(uid));
    }

    @JavascriptInterface
    public void reportRoleData(String roleInfo) {
        activity.runOnUiThread(() -> sdkInterface.reportRoleData(roleInfo));
    }

    @JavascriptInterface
    public void reportNewRoleData(String roleInfo) {
        activity.runOnUiThread(() -> sdkInterface.reportNewRoleData(roleInfo));
    }

    @JavascriptInterface
    public void reportRoleLvUpData(String roleInfo) {
        activity.runOnUiThread(() -> sdkInterface.reportRoleLvUpData(roleInfo));
    }

    @JavascriptInterface
    public void pay(String role, String order) {
        activity.runOnUiThread(() -> sdkInterface.pay(role, order));
    }

    /**
     * The answer methods may be called from any thread, because callPage always posts to the UI
     * thread, where WebView requires evaluateJavascript to run.
     */
    public void onLoginSuccess(String appKey, String channelId, String userId, String token) {
        callPage("onLoginSuccess", appKey, channelId, userId, token);
    }

    public void onLoginFailed(String message) {
        callPage("onLoginFailed", message);
    }

    /**
     * The int is written unquoted, so a logout code of 0 reaches the page as onLogout(0).
     */
    public void onLogout(int code) {
        callPage("onLogout", code);
    }

    public void onSwitchAccountSuccess(String appKey, String channelId, String userId, String token) {
        callPage("onSwitchAccountSuccess", appKey, channelId, userId, token);
    }

    public void onSwitchAccountFailed(String message) {
        callPage("onSwitchAccountFailed", message);
    }

    public void onSwitchAccountCancel() {
        callPage("onSwitchAccountCancel");
    }

    public void onPaySuccess(String cpOrderID) {
        callPage("onPaySuccess", cpOrderID);
    }

    public void onPayCancel(String cpOrderID) {
        callPage("onPayCancel", cpOrderID);
    }

    public void onPayFailed(String message) {
        callPage("onPayFailed", message);
    }

    /**
     * Calls the page's global function with the arguments, strings quoted as JavaScript literals.
     */
    private void callPage(String function, Object... args) {
        // Take onSwitchAccountFailed with the message no "net": quote escapes the inner quotes,
        // and the page gets onSwitchAccountFailed("no \"net\""), so message text cannot end the
        // literal early.
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // Non-strings are appended with String.valueOf. A null argument fails the instanceof
            // test and is written bare as null, which the page reads as JavaScript null.
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        final String js = script.append(')').toString();
        // The result callback is null, so whatever the page function returns is dropped.
        activity.runOnUiThread(() -> webView.evaluateJavascript(js, null));
    }
}
