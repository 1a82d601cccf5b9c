// Stand-in for the Yandex mobile ads SDK, which is not served here: an ad that plays through at once when shown, and fails to show offline.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.*;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdNetwork;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {}
    public void setAdEventListener(InterstitialAdEventListener listener) { this.listener = listener; }

    // Each callback goes to the listener set at that moment.
    public void show(Activity activity) {
        AdRequestError error = AdNetwork.loadError(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) listener.onAdFailedToShow(new AdError(error.toString()));
                return;
            }
            if (listener != null) listener.onAdShown();
            if (listener != null) listener.onAdImpression(new ImpressionData());
            if (listener != null) listener.onAdDismissed();
        });
    }
}
