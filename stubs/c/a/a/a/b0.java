// Stand-in for Play Billing (not served here): the SKU details listener.
package c.a.a.a;

import java.util.List;

public interface b0 {
    void onSkuDetailsResponse(u billingResult, List<a0> skuDetails);
}
