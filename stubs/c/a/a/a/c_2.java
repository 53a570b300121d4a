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

    /** The receiver to register for this proxy. */
    public static b_2 a(c_2 proxy) {
        return proxy.b;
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

        public final c_2 this$0;
        /** Whether the receiver is registered. */
        public boolean b;

        b_2(c_2 proxy) {
            this.this$0 = proxy;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            this$0.b().onPurchasesUpdated(u.of(c.a.a.b.a_2.b(extras, "BillingClient"),
                    c.a.a.b.a_2.a(extras, "BillingClient")), null);
        }
    }
}
