// Stand-in for the shrunk Volley error class (not served here): a VolleyError the app's error
// listeners receive; any other VolleyError is wrapped in one.
package c.a.d;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class u extends VolleyError {

    public u() {
        super();
    }

    public u(NetworkResponse response) {
        super(response);
    }

    public u(String message) {
        super(message);
    }

    /** Wraps an error raised by Volley, keeping its network response, message and cause. */
    public u(VolleyError source) {
        super(source == null ? null : source.networkResponse);
        if (source != null) {
            initCause(source);
        }
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message == null && getCause() != null) {
            return getCause().getMessage();
        }
        return message;
    }

    /** Returns the error unchanged if it already is a u, otherwise wraps it. */
    public static u a(VolleyError error) {
        if (error instanceof u) {
            return (u) error;
        }
        return new u(error);
    }
}
