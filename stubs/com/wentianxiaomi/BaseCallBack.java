// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi;

public interface BaseCallBack {
    void onSuccess(Object... result);

    void onFailed(Object... result);
}
