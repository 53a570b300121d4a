// Stand-in for Play Billing (not served here): the SKU details query's timeout.
package c.a.a.a;

public class g implements Runnable {

    private final b0 listener;

    public g(b0 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(v.n, null);
    }
}
