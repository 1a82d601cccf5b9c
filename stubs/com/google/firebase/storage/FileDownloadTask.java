// Stands in for Firebase Storage's download task: copies a local object on a background thread, reporting on the main looper.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloadTask {
    private final Handler h = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TaskSnapshot>> ok = new CopyOnWriteArrayList<>();
    private final List<OnProgressListener<TaskSnapshot>> pr = new CopyOnWriteArrayList<>();
    private final List<OnCanceledListener> cn = new CopyOnWriteArrayList<>();
    private volatile int st; // 0 running, 1 succeeded, 2 canceled; the copy stops once not 0

    public class TaskSnapshot {
        private final long n, t;
        TaskSnapshot(long n, long t) { this.n = n; this.t = t; }
        public long getBytesTransferred() { return n; }
        public long getTotalByteCount() { return t; }
    }

    FileDownloadTask(File src, File dst) {
        new Thread(() -> {
            if (!src.isFile()) return; // missing object: nothing is reported
            long t = src.length(), n = 0;
            File p = dst.getAbsoluteFile().getParentFile();
            if (p != null) p.mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] b = new byte[8192];
                for (int r; st == 0 && (r = in.read(b)) > 0; ) {
                    out.write(b, 0, r);
                    TaskSnapshot s = new TaskSnapshot(n += r, t);
                    h.post(() -> { if (st != 2) for (OnProgressListener<TaskSnapshot> l : pr) l.onProgress(s); });
                }
            } catch (IOException e) {
                return;
            }
            TaskSnapshot s = new TaskSnapshot(n, t);
            if (end(1)) h.post(() -> { for (OnSuccessListener<TaskSnapshot> l : ok) l.onSuccess(s); });
        }).start();
    }

    private synchronized boolean end(int s) {
        if (st != 0) return false;
        st = s;
        return true;
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> l) { ok.add(l); return this; }
    public FileDownloadTask addOnProgressListener(OnProgressListener<TaskSnapshot> l) { pr.add(l); return this; }
    public FileDownloadTask addOnCanceledListener(OnCanceledListener l) { cn.add(l); return this; }

    public boolean cancel() {
        if (!end(2)) return false;
        h.post(() -> { for (OnCanceledListener l : cn) l.onCanceled(); });
        return true;
    }
}
