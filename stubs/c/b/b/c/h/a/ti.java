// Stand-in for the shrunk signal-generator creator handle of Google Mobile Ads (not served
// here): the caller's side of a loaded creator module.
package c.b.b.c.h.a;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.c.e.b_2;

public final class ti implements ri {

    private final ri module;

    public ti(ri module) {
        this.module = module;
    }

    @Override
    public mi d(b_2<Context> context, int clientVersion) throws RemoteException {
        return module.d(context, clientVersion);
    }
}
