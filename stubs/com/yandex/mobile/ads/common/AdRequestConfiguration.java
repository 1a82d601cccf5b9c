// Stand-in for the Yandex mobile ads SDK, which is not served here: a full-screen ad request for one ad unit.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    private AdRequestConfiguration() {}

    public static final class Builder {
        public Builder(String adUnitId) {}
        public AdRequestConfiguration build() { return new AdRequestConfiguration(); }
    }
}
