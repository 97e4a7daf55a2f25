// Stand-in for the channel SDK com.wentianxiaomi (sign-in and billing), not the real SDK.
package com.wentianxiaomi.notifier;


public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extra);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String extra);
}
