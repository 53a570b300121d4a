// Stand-in for the Install Referrer library (not served here): the binder of Play Store's
// referrer service. Nothing on this host serves it; a test hands one to Robolectric's bindService.
package c.a.b.a;

import android.os.Binder;

public class c extends Binder {
    private final String referrer;

    public c(String referrer) {
        this.referrer = referrer;
    }

    String a() {
        return referrer;
    }
}
