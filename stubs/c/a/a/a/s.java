// Stand-in for Play Billing (not served here): the billing client state listener.
package c.a.a.a;

public interface s {
    void onBillingSetupFinished(u billingResult);

    void onBillingServiceDisconnected();
}
