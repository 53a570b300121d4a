// Stand-in for Play Billing (not served here): log helpers and the readers of a service
// bundle's response code and debug message.
package c.a.a.b;

import android.os.Bundle;
import android.util.Log;

public class a_2 {

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's debug message, "" if none. */
    public static String a(Bundle bundle, String tag) {
        String message = bundle == null ? null : bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    /** The bundle's response code, 6 (error) if there is none. */
    public static int b(Bundle bundle, String tag) {
        if (bundle == null || !bundle.containsKey("RESPONSE_CODE")) {
            b(tag, "No response code in the billing bundle.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }
}
