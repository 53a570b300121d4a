// Stand-in for the shrunk signal-generator creator interface of Google Mobile Ads (not served
// here): what a loaded creator module offers.
package c.b.b.c.h.a;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.c.e.b_2;

public interface ri {

    /** Returns a signal generator for the wrapped context and the caller's client version. */
    mi d(b_2<Context> context, int clientVersion) throws RemoteException;
}
