// Stand-in for Play Billing (not served here): acknowledge, which marks the purchase acknowledged
// in BillingStore and reports to the listener on the main looper.
package c.a.a.a;

import com.android.billingclient.api.BillingStore;

import java.util.concurrent.Callable;

public class l implements Callable<Void> {

    private final n client;
    private final a_2 params;
    private final b_2 listener;

    public l(n client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final u result = BillingStore.acknowledge(params.a()) ? v.l : u.of(8, "Item not owned.");
        client.onMain(() -> listener.onAcknowledgePurchaseResponse(result));
        return null;
    }
}
