// Stand-in for Play Billing (not served here): consume, which removes the purchase from
// BillingStore and reports to the listener on the main looper.
package c.a.a.a;

import com.android.billingclient.api.BillingStore;

import java.util.concurrent.Callable;

public class h implements Callable<Void> {

    private final n client;
    private final w params;
    private final x listener;

    public h(n client, w params, x listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final String token = params.a;
        final u result = BillingStore.consume(token) ? v.l : u.of(8, "Item not owned.");
        client.onMain(() -> listener.onConsumeResponse(result, token));
        return null;
    }
}
