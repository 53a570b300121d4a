// Stand-in for Play Core's in-app update (not served here): the update service client.
// It answers "no update" unless a test has called setAnswer.
package c.b.b.e.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.b.b.e.a.b.c_2;

import java.util.ArrayList;
import java.util.List;

public class e {
    // What every check answers, for all clients; set only by setAnswer.
    private static int availability = 1;
    private static int installStatus = 0;
    private static int[] allowedTypes = {};

    final List<c_2> listeners = new ArrayList<>();

    public e(Context context) {
    }

    /**
     * Test hook. setAnswer(2, 0, 0, 1): an update is available, types 0 and 1 allowed.
     * setAnswer(1, 11): an update is downloaded. setAnswer(1, 0): no update (the default).
     */
    public static void setAnswer(int availability, int installStatus, int... allowedTypes) {
        e.availability = availability;
        e.installStatus = installStatus;
        e.allowedTypes = allowedTypes.clone();
    }

    /** Checks for an update; the answer arrives on the main looper. */
    public c.b.b.e.a.f.e<a_2> a(String packageName) {
        // This answers with the static setAnswer values, unlike Play Core, which asks Play Store.
        return new c.b.b.e.a.f.e<a_2>(new l(availability, installStatus, allowedTypes));
    }

    /** Completes a downloaded update: listeners then see install status 4 on the main looper. */
    public void b(String packageName) {
        installStatus = 0;
        final c.b.b.e.a.b.d installed = new c.b.b.e.a.b.d(4);
        final List<c_2> notified = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (c_2 listener : notified) {
                listener.onStateUpdate(installed);
            }
        });
    }
}
