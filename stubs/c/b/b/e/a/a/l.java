// Stand-in for Play Core's in-app update (not served here): the app update info as answered.
package c.b.b.e.a.a;

public class l extends a_2 {
    /** Availability: 1 = no update, 2 = update available. */
    public final int c_4;
    /** Install status: 0 = unknown, 11 = downloaded. */
    public final int d;
    private final int[] allowedTypes;

    l(int availability, int installStatus, int[] allowedTypes) {
        c_4 = availability;
        d = installStatus;
        this.allowedTypes = allowedTypes.clone();
    }

    @Override
    public boolean a(int type) {
        if (c_4 != 2) {
            return false;
        }
        for (int allowed : allowedTypes) {
            if (allowed == type) {
                return true;
            }
        }
        return false;
    }
}
