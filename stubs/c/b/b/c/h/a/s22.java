// Stand-in for the shrunk ad size parcel of Google Mobile Ads (not served here): the size, in
// dp, a query is built for; formats without a size carry 0 x 0.
package c.b.b.c.h.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class s22 {

    /** Width in dp. */
    public final int a;
    /** Height in dp. */
    public final int b;

    /** A parcel without a size. */
    public s22() {
        this(0, 0);
    }

    /** A parcel for a banner of the given size. */
    public s22(Context context, AdSize adSize) {
        this(adSize.getWidth(), adSize.getHeight());
    }

    private s22(int width, int height) {
        this.a = width;
        this.b = height;
    }

    /** Parcel for a native ad, which has no fixed size. */
    public static s22 k() {
        return new s22();
    }

    /** Parcel for a rewarded ad, which is shown full screen and has no fixed size. */
    public static s22 l() {
        return new s22();
    }
}
