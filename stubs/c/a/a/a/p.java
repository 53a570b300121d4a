// Stand-in for Play Billing (not served here): the buy intent call that replaces a SKU.
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class p implements Callable<Bundle> {

    private final n client;
    private final String sku;

    public p(n client, t flowParams, String sku) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku);
    }
}
