// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

import android.util.Log;

import com.wentianxiaomi.notifier.ExitNotifier;
import com.wentianxiaomi.notifier.InitNotifier;
import com.wentianxiaomi.notifier.LoginNotifier;
import com.wentianxiaomi.notifier.LogoutNotifier;
import com.wentianxiaomi.notifier.PayNotifier;
import com.wentianxiaomi.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean isLandScape) {
        Log.d(Sdk.TAG, "setIsLandScape " + isLandScape);
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    /** This channel has no exit dialog of its own, so the game shows its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}
