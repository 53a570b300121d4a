// Stand-in for Play Billing (not served here): the SKU details query, answered from BillingStore
// and reported to the listener on the main looper.
package c.a.a.a;

import com.android.billingclient.api.BillingStore;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class f implements Callable<Void> {

    private final n client;
    private final String type;
    private final List<String> skus;
    private final b0 listener;

    public f(n client, String type, List<String> skus, b0 listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<a0> details = new ArrayList<>();
        u result = v.l;
        try {
            for (String json : BillingStore.skuDetails(type, skus)) {
                details.add(new a0(json));
            }
        } catch (JSONException ex) {
            result = u.of(6, "Bad SKU details JSON: " + ex.getMessage());
            details = null;
        }
        final u answer = result;
        final List<a0> list = details;
        client.onMain(() -> listener.onSkuDetailsResponse(answer, list));
        return null;
    }
}
