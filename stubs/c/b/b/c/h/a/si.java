// Stand-in for the shrunk query request parcel of Google Mobile Ads (not served here): what
// the signal generator is asked to build a query for.
package c.b.b.c.h.a;

public final class si {

    /** Ad unit id. */
    public final String a;
    /** Format label: BANNER, INTERSTITIAL, NATIVE, REWARDED or UNKNOWN. */
    public final String b;
    /** Ad size parcel. */
    public final s22 c;

    public si(String adUnitId, String format, s22 ad) {
        this.a = adUnitId;
        this.b = format;
        this.c = ad;
    }
}
