// Stands in for Firebase Storage: needs FirebaseApp initialised and resolves gs://bucket/path urls.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public final class FirebaseStorage {
    private static final FirebaseStorage I = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        FirebaseApp.getInstance(); // throws IllegalStateException when not initialised
        return I;
    }

    public StorageReference getReferenceFromUrl(String url) {
        int i;
        if (!url.startsWith("gs://") || (i = url.indexOf('/', 5)) < 6) throw new IllegalArgumentException(url);
        return new StorageReference(url.substring(5, i), url.substring(i + 1));
    }
}
