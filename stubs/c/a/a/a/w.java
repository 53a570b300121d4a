// Stand-in for Play Billing (not served here): the consume parameters, purchase token (a) and
// developer payload (b).
package c.a.a.a;

public class w {

    public String a;
    public String b;
}
