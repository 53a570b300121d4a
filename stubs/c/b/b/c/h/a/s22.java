// Stand-in for the shrunk ad size parcel of Google Mobile Ads (not served here): the size, in
// dp, a query is built for; formats without a size carry none.
package c.b.b.c.h.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class s22 {

    /** Width in dp, 0 when the parcel carries no size. */
    public final int a;
    /** Height in dp, 0 when the parcel carries no size. */
    public final int b;

    /** A parcel without a size. */
    public s22() {
        this(0, 0);
    }

    /**
     * A parcel for a banner of the given size. The sizes here are fixed dp sizes, so the
     * context is not needed to resolve them; a null size gives a parcel without a size.
     */
    public s22(Context context, AdSize adSize) {
        this(adSize == null ? 0 : adSize.getWidth(), adSize == null ? 0 : adSize.getHeight());
    }

    private s22(int width, int height) {
        if (width <= 0 || height <= 0) {
            width = 0;
            height = 0;
        }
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

    /** True if the parcel carries a width and height. */
    public boolean c() {
        return a > 0;
    }
}
