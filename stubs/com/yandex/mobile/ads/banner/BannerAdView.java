// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner that loads unless offline or without a width.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.*;
import android.view.View;
import com.yandex.mobile.ads.common.*;

public class BannerAdView extends View {
    private BannerAdEventListener listener;
    private BannerAdSize size;
    private boolean destroyed;

    public BannerAdView(Context context) { super(context); }
    public void setAdSize(BannerAdSize size) { this.size = size; }
    public void setAdUnitId(String id) {}
    public void setBannerAdEventListener(BannerAdEventListener listener) { this.listener = listener; }
    public void destroy() { destroyed = true; }

    public void loadAd(AdRequest request) {
        AdRequestError error = size == null || size.width <= 0 ? new AdRequestError("Invalid ad size") : AdNetwork.loadError(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (error == null) listener.onAdLoaded(); else listener.onAdFailedToLoad(error);
        });
    }
}
