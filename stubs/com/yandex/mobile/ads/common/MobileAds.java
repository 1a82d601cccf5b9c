// Stand-in for the Yandex mobile ads SDK, which is not served here: initialization, answered on the main looper.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.*;

public final class MobileAds {
    private MobileAds() {}

    public interface InitializationListener { void onInitializationCompleted(); }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
