// Stand-in for Play Billing (not served here): the buy intent call with extra params.
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class o implements Callable<Bundle> {

    private final n client;
    private final String sku;

    /**
     * apiVersion, skuType and extraParams are ignored, unlike Play Billing, which sends them to
     * the service.
     */
    public o(n client, int apiVersion, String sku, String skuType, Bundle extraParams) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku);
    }
}
