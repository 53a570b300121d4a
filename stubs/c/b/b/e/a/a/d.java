// Stand-in for Play Core's in-app update (not served here): the update manager.
// Starting an update flow only records its type and request code.
package c.b.b.e.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import c.b.b.e.a.b.c_2;

public class d {
    public final e a;
    public final Context c;
    /** Type and request code of the last update flow started; -1 until one is. */
    public int startedType = -1;
    public int startedRequestCode = -1;

    public d(e client, Context context) {
        a = client;
        c = context;
    }

    /** Registers an install-state listener. */
    public void a(c_2 listener) {
        a.listeners.add(listener);
    }

    /** Unregisters an install-state listener. */
    public void b(c_2 listener) {
        a.listeners.remove(listener);
    }

    /** Starts the update flow of type 0 or 1. */
    public void a(a_2 appUpdateInfo, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // This only records the flow, unlike Play Core, which launches the update flow.
        startedType = type;
        startedRequestCode = requestCode;
    }
}
