// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner size.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private BannerAdSize() {}
    public static BannerAdSize stickySize(Context context, int width) { return new BannerAdSize(); }
}
