// Stand-in for Play Billing (not served here): the consume listener.
package c.a.a.a;

public interface x {
    void onConsumeResponse(u billingResult, String purchaseToken);
}
