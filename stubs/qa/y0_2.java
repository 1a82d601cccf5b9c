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
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile List<String> consumables = new ArrayList<>(), subscriptions = new ArrayList<>();
    private volatile boolean autoAcknowledge, autoConsume, released;
    private volatile z0_2 listener;

    /** Test hook: marks a product paid (or unpaid again) for every connector. */
    public static void setPaid(String productId, boolean paid) {
        if (paid) PAID.add(productId); else PAID.remove(productId);
    }

    public y0_2(Context context, String key) {}

    public void P0(List<String> ids) { consumables = new ArrayList<>(ids); }
    public void Q0(List<String> ids) { subscriptions = new ArrayList<>(ids); }
    public void Q() { autoAcknowledge = true; }
    public void R() { autoConsume = true; }
    public void O0(z0_2 listener) { if (!released) this.listener = listener; }
    public void M0() { released = true; listener = null; }

    // Answers run on the main looper and read the listener only then.
    public void T() {
        handler.post(() -> {
            z0_2 current = listener;
            if (current == null) return;
            List<h_2> details = new ArrayList<>();
            List<i_2> owned = new ArrayList<>();
            for (String id : consumables) details.add(new h_2(id, b_2.INAPP));
            for (String id : subscriptions) {
                details.add(new h_2(id, b_2.SUBS));
                if (PAID.contains(id)) owned.add(new i_2(id, true));
            }
            current.f(details);
            if (listener != null) current.e(b_2.SUBS, owned);
        });
    }

    public void J0(Activity activity, String productId) {
        handler.post(() -> {
            z0_2 current = listener;
            if (current == null) return;
            if (!PAID.contains(productId)) { current.d(this, new a_2("unpaid")); return; }
            boolean consume = autoConsume && consumables.contains(productId);
            boolean acknowledge = autoAcknowledge && subscriptions.contains(productId);
            i_2 purchase = new i_2(productId, acknowledge);
            current.c(Collections.singletonList(purchase));
            if (listener == null) return;
            if (consume) current.b(purchase); else if (acknowledge) current.a(purchase);
        });
    }
}
