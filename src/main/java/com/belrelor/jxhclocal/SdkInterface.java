/*
 * Connects the game's MainActivity and its JavaScript bridge (JsInterface) to a game SDK. The
 * activity forwards its lifecycle events here, and the page calls in for login, logout, role
 * reports and payment. SDK results come back through the notifiers that setLoginListen registers,
 * and those notifiers call JsInterface methods. onCreate registers the notifiers before starting
 * init, which runs either directly or from onRequestPermissionsResult after a permission request.
 * A login requested before init succeeds is held in isLogining and replayed by initSdkEnded. Login
 * and account-switch successes pass through checkRealName before the page hears of them, and most
 * callbacks end with DownlocalSdk.hideBar.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.belrelor.downlocal.DownlocalSdk;
import com.wentianxiaomi.BaseCallBack;
import com.wentianxiaomi.Extend;
import com.wentianxiaomi.Payment;
import com.wentianxiaomi.Platform;
import com.wentianxiaomi.Sdk;
import com.wentianxiaomi.User;
import com.wentianxiaomi.entity.GameRoleInfo;
import com.wentianxiaomi.entity.OrderInfo;
import com.wentianxiaomi.entity.UserInfo;
import com.wentianxiaomi.notifier.ExitNotifier;
import com.wentianxiaomi.notifier.InitNotifier;
import com.wentianxiaomi.notifier.LoginNotifier;
import com.wentianxiaomi.notifier.LogoutNotifier;
import com.wentianxiaomi.notifier.PayNotifier;
import com.wentianxiaomi.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInterface {

    /**
     * Counts init failures seen by the InitNotifier. Retries happen only while it is below 5, so
     * at most five re-init calls follow the first attempt.
     */
    private int initCount = 0;
    /**
     * Becomes true only in initSdkEnded, and nothing here resets it. login() checks it to decide
     * between logging in now and deferring.
     */
    private boolean isInit = false;
    /**
     * True while a login() call is waiting for init to finish.
     */
    private boolean isLogining = false;
    /**
     * Nothing in this class assigns it, so onCreate always passes its initial value to Platform.
     */
    private boolean isLandscape = false;

    /**
     * Reached from the InitNotifier's onSuccess. The flag is cleared before login is replayed, so
     * a deferred request is issued once even if login() was called several times early.
     */
    public void initSdkEnded(){
        isInit = true;
        if (isLogining) {
            isLogining = false;
            User.getInstance().login(activity);
        }
        DownlocalSdk.hideBar(activity);
    }

    private MainActivity activity = null;
    private JsInterface jsface = null;
    /**
     * Must run before any other method, since every SDK call passes activity and the notifiers use
     * jsface. It calls onCreate at once, so the notifiers are registered and init is started here.
     */
    public void init(final MainActivity act, final JsInterface jface){
        Log.d(PrintTag, "sdk init: ");
        this.activity = act;
        jsface = jface;
        onCreate();
    }

    public void  onCreate()
    {
        Log.d(PrintTag, "sdk onCreate: ");
        // Registering the notifiers first puts them in place before either init path below runs.
        setLoginListen();
        Platform.getInstance().setIsLandScape(isLandscape);
        Sdk.getInstance().onCreate(activity);
        // Above Android 5.1 (API 23 and later, where runtime permissions exist), init is not
        // called here; it starts from onRequestPermissionsResult. On older versions init runs
        // immediately.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            DownlocalSdk.requestPermission(activity);
        }else {
            Sdk.getInstance().init(activity, this.appKey, this.appSecret);
        }
    }

    public void  onRestart()
    {
        Log.d(PrintTag, "sdk onRestart: ");
        Sdk.getInstance().onRestart(activity);
    }

    public void  onStart()
    {
        Log.d(PrintTag, "sdk onStart: ");
        Sdk.getInstance().onStart(activity);
    }

    public void  onResume()
    {
        Log.d(PrintTag, "sdk onResume: ");
        Sdk.getInstance().onResume(activity);
    }

    public void  onPause()
    {
        Log.d(PrintTag, "sdk onPause: ");
        Sdk.getInstance().onPause(activity);
    }

    public void  onStop()
    {
        Log.d(PrintTag, "sdk onStop: ");
        Sdk.getInstance().onStop(activity);
    }

    public void  onDestroy()
    {
        Log.d(PrintTag, "onDestroy: ");
        Sdk.getInstance().onDestroy(activity);
    }

    public void  onNewIntent(Intent intent)
    {
        Log.d(PrintTag, "sdk onNewIntent: ");
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Only logs; the configuration change is not forwarded to the SDK.
     */
    public void  onConfigurationChanged(Configuration newConfig)
    {
        Log.d(PrintTag, "sdk onConfigurationChanged: ");
    }

    /**
     * Starts init whatever the requestCode or grant results are, so a denied permission still
     * leads to an init attempt.
     */
    public void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.d(PrintTag, "sdk onRequestPermissionsResult: ");
        Sdk.getInstance().init(activity, this.appKey, this.appSecret);
    }

    public void  onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(PrintTag, "sdk onActivityResult: ");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Only logs; no state is saved, and onRestoreInstanceState likewise restores nothing.
     */
    public void  onSaveInstanceState(Bundle outState)
    {
        Log.d(PrintTag, "sdk onSaveInstanceState: ");
    }

    public void  onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.d(PrintTag, "sdk onRestoreInstanceState: ");
    }

    /**
     * If the platform shows its own exit dialog, the SDK runs the exit and the ExitNotifier's
     * onSuccess ends the process. Otherwise the activity's endGame is called directly.
     */
    public void  exit()
    {
        Log.d(PrintTag, "sdk exit: ");
        if (Platform.getInstance().isShowExitDialog())
        {
            Sdk.getInstance().exit(activity);
        }
        else
        {
            activity.endGame();
        }
    }
    /**
     * Unlike exit(), always hands exit to the SDK without checking isShowExitDialog.
     */
    public void  sdkExit()
    {
        Sdk.getInstance().exit(activity);
    }

    /**
     * Before init succeeds, the request is only recorded. Several early calls still produce one
     * login, issued by initSdkEnded.
     */
    public void  login()
    {
        Log.d(PrintTag, "sdk login: ");
        if (isInit) {
            isLogining = false;
            User.getInstance().login(activity);
            DownlocalSdk.hideBar(activity);
        } else {
            isLogining = true;
        }
    }

    public void  logout()
    {
        Log.d(PrintTag, "sdk logout: ");
        User.getInstance().logout(activity);
    }

    //注册登录回调
    public void setLoginListen()
    {
        Log.d(PrintTag, "sdk setLoginListen: ");
        // Each setter returns an object that accepts the next setter, so all six notifiers are
        // registered in one chained call.
        Platform.getInstance().setInitNotifier(new InitNotifier()
                {
                    public void onSuccess()
                    {
                        Log.d(PrintTag, "sdk setInitNotifier: 初始化成功");
                        initSdkEnded();
                    }
                    public void onFailed(String message, String trace)
                    {
                        // The count is checked before it is incremented, so failures 1 to 5 each
                        // retry and later ones only log. For example, initCount 4 logs "count: 5",
                        // retries, and becomes 5; the next failure logs the message and trace
                        // instead.
                        if(initCount<5) {
                            Log.e(PrintTag, "sdk init count: " + (1 + initCount));
                            Sdk.getInstance().init(activity, appKey, appSecret);
                        }
                        else {
                            Log.e(PrintTag, "sdk setInitNotifier: 初始化失败");
                            Log.e(PrintTag, "sdk setInitNotifier: message = " + message);
                            Log.e(PrintTag, "sdk setInitNotifier: trace = " + trace);
                        }
                        DownlocalSdk.hideBar(activity);
                        ++initCount;
                    }
                })
                .setLoginNotifier(new LoginNotifier()
                {
                    public void onSuccess(UserInfo info)
                    {
                        Log.d(PrintTag, "sdk setLoginNotifier: onSuccess 登陆成功");
                        // Success is not forwarded directly; checkRealName decides, and loginType
                        // 1 routes it to onLoginSuccess.
                        checkRealName(info,1);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onFailed(String message, String trace)
                    {
                        Log.d(PrintTag, "sdk setLoginNotifier: onFailed 登录失败");
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onCancel()
                    {
                        Log.d(PrintTag, "sdk setLoginNotifier: onCancel 取消登录");
                        DownlocalSdk.hideBar(activity);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier()
                {
                    public void onSuccess()
                    {
                        Log.d(PrintTag, "sdk setLogoutNotifier: onSuccess 注销成功");
                        // Passes 0 to the page's onLogout; a logout failure is only logged and the
                        // page is not told.
                        jsface.onLogout(0);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onFailed(String message, String trace)
                    {
                        Log.d(PrintTag, "setLogoutNotifier: onFailed 注销失败  " + message );
                        DownlocalSdk.hideBar(activity);
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier()
                {
                    public void onSuccess(UserInfo info)
                    {
                        Log.d(PrintTag, "sdk setSwitchAccountNotifier: onSuccess 切换账号成功");
                        // loginType 2 makes checkRealName report onSwitchAccountSuccess instead of
                        // onLoginSuccess.
                        checkRealName(info,2);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onFailed(String message, String trace)
                    {
                        Log.d(PrintTag, "sdk setSwitchAccountNotifier: onFailed 切换账号失败  " + message);
                        jsface.onSwitchAccountFailed(message);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onCancel()
                    {
                        Log.d(PrintTag, "sdk setSwitchAccountNotifier: onCancel 取消切换账号");
                        jsface.onSwitchAccountCancel();
                        DownlocalSdk.hideBar(activity);
                    }
                })
                .setPayNotifier(new PayNotifier()
                {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extra) {
                        Log.d(PrintTag, "sdk 支付成功，sdkOrderID: " + sdkOrderID + ", cpOrderID: " + cpOrderID);
                        // Only cpOrderID reaches the page; sdkOrderID is logged and extra is
                        // dropped.
                        jsface.onPaySuccess(cpOrderID);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onCancel(String cpOrderID) {
                        Log.d(PrintTag, "sdk 支付取消，cpOrderID: " + cpOrderID);
                        jsface.onPayCancel(cpOrderID);
                        DownlocalSdk.hideBar(activity);
                    }
                    public void onFailed(String cpOrderID, String message, String extra) {
                        Log.d(PrintTag, "sdk 支付失败: pay failed, cpOrderID: " + cpOrderID + ", message: " + message);
                        // The page gets the failure message but not cpOrderID, unlike onPayCancel.
                        jsface.onPayFailed(message);
                        DownlocalSdk.hideBar(activity);
                    }
                }).setExitNotifier(new ExitNotifier()
                {
                    public void onSuccess()
                    {
                        Log.d(PrintTag, "sdk setExitNotifier: onSuccess  退出游戏");
                        // Terminates the whole process instead of finishing the activity, which is
                        // why no hideBar call follows.
                        System.exit(0);
                    }
                    public void onFailed(String message, String trace)
                    {
                        Log.d(PrintTag, "sdk setExitNotifier: onFailed  退出失败");
                        DownlocalSdk.hideBar(activity);
                    }
                });
    }

    /**
     * Reads uid, token and channel type, then posts the check to the UI thread. If function 105 is
     * supported, its result decides: success is forwarded only when resumeGame and realName are
     * true and age is at least 18. Any other outcome calls onLoginFailed with fixed text, even for
     * an account switch. If 105 is unsupported, success is forwarded with no check.
     */
    public void checkRealName(final UserInfo info, final int loginType){
        final String userId = info.getUID();
        final String token= info.getToken();
        // The channel type is turned into a string because the page receives every login argument
        // as a string.
        final String channelId = String.valueOf(Extend.getInstance().getChannelType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 105: real-name / age verification query
                if (Extend.getInstance().isFunctionSupported(105))
                {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack()
                    {
                        public void onSuccess(final Object... obj)
                        {
                            // A null or empty result array reaches neither branch, so the page
                            // gets neither success nor failure.
                            if ((null != obj) && (obj.length > 0))
                            {
                                JSONObject res = (JSONObject)obj[0];
                                Log.d("json", "==========" + res.toString());

                                // These defaults apply only until parsing succeeds; an exception
                                // skips the decision entirely.
                                int age = 0;
                                boolean realName = false;
                                boolean resumeGame = false;
                                try
                                {
                                    // A missing uid or other key throws JSONException, just as a
                                    // missing age, realName or resumeGame does, sending the page
                                    // to onLoginFailed.
                                    res.getString("uid");
                                    age = res.getInt("age");
                                    realName = res.getBoolean("realName");
                                    resumeGame = res.getBoolean("resumeGame");
                                    res.getString("other");

                                    // With realName and resumeGame both true, age 17 still fails
                                    // while age 18 passes.
                                    if ((resumeGame) && (realName) && (age >= 18))
                                    {
                                        if(loginType == 1) {
                                            jsface.onLoginSuccess(appKey, channelId, userId, token);
                                        } else {
                                            jsface.onSwitchAccountSuccess(appKey, channelId, userId, token);
                                        }
                                    }
                                    else
                                    {
                                        jsface.onLoginFailed("登录失败");
                                    }
                                }
                                catch (JSONException e)
                                {
                                    jsface.onLoginFailed("登录失败");
                                }
                            }
                        }

                        public void onFailed(final Object... obj)
                        {
                            // A failed query is reported as a login failure even when loginType is
                            // 2.
                            jsface.onLoginFailed("登录失败");
                        }
                    });
                }
                else
                {
                    // Without the query, the split by loginType is the same as in the verified
                    // branch.
                    if(loginType == 1) {
                        jsface.onLoginSuccess(appKey, channelId, userId, token);
                    } else {
                        jsface.onSwitchAccountSuccess(appKey, channelId, userId, token);
                    }
                }
            }
        });
    }

    /**
     * Only logs; uid is not used.
     */
    public void reportLoginData(String uid)
    {
        Log.d(PrintTag, "sdk reportLoginData: ");
    }

    /**
     * Every key read here is required. A missing one makes getString throw, the catch prints the
     * trace, and setGameRoleInfo is not called. roleId and roleName fill both the game-role and
     * the party-role fields, and the friend list is always fixed text.
     */
    public void setRoleInfo(String roleInfo, boolean newRole)
    {
        Log.d(PrintTag, "sdk setRoleInfo: ");
        try{
            JSONObject jsonObject = new JSONObject(roleInfo);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jsonObject.getString("zoneId") );
            gameRoleInfo.setServerName(jsonObject.getString("zoneName") );
            gameRoleInfo.setGameRoleName(jsonObject.getString("roleName") );
            gameRoleInfo.setGameRoleID(jsonObject.getString("roleId") );
            gameRoleInfo.setGameUserLevel(jsonObject.getString("roleLevel") );
            gameRoleInfo.setVipLevel(jsonObject.getString("vip") );
            gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
            gameRoleInfo.setPartyName(jsonObject.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(jsonObject.getString("roleCTime"));
            gameRoleInfo.setPartyId(jsonObject.getString("partyId"));
            gameRoleInfo.setGameRoleGender(jsonObject.getString("gender"));
            // The key is "Power" with a capital P, unlike the other keys.
            gameRoleInfo.setGameRolePower(jsonObject.getString("Power"));
            gameRoleInfo.setPartyRoleId(jsonObject.getString("roleId"));
            gameRoleInfo.setPartyRoleName(jsonObject.getString("roleName"));
            gameRoleInfo.setProfessionId(jsonObject.getString("professionId"));
            gameRoleInfo.setProfession(jsonObject.getString("profession"));
            gameRoleInfo.setFriendlist("无");
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, newRole);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    //上报角色
    public void reportRoleData(String roleInfo)
    {
        Log.d(PrintTag, "sdk reportRoleData: ");
        setRoleInfo(roleInfo, false);
    }

    /**
     * The only report method that passes newRole as true to setGameRoleInfo.
     */
    public void reportNewRoleData(String roleInfo)
    {
        Log.d(PrintTag, "sdk reportNewRoleData: ");
        setRoleInfo(roleInfo, true);
    }

    /**
     * A level-up goes through the same path as reportRoleData, with newRole false.
     */
    public void reportRoleLvUpData(String roleInfo)
    {
        Log.d(PrintTag, "sdk reportRoleLvUpData: ");
        setRoleInfo(roleInfo, false);
    }

    /**
     * role needs the first eight keys that setRoleInfo reads; order needs orderID, name, count (as
     * an int), price (as a double), rechargeId and param. Any exception is printed and Payment.pay
     * is skipped, so no PayNotifier callback reaches the page. For example, "price":6 becomes an
     * amount of 6.0.
     */
    public void pay(String role, String order)
    {
        try{
            JSONObject jsonObject = new JSONObject(role);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jsonObject.getString("zoneId") );
            gameRoleInfo.setServerName(jsonObject.getString("zoneName") );
            gameRoleInfo.setGameRoleID(jsonObject.getString("roleId") );
            gameRoleInfo.setGameRoleName(jsonObject.getString("roleName") );
            gameRoleInfo.setGameUserLevel(jsonObject.getString("roleLevel") );
            gameRoleInfo.setVipLevel(jsonObject.getString("vip") );
            gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
            gameRoleInfo.setPartyName(jsonObject.getString("partyName"));

            JSONObject orderJson = new JSONObject(order);
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(orderJson.getString("orderID"));
            orderInfo.setGoodsName(orderJson.getString("name"));
            orderInfo.setCount(orderJson.getInt("count"));
            orderInfo.setAmount(orderJson.getDouble("price"));
            orderInfo.setGoodsID(orderJson.getString("rechargeId"));
            orderInfo.setExtrasParams(orderJson.getString("param"));
            Payment.getInstance().pay(this.activity, orderInfo, gameRoleInfo);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Used in every Sdk.init call and sent to the page as the first argument of onLoginSuccess and
     * onSwitchAccountSuccess.
     */
    final String appKey = "YOUR_APP_KEY";
    final String appSecret = "YOUR_APP_SECRET";
    /**
     * Log tag for every message except the raw JSON dump in checkRealName, which uses "json".
     */
    final String PrintTag = "WTGAME";
}
