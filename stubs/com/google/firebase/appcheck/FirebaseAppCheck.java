// Stands in for Firebase App Check: needs FirebaseApp initialised and accepts a provider factory.
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;

public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    public static FirebaseAppCheck getInstance() {
        FirebaseApp.getInstance(); // throws IllegalStateException when not initialised
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {}
}
