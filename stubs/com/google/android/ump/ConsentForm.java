// Stand-in for Google's consent SDK (UMP), which is not served here: a form answered by a user who consents.
package com.google.android.ump;

import android.app.Activity;
import android.os.*;

public class ConsentForm {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) { this.info = info; }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            listener.onConsentFormDismissed(null);
        });
    }
}
