// Stands in for Firebase Storage's download task: copies a local object on a background thread, reporting on the main looper.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloadTask {
    private static final int RUNNING = 0, SUCCEEDED = 1, CANCELED = 2, FAILED = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new CopyOnWriteArrayList<>();
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new CopyOnWriteArrayList<>();
    private final List<OnFailureListener> failureListeners = new CopyOnWriteArrayList<>();
    private volatile int state = RUNNING; // the copy stops once the task is no longer running

    public class TaskSnapshot {
        private final long bytesTransferred, totalByteCount;
        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }
        public long getBytesTransferred() { return bytesTransferred; }
        public long getTotalByteCount() { return totalByteCount; }
    }

    FileDownloadTask(File source, File destination) {
        new Thread(() -> {
            long total = source.length(), copied = 0;
            File parent = destination.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                byte[] chunk = new byte[8192];
                for (int read; state == RUNNING && (read = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, read);
                    TaskSnapshot snapshot = new TaskSnapshot(copied += read, total);
                    handler.post(() -> {
                        if (state != CANCELED) for (OnProgressListener<TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
                    });
                }
            } catch (IOException e) { // a missing object fails here too, as the source is opened first
                if (end(FAILED)) handler.post(() -> { for (OnFailureListener listener : failureListeners) listener.onFailure(e); });
                return;
            }
            TaskSnapshot snapshot = new TaskSnapshot(copied, total);
            if (end(SUCCEEDED)) handler.post(() -> {
                for (OnSuccessListener<TaskSnapshot> listener : successListeners) listener.onSuccess(snapshot);
            });
        }).start();
    }

    private synchronized boolean end(int outcome) {
        if (state != RUNNING) return false;
        state = outcome;
        return true;
    }

    /**
     * In this stub, a listener added after its outcome has already been posted is never called.
     * Firebase tasks differ: they still call listeners that are added after completion.
     */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) { successListeners.add(listener); return this; }
    public FileDownloadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) { progressListeners.add(listener); return this; }
    public FileDownloadTask addOnCanceledListener(OnCanceledListener listener) { canceledListeners.add(listener); return this; }
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) { failureListeners.add(listener); return this; }

    public boolean cancel() {
        if (!end(CANCELED)) return false;
        handler.post(() -> { for (OnCanceledListener listener : canceledListeners) listener.onCanceled(); });
        return true;
    }
}
