// Stand-in for the Yandex mobile ads SDK, which is not served here: a loader that gives an ad unless offline.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.*;
import com.yandex.mobile.ads.common.*;

public class InterstitialAdLoader {
    private final Context context;
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) { this.context = context; }
    public void setAdLoadListener(InterstitialAdLoadListener listener) { this.listener = listener; }

    public void loadAd(AdRequestConfiguration configuration) {
        AdRequestError error = AdNetwork.loadError(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(new InterstitialAd()); else listener.onAdFailedToLoad(error);
        });
    }
}
