// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner size, as wide as asked, in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    final int width;

    private BannerAdSize(int width) { this.width = width; }
    public static BannerAdSize stickySize(Context context, int width) { return new BannerAdSize(width); }
}
