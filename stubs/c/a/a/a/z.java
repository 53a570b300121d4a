// Stand-in for Play Billing (not served here): the purchases-updated listener.
package c.a.a.a;

import java.util.List;

public interface z {
    void onPurchasesUpdated(u billingResult, List<y> purchases);
}
