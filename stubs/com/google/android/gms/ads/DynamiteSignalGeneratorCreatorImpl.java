// Stand-in for the Google Mobile Ads signal-generator module (not served here): the creator
// b.v.w loads by name for QueryData; it hands out a local signal generator.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.c.e.b_2;
import c.b.b.c.h.a.mi;
import c.b.b.c.h.a.ri;

public final class DynamiteSignalGeneratorCreatorImpl implements ri {

    public DynamiteSignalGeneratorCreatorImpl() {
    }

    @Override
    public mi d(b_2<Context> context, int clientVersion) throws RemoteException {
        if (context == null || context.a() == null) {
            throw new RemoteException("No context given.");
        }
        if (clientVersion <= 0) {
            throw new RemoteException("Unsupported client version " + clientVersion + ".");
        }
        return new mi();
    }
}
