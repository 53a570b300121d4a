// Stand-in for Play Billing (not served here): the purchases query, answered from BillingStore.
package c.a.a.a;

import com.android.billingclient.api.BillingStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class r implements Callable<y.a_2> {

    private final String type;

    public r(n client, String type) {
        this.type = type;
    }

    @Override
    public y.a_2 call() throws Exception {
        List<y> purchases = new ArrayList<>();
        for (String json : BillingStore.purchasesOf(type)) {
            purchases.add(new y(json));
        }
        return new y.a_2(v.l, purchases);
    }
}
