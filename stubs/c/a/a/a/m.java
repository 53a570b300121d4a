// Stand-in for Play Billing (not served here): the acknowledge call's timeout.
package c.a.a.a;

public class m implements Runnable {

    private final b_2 listener;

    public m(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(v.n);
    }
}
