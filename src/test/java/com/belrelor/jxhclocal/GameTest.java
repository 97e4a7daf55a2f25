/*
 * Drives MainActivity under Robolectric the way the page would, calling the JsInterface object the
 * WebView holds and reading each answer as the script the WebView last evaluated. SDK singletons
 * are swapped for Mockito mocks with mockStatic inside try-with-resources, so each swap ends with
 * its block. Otherwise the tests run against the package's Sdk, User, Payment, Extend and Platform
 * classes and check their WTSDK log. Each test calls start first, then page methods, then
 * pageCall.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wentianxiaomi.BaseCallBack;
import com.wentianxiaomi.Extend;
import com.wentianxiaomi.Notifiers;
import com.wentianxiaomi.Payment;
import com.wentianxiaomi.Platform;
import com.wentianxiaomi.Sdk;
import com.wentianxiaomi.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.stream.Collectors;

/** The game screen as the app starts it, the page played through the bridge object. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Keys and values are single-quoted, which org.json accepts. Every field is set, unlike the
     * zoneId-only role in roleReportsGiveSdkTheRole, which is not reported. roleCTime, gender,
     * Power, roleId and roleName reach GameRoleInfo as roleCreateTime, gameRoleGender,
     * gameRolePower, partyRoleId and partyRoleName.
     */
    private static final String ROLE = "{zoneId:'1',zoneName:'S1',roleName:'Hero',roleId:'r1',roleLevel:'10',"
            + "vip:'2',balance:'50',partyName:'Guild',roleCTime:'17',partyId:'p1',gender:'m',"
            + "Power:'9000',professionId:'3',profession:'Mage'}";
    /**
     * price is a number here; payAnswersReachPage swaps 6.0 for the string 'six' to get an order
     * that never reaches Payment.
     */
    private static final String ORDER = "{orderID:'o1',name:'Gems',count:1,price:6.0,rechargeId:'g1',param:'x'}";
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private MainActivity activity;
    private ShadowWebView web;
    private JsInterface page;

    /**
     * setup runs create, start and resume, and the WebView is the content view's only child. With
     * no codes given, the permission request stays pending; otherwise it is answered with one code
     * per permission, 0 for granted and -1 for denied.
     */
    private void start(int... permissionAnswer) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        page = (JsInterface) web.getJavascriptInterface("JsInterface");
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (permissionAnswer.length > 0) {
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, permissionAnswer);
        }
    }

    private String pageCall() {
        // Idling first runs work posted to the main looper, such as the init failure below. Only
        // the latest script is kept, and null means none has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    /**
     * Returns the messages under one tag that start with the given text, in the order they were
     * logged.
     */
    private static List<String> log(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(start))
                .collect(Collectors.toList());
    }

    /**
     * The returned handle must be closed, as the try blocks do, or getInstance stays mocked on
     * this thread.
     */
    private static MockedStatic<Sdk> mockSdk(Sdk sdk) {
        MockedStatic<Sdk> sdks = mockStatic(Sdk.class);
        sdks.when(Sdk::getInstance).thenReturn(sdk);
        return sdks;
    }

    /**
     * Two logins before the permission answer reach neither the page nor the SDK log. A denied
     * answer then gives one onLoginSuccess with the app key, channel 1, user local and a
     * 36-character UUID token, plus a single login log line, so the two early calls became one. A
     * later login logs again.
     */
    @Test
    public void startShowsPageAsksPermissionsAndLogsInOnceAfterInit() {
        start();
        assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(asked.requestedPermissions));

        page.login();
        page.login();
        assertNull(pageCall());
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(pageCall(), pageCall().matches("onLoginSuccess\\(\"YOUR_APP_KEY\",\"1\",\"local\",\"[-0-9a-f]{36}\"\\)"));
        assertEquals(1, log("WTSDK", "login").size());
        page.login();
        assertEquals(2, log("WTSDK", "login").size());
    }

    @Test
    public void failedInitIsTriedSixTimesThenLeft() {
        Sdk sdk = mock(Sdk.class);
        // The failure is posted to the main looper instead of being given at once, so it arrives
        // asynchronously while login is pending.
        doAnswer(call -> new Handler(Looper.getMainLooper()).post(() -> Notifiers.init().onFailed("down", "trace")))
                .when(sdk).init(any(), any(), any());
        try (MockedStatic<Sdk> sdks = mockSdk(sdk)) {
            start(0, 0);
            page.login();
            assertNull(pageCall());
            // After six init calls in all, login still gives the page nothing.
            verify(sdk, times(6)).init(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        }
    }

    /**
     * setup and the restart each bring onStart and onResume, and the mid-run pause and stop plus
     * the final ones make two of each. Sdk has no configuration or saved-state methods, so those
     * three forwards are counted from SdkInterface's WTGAME log lines instead.
     */
    @Test
    public void lifecycleReachesSdk() {
        Sdk sdk = mock(Sdk.class);
        try (MockedStatic<Sdk> sdks = mockSdk(sdk)) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity game = controller.get();
            Intent intent = new Intent("again");
            Bundle state = new Bundle();
            controller.newIntent(intent).configurationChange().pause().saveInstanceState(state).stop()
                    .restart().restoreInstanceState(state).resume();
            // 7 and 1 are arbitrary values that must reach Sdk unchanged.
            game.onActivityResult(7, 1, intent);
            controller.pause().stop().destroy();

            verify(sdk).onCreate(game);
            verify(sdk).onNewIntent(intent);
            verify(sdk).onRestart(game);
            verify(sdk, times(2)).onStart(game);
            verify(sdk, times(2)).onResume(game);
            verify(sdk, times(2)).onPause(game);
            verify(sdk, times(2)).onStop(game);
            verify(sdk).onActivityResult(game, 7, 1, intent);
            verify(sdk).onDestroy(game);
            assertEquals(3, log("WTGAME", "sdk on").stream()
                    .filter(msg -> msg.matches("sdk on(Configuration|Save|Restore).*")).count());
        }
    }

    /**
     * With query 105 reported as supported, the callback's JSON decides the login. Age 18 passes
     * and 17 fails with the login-failed message. A result without the other key fails even at age
     * 30.
     */
    @Test
    public void realNameQueryDecidesLogin() {
        String[][] cases = {
                {"{uid:'u',age:18,realName:true,resumeGame:true,other:''}", "onLoginSuccess(\"YOUR_APP_KEY\""},
                {"{uid:'u',age:17,realName:true,resumeGame:true,other:''}", "onLoginFailed(\"登录失败\")"},
                {"{uid:'u',age:30,realName:true,resumeGame:true}", "onLoginFailed(\"登录失败\")"},
        };
        Extend extend = mock(Extend.class);
        when(extend.isFunctionSupported(105)).thenReturn(true);
        try (MockedStatic<Extend> extendStatic = mockStatic(Extend.class)) {
            extendStatic.when(Extend::getInstance).thenReturn(extend);
            start(0, 0);
            for (String[] c : cases) {
                // The mock is re-stubbed on every loop, so the callback, argument 2, answers at
                // once with that case's JSON.
                doAnswer(call -> {
                    call.<BaseCallBack>getArgument(2).onSuccess(new JSONObject(c[0]));
                    return null;
                }).when(extend).callFunctionWithParamsCallBack(eq(activity), eq(105), any());
                page.login();
                assertTrue(c[0], pageCall().startsWith(c[1]));
            }
        }
    }

    /**
     * The failure message carries quotes, so the test also checks that callPage escapes them.
     */
    @Test
    public void switchAccountAndLogoutReachPage() {
        start(0, 0);
        Notifiers.switchAccount().onSuccess(new UserInfo("u2", "t2"));
        assertEquals("onSwitchAccountSuccess(\"YOUR_APP_KEY\",\"1\",\"u2\",\"t2\")", pageCall());
        Notifiers.switchAccount().onFailed("no \"net\"", "trace");
        assertEquals("onSwitchAccountFailed(\"no \\\"net\\\"\")", pageCall());
        Notifiers.switchAccount().onCancel();
        assertEquals("onSwitchAccountCancel()", pageCall());
        page.logout();
        assertEquals("onLogout(0)", pageCall());
    }

    /**
     * The three complete roles are logged and the zoneId-only one is not.
     */
    @Test
    public void roleReportsGiveSdkTheRole() {
        start(0, 0);
        page.reportRoleData(ROLE);
        page.reportNewRoleData(ROLE);
        page.reportRoleLvUpData(ROLE);
        page.reportNewRoleData("{zoneId:'1'}");
        List<String> reports = log("WTSDK", "setGameRoleInfo newRole=");
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("setGameRoleInfo newRole=false"));
        assertTrue(reports.get(2).startsWith("setGameRoleInfo newRole=false"));
        assertTrue(reports.get(1), reports.get(1).contains("partyName=Guild, roleCreateTime=17, partyId=p1,"
                + " gameRoleGender=m, gameRolePower=9000, partyRoleId=r1, partyRoleName=Hero"));
    }

    /**
     * Unmocked, Payment answers every order through onFailed, and the page gets its message. With
     * Payment mocked to report success, the page gets the second argument, o1. The order priced
     * 'six' never reaches pay, since verify counts only the earlier call.
     */
    @Test
    public void payAnswersReachPage() {
        start(0, 0);
        page.pay(ROLE, ORDER);
        assertEquals("onPayFailed(\"not paid: billing stand-in\")", pageCall());
        Notifiers.pay().onCancel("o1");
        assertEquals("onPayCancel(\"o1\")", pageCall());

        Payment paid = mock(Payment.class);
        doAnswer(call -> {
            Notifiers.pay().onSuccess("sdk-1", "o1", "");
            return null;
        }).when(paid).pay(any(), any(), any());
        try (MockedStatic<Payment> payments = mockStatic(Payment.class)) {
            payments.when(Payment::getInstance).thenReturn(paid);
            page.pay(ROLE, ORDER);
            assertEquals("onPaySuccess(\"o1\")", pageCall());
            page.pay(ROLE, ORDER.replace("6.0", "'six'"));
            verify(paid).pay(any(), any(), any());
        }
    }

    /**
     * Sdk is mocked, so exit only records its call. While Platform.isShowExitDialog is false, back
     * opens the game's dialog: cancel gives no exit, and OK calls Sdk.exit. Once isShowExitDialog
     * returns true, back calls Sdk.exit at once and no new dialog appears.
     */
    @Test
    public void backKeyConfirmsBeforeSdkExit() {
        Sdk sdk = mock(Sdk.class);
        try (MockedStatic<Sdk> sdks = mockSdk(sdk)) {
            start();
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(confirm.isShowing() || activity.isFinishing());
            verify(sdk, never()).exit(any());

            activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            verify(sdk).exit(activity);

            Platform platform = mock(Platform.class);
            when(platform.isShowExitDialog()).thenReturn(true);
            try (MockedStatic<Platform> platforms = mockStatic(Platform.class)) {
                platforms.when(Platform::getInstance).thenReturn(platform);
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
                verify(sdk, times(2)).exit(activity);
                assertSame(confirm, ShadowAlertDialog.getLatestDialog());
            }
        }
    }
}
