// Stand-in for Play Core's in-app update (not served here): an install state.
package c.b.b.e.a.b;

public class d extends b_2 {
    /** Install status: 4 = installed, 11 = downloaded. */
    public final int a;

    public d(int installStatus) {
        a = installStatus;
    }
}
