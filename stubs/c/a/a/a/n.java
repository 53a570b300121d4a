// Stand-in for Play Billing (not served here): the billing client. It connects only to the
// binder a test registers for Play Store's billing service (com.android.billingclient.api.
// BillingStore) and answers from that store; otherwise nothing answers.
package c.a.a.a;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.BillingStore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class n extends d {

    private static final String TAG = "BillingClient";

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** The library version sent to the service. */
    public String b = "stand-in";
    public final c_2 d;
    public final Context e;
    /** Child directed setting, 0 unspecified. */
    public final int f_2;
    /** Under age of consent setting, 0 unspecified. */
    public final int g;
    /** The connection to the billing service. */
    public f i;
    /** Subscriptions supported. */
    public boolean j;
    /** Subscription updates supported. */
    public boolean k;
    /** Extra params for the buy intent supported. */
    public boolean l;
    /** Acknowledging purchases supported. */
    public boolean n;
    /** Pending purchases enabled. */
    public final boolean p;
    /** Gets the buy flow's result from ProxyBillingActivity. */
    public final ResultReceiver r;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private IBinder service;

    public n(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases, z listener) {
        Context app = context.getApplicationContext();
        this.e = app != null ? app : context;
        this.f_2 = childDirected;
        this.g = underAgeOfConsent;
        this.p = enablePendingPurchases;
        this.d = new c_2(e, listener);
        this.r = new ResultReceiver(main) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Purchases always arrive as null here, unlike Play Billing, which reads them from
                // resultData.
                n.this.d.b().onPurchasesUpdated(u.of(resultCode, c.a.a.b.a_2.a(resultData, TAG)), null);
            }
        };
    }

    /** Ends the connection; the client can't be used again. */
    @Override
    public void a() {
        f connection = i;
        i = null;
        service = null;
        a = 3;
        d.a();
        if (connection != null) {
            try {
                e.unbindService(connection);
            } catch (RuntimeException ex) {
                c.a.a.b.a_2.b(TAG, "Unbinding the billing service failed: " + ex);
            }
        }
        executor.shutdownNow();
    }

    /** Whether the client is connected. */
    @Override
    public boolean b() {
        return a == 2 && service != null;
    }

    /** The result to answer with while not connected. */
    public u c() {
        return a == 0 || a == 3 ? v.m : v.i;
    }

    /**
     * Runs the callable on a background thread; if it has not finished after the timeout, cancels
     * it and posts onTimeout on the main looper. Null if it could not be started.
     */
    public <T> Future<T> a(Callable<T> callable, long timeoutMillis, final Runnable onTimeout) {
        final Future<T> future;
        try {
            future = executor.submit(callable);
        } catch (RuntimeException ex) {
            c.a.a.b.a_2.b(TAG, "Could not start billing task: " + ex);
            return null;
        }
        main.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                c.a.a.b.a_2.b(TAG, "Billing task timed out.");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }

    /** Reports the result to the purchases-updated listener, on the main looper. */
    public void a(final u result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            d.b().onPurchasesUpdated(result, null);
        } else {
            main.post(() -> d.b().onPurchasesUpdated(result, null));
        }
    }

    /** Posts a listener call on the main looper. */
    void onMain(Runnable runnable) {
        main.post(runnable);
    }

    /** The buy intent bundle: response 0 and a PendingIntent (ProxyBillingActivity never fires it). */
    Bundle buyIntent(String sku) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.setPackage("com.android.vending");
        intent.putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putString("DEBUG_MESSAGE", "");
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The connection to Play Store's billing service. */
    public class f implements ServiceConnection {

        private final s listener;

        public f(s listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (n.this.i != this || n.this.a == 3) {
                return;
            }
            if (!(binder instanceof BillingStore)) {
                c.a.a.b.a_2.b(TAG, "The bound service is not a billing service.");
                n.this.a = 0;
                listener.onBillingSetupFinished(v.c_4);
                return;
            }
            service = binder;
            // Every feature flag is set without asking the service, unlike Play Billing, which
            // checks support on connect.
            n.this.j = true;
            n.this.k = true;
            n.this.l = true;
            n.this.n = true;
            n.this.a = 2;
            c.a.a.b.a_2.a(TAG, "Billing service connected.");
            listener.onBillingSetupFinished(v.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (n.this.i != this) {
                return;
            }
            c.a.a.b.a_2.b(TAG, "Billing service disconnected.");
            service = null;
            n.this.a = 0;
            listener.onBillingServiceDisconnected();
        }
    }
}
