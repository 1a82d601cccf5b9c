// Stand-in for the Yandex mobile ads SDK, which is not served here: an error, described by its toString.
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;
    public AdError(String description) { this.description = description; }
    @Override public String toString() { return description; }
}
