/*
 * Hands tests the notifiers the app registered on Platform's singleton, read through package
 * access, so a test can answer as the SDK would. Each is null until the app has set it.
 */
package com.wentianxiaomi;

import com.wentianxiaomi.notifier.InitNotifier;
import com.wentianxiaomi.notifier.PayNotifier;
import com.wentianxiaomi.notifier.SwitchAccountNotifier;

/** Lets tests answer as the SDK through the notifiers that the app set on the stand-in's Platform. */
public final class Notifiers {
    public static InitNotifier init() {
        return Platform.getInstance().initNotifier;
    }

    public static SwitchAccountNotifier switchAccount() {
        return Platform.getInstance().switchAccountNotifier;
    }

    public static PayNotifier pay() {
        return Platform.getInstance().payNotifier;
    }
}
