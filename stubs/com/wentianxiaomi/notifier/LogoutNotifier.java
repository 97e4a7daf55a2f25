// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi.notifier;


public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
