// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

import android.app.Activity;
import android.util.Log;

import com.wentianxiaomi.entity.GameRoleInfo;
import com.wentianxiaomi.entity.OrderInfo;

/** Billing stand-in: no money moves, so every order is answered as not paid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(Sdk.TAG, "pay " + order + " " + role);
        Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "not paid: billing stand-in", "");
    }
}
