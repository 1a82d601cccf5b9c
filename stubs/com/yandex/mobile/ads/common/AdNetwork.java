// Part of the stand-in for the Yandex mobile ads SDK, which is not served here: the stand-in ad network's one rule.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdNetwork {
    private AdNetwork() {}

    /** A load, or an interstitial's show, fails only when the device has no connected network; null when it will work. */
    public static AdRequestError loadError(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : new AdRequestError("No network");
    }
}
