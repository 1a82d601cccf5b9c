// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner request.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
