// Stand-in for the shrunk query holder of Google Mobile Ads (not served here): the generated
// query string.
package c.b.b.c.h.a;

public final class z52 {

    /** The query. */
    public final String a;

    public z52(String a) {
        this.a = a;
    }
}
