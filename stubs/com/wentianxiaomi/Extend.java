// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

import android.app.Activity;
import android.util.Log;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 1; // the stand-in's own channel number
    }

    /** This channel has no extra functions, the real-name query 105 among them. */
    public boolean isFunctionSupported(int functionType) {
        Log.d(Sdk.TAG, "isFunctionSupported " + functionType);
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        Log.d(Sdk.TAG, "callFunctionWithParamsCallBack " + functionType);
        callBack.onFailed("function " + functionType + " is not supported");
    }
}
