// Stand-in for Play Core's in-app update (not served here): the app update info.
package c.b.b.e.a.a;

public abstract class a_2 {
    /** Whether update type {@code type} (0 or 1) is allowed. */
    public abstract boolean a(int type);
}
