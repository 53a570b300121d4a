// Stand-in for Play Billing (not served here): the purchases-updated listener proxy, holding the
// context (a) and the PURCHASES_UPDATED broadcast receiver wrapper (b).
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c_2 {

    public final Context a;
    public final b_2 b;
    private final z listener;

    public c_2(Context context, z listener) {
        this.a = context;
        this.listener = listener;
        this.b = new b_2(this);
    }

    /** Unregisters the receiver if it was registered. */
    public void a() {
        if (b.b) {
            try {
                a.unregisterReceiver(b);
            } catch (IllegalArgumentException ignored) {
                // not registered after all
            }
            b.b = false;
        }
    }

    /** The purchases-updated listener. */
    public z b() {
        return listener;
    }

    public static class b_2 extends BroadcastReceiver {

        private final c_2 proxy;
        /** Whether the receiver is registered. */
        public boolean b;

        b_2(c_2 proxy) {
            this.proxy = proxy;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            proxy.b().onPurchasesUpdated(u.of(c.a.a.b.a_2.b(extras, "BillingClient"),
                    c.a.a.b.a_2.a(extras, "BillingClient")), null);
        }
    }
}
