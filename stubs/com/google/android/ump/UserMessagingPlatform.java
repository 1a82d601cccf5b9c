// Stand-in for Google's consent SDK (UMP), which is not served here: entry points.
package com.google.android.ump;

import android.content.Context;
import android.os.*;

public final class UserMessagingPlatform {
    public interface OnFormLoaded { void onLoaded(ConsentForm form); }
    public interface OnFormFailure { void onFailure(FormError error); }

    private static ConsentInformation info;

    private UserMessagingPlatform() {}

    // One per application: a new application context starts afresh.
    public static ConsentInformation getConsentInformation(Context context) {
        Context application = context.getApplicationContext();
        if (info == null || info.application != application) info = new ConsentInformation(application);
        return info;
    }

    public static void loadConsentForm(Context context, OnFormLoaded success, OnFormFailure failure) {
        ConsentInformation consent = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(() -> success.onLoaded(new ConsentForm(consent)));
    }
}
