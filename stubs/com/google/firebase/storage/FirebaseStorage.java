// Stands in for Firebase Storage: needs FirebaseApp initialised and resolves gs://bucket/path urls.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        FirebaseApp.getInstance(); // throws IllegalStateException when not initialised
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        int slash;
        if (!url.startsWith("gs://") || (slash = url.indexOf('/', 5)) < 6) throw new IllegalArgumentException(url);
        return new StorageReference(url.substring(5, slash), url.substring(slash + 1));
    }
}
