// Stand-in for the Google Mobile Ads signal-generator module (not served here): the creator
// b.v.w loads by name for QueryData; it hands out a local signal generator.
package com.google.android.gms.ads;

import android.content.Context;

import c.b.b.c.e.b_2;
import c.b.b.c.h.a.mi;
import c.b.b.c.h.a.ri;

public final class DynamiteSignalGeneratorCreatorImpl implements ri {

    @Override
    public mi d(b_2<Context> context, int clientVersion) {
        return new mi();
    }
}
