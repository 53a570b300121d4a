// Stand-in for Play Billing (not served here): the acknowledge-purchase listener.
package c.a.a.a;

public interface b_2 {
    void onAcknowledgePurchaseResponse(u billingResult);
}
