// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

import android.app.Activity;
import android.util.Log;

import com.wentianxiaomi.entity.GameRoleInfo;
import com.wentianxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs the stand-in's local account in, with a new token each time. */
    public void login(Activity activity) {
        Log.d(Sdk.TAG, "login " + activity);
        Platform.getInstance().loginNotifier.onSuccess(new UserInfo("local", UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout " + activity);
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean newRole) {
        Log.d(Sdk.TAG, "setGameRoleInfo newRole=" + newRole + " " + roleInfo);
    }
}
