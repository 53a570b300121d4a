// Stand-in for the shrunk signal-generator creator handle of Google Mobile Ads (not served
// here): the caller's side of a loaded creator module. Failures inside the module reach the
// caller as RemoteException, as across a process boundary.
package c.b.b.c.h.a;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.c.e.b_2;

public final class ti implements ri {

    private final ri module;

    public ti(ri module) {
        if (module == null) {
            throw new NullPointerException("module");
        }
        this.module = module;
    }

    @Override
    public mi d(b_2<Context> context, int clientVersion) throws RemoteException {
        mi generator;
        try {
            generator = module.d(context, clientVersion);
        } catch (RuntimeException e) {
            throw remote("Signal generator creator failed: " + e, e);
        }
        if (generator == null) {
            throw new RemoteException("Signal generator creator returned no generator.");
        }
        return generator;
    }

    private static RemoteException remote(String message, Throwable cause) {
        RemoteException exception = new RemoteException(message);
        exception.initCause(cause);
        return exception;
    }
}
