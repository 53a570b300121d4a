// Stand-in for Play Billing (not served here): the acknowledge parameters, developer payload (a)
// and purchase token (b, read by a()).
package c.a.a.a;

public class a_2 {

    public String a;
    public String b;

    /** The purchase token. */
    public String a() {
        return b;
    }
}
