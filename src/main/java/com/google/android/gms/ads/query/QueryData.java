/*
 * Generates an ad query asynchronously from a configuration and reports the outcome through a
 * callback. generate first obtains a signal generator via w.a, passing a wrapped context and a
 * named implementation class. It then picks a format label and an ad object from the
 * configuration's concrete subclass. Finally it hands these, with the ad unit id and the wrapped
 * callback, to the generator. Failures in obtaining the generator or in the remote call reach the
 * caller as onFailure("Internal Error.") rather than as exceptions.
 */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.RemoteException;

import b.v.w;

import c.b.b.c.e.b_2;
import c.b.b.c.h.a.jm;
import c.b.b.c.h.a.mi;
import c.b.b.c.h.a.qi;
import c.b.b.c.h.a.ri;
import c.b.b.c.h.a.s22;
import c.b.b.c.h.a.si;
import c.b.b.c.h.a.vd;
import c.b.b.c.h.a.z52;

import com.google.android.gms.ads.AdSize;

public class QueryData {

    /** The query data associated with this object */
    public z52 a;

    /**
     * Generates a QueryData object
     *
     * @param config QueryDataConfiguration with additional information.
     * @param queryGenerationCallback the callback that is used for success / failure
     */
    public static void generate(
                 final QueryDataConfiguration config,
                 final QueryDataGenerationCallback queryGenerationCallback) {

        Context context = config.getContext();
        // The same wrapped context goes both to the creator and to the generation call below.
        final b_2<Context> wrappedContext = new b_2<>(context);

        mi signalGenerator;
        try {
            ri signalGeneratorCreator = w.a(
                    context,
                    "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl",
                    qi::a);

            signalGenerator =
                    signalGeneratorCreator.d(wrappedContext, 12451009);
        } catch(jm | RemoteException | NullPointerException ignored) {
            // A NullPointerException while obtaining the generator is handled like the other two
            // errors, and generate returns without building a request.
            queryGenerationCallback.onFailure("Internal Error.");
            return;
        }

        final String adUnitId = config.getAdUnitId();

        final String format;

        // Checks run in order; a configuration matching none of the four types still proceeds,
        // with format "UNKNOWN".
        if (config instanceof BannerQueryDataConfiguration) {
            format = "BANNER";
        } else if (config instanceof InterstitialQueryDataConfiguration) {
            format = "INTERSTITIAL";
        } else if (config instanceof NativeQueryDataConfiguration) {
            format = "NATIVE";
        } else if (config instanceof RewardedQueryDataConfiguration) {
            format = "REWARDED";
        } else {
            format = "UNKNOWN";
        }

        s22 ad;

        // Only banners pass their context and AdSize into the ad object; interstitial and unknown
        // configurations both use the no-argument constructor.
        if (config instanceof BannerQueryDataConfiguration) {
            Context bannerContext = config.getContext();
            AdSize adSize = ((BannerQueryDataConfiguration) config).getAdSize();
            ad = new s22(bannerContext, adSize);
        } else if (config instanceof InterstitialQueryDataConfiguration) {
            ad = new s22();
        } else if (config instanceof NativeQueryDataConfiguration) {
            ad = s22.k();
        } else if (config instanceof RewardedQueryDataConfiguration) {
            ad = s22.l();
        } else {
            ad = new s22();
        }

        si queryRequest =
                new si(adUnitId, format, ad);
        try {
            // Only RemoteException is caught here; any other exception from this call propagates
            // to the caller of generate.
            signalGenerator.a(wrappedContext, queryRequest, new vd(queryGenerationCallback));
        } catch(RemoteException ignored) {
            queryGenerationCallback.onFailure("Internal Error.");
        }
    }

    /**
     * Returns the query of this particular QueryData object
     */
    public String getQuery() {
        // Throws NullPointerException if the instance was constructed with null.
        return a.a;
    }

    public QueryData(z52 a) {
        this.a = a;
    }
}
