// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner that loads unless offline.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.net.*;
import android.os.*;
import android.view.View;
import com.yandex.mobile.ads.common.*;

public class BannerAdView extends View {
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) { super(context); }
    public void setAdSize(BannerAdSize size) {}
    public void setAdUnitId(String id) {}
    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }
    public void destroy() { destroyed = true; }

    public void loadAd(AdRequest request) {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (online) listener.onAdLoaded(); else listener.onAdFailedToLoad(new AdRequestError("No network"));
        });
    }
}
