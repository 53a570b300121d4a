// Stand-in for the Install Referrer library (not served here): the referrer client.
// The caller binds to Play Store's referrer service itself; b_3 receives the connection.
package c.a.b.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerStateListener;

public class b_2 {
    /** Client state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public Context b_4;
    /** The bound referrer service, or null. */
    public c c_4;
    public ServiceConnection d;

    public b_2(Context context) {
        b_4 = context.getApplicationContext();
    }

    /** Whether the client is connected to the referrer service. */
    public boolean b() {
        return a == 2 && c_4 != null;
    }

    /** Reads the install referrer from the bound service. */
    public d a() throws RemoteException {
        if (!b()) {
            throw new RemoteException("Not connected to the install referrer service.");
        }
        Bundle bundle = new Bundle();
        bundle.putString("install_referrer", c_4.a());
        return new d(bundle);
    }

    /** Connection to the referrer service; reports to the listener. */
    public final class b_3 implements ServiceConnection {
        private final InstallReferrerStateListener listener;

        public b_3(InstallReferrerStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the stand-in's binder can answer; any other leaves the client without a service.
            c_4 = service instanceof c ? (c) service : null;
            a = 2;
            listener.onInstallReferrerSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A closed client was unbound by its caller, and Android reports nothing after an
            // unbind (Robolectric does, which would make the caller set up twice).
            if (a == 3) {
                return;
            }
            c_4 = null;
            a = 0;
            listener.onInstallReferrerServiceDisconnected();
        }
    }
}
