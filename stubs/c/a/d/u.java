// Stand-in for the shrunk Volley error class (not served here): the error the app's error
// listeners receive, wrapping the VolleyError that Volley raised (its message and cause).
package c.a.d;

import com.android.volley.VolleyError;

public class u extends VolleyError {

    public u(VolleyError source) {
        super(source.getMessage(), source);
    }
}
