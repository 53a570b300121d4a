// Stand-in for Play Billing (not served here): the billing client, a() ends the connection,
// b() tells whether it is ready.
package c.a.a.a;

public abstract class d {

    public abstract void a();

    public abstract boolean b();
}
