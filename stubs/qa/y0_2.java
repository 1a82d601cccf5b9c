// Stands in for the billing connector library: a local store that answers unpaid unless a test marks a product paid.
package qa;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import ra.b_2;
import sa.a_2;
import sa.h_2;
import sa.i_2;

public class y0_2 {
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<>());
    private final Handler h = new Handler(Looper.getMainLooper());
    private volatile List<String> inapp = new ArrayList<>(), subs = new ArrayList<>();
    private volatile boolean ack, consume, gone;
    private volatile z0_2 l;

    /** Test hook: marks a product paid (or unpaid again) for every connector. */
    public static void setPaid(String productId, boolean paid) {
        if (paid) PAID.add(productId); else PAID.remove(productId);
    }

    public y0_2(Context context, String key) {}

    public void P0(List<String> ids) { inapp = new ArrayList<>(ids); }
    public void Q0(List<String> ids) { subs = new ArrayList<>(ids); }
    public void Q() { ack = true; }
    public void R() { consume = true; }
    public void O0(z0_2 listener) { if (!gone) l = listener; }
    public void M0() { gone = true; l = null; }

    // Answers run on the main looper and read the listener only then.
    public void T() {
        h.post(() -> {
            z0_2 x = l;
            if (x == null) return;
            List<h_2> d = new ArrayList<>();
            List<i_2> own = new ArrayList<>();
            for (String id : inapp) d.add(new h_2(id, b_2.INAPP));
            for (String id : subs) {
                d.add(new h_2(id, b_2.SUBS));
                if (PAID.contains(id)) own.add(new i_2(id, true));
            }
            x.f(d);
            if (l != null) x.e(b_2.SUBS, own);
        });
    }

    public void J0(Activity activity, String productId) {
        h.post(() -> {
            z0_2 x = l;
            if (x == null) return;
            if (!PAID.contains(productId)) { x.d(this, new a_2("unpaid")); return; }
            boolean c = consume && inapp.contains(productId), s = ack && subs.contains(productId);
            i_2 p = new i_2(productId, s);
            x.c(Collections.singletonList(p));
            if (l == null) return;
            if (c) x.b(p); else if (s) x.a(p);
        });
    }
}
