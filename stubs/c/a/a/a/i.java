// Stand-in for Play Billing (not served here): the consume call's timeout.
package c.a.a.a;

public class i implements Runnable {

    private final x listener;

    public i(x listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(v.n, null);
    }
}
