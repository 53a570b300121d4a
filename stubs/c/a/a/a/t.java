// Stand-in for Play Billing (not served here): the billing flow parameters.
package c.a.a.a;

public class t {

    public a0 a;
    /** The SKU to replace. */
    public String b;
    /** The account id. */
    public String c;
    /** The developer id. */
    public String d;
    /** Whether the flow is for VR. */
    public boolean e;
    /** The proration mode. */
    public int f;
    /** The old SKU purchase token. */
    public String g;

    public String a() {
        return c;
    }

    public String b() {
        return d;
    }

    public String c() {
        return g;
    }

    public int d() {
        return f;
    }

    public boolean e() {
        return e;
    }
}
