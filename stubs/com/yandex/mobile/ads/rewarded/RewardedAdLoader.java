// Stand-in for the Yandex mobile ads SDK, which is not served here: a loader that gives an ad unless offline.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.net.*;
import android.os.*;
import com.yandex.mobile.ads.common.*;

public class RewardedAdLoader {
    private final Context context;
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) { this.context = context; }
    public void setAdLoadListener(RewardedAdLoadListener listener) { this.listener = listener; }

    public void loadAd(AdRequestConfiguration configuration) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (online) listener.onAdLoaded(new RewardedAd()); else listener.onAdFailedToLoad(new AdRequestError("No network"));
        });
    }
}
