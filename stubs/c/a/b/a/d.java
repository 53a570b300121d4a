// Stand-in for the Install Referrer library (not served here): the referrer response.
package c.a.b.a;

import android.os.Bundle;

public class d {
    /** Holds the referrer string under "install_referrer". */
    public final Bundle a;

    public d(Bundle bundle) {
        a = bundle;
    }
}
