// Stands in for a Firebase Storage reference: the object <firebase.storage.dir, default "storage">/bucket/path.
package com.google.firebase.storage;

import java.io.File;

public final class StorageReference {
    private final String bucket, path;

    StorageReference(String bucket, String path) { this.bucket = bucket; this.path = path; }

    public FileDownloadTask getFile(File destination) {
        File dir = new File(System.getProperty("firebase.storage.dir", "storage"), bucket);
        return new FileDownloadTask(new File(dir, path), destination);
    }
}
