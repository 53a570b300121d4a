// Stand-in for the shrunk Volley response class (not served here): holds the two listener
// interfaces the app's requests are built with.
package c.a.d;

import com.android.volley.Response;

public class p {

    /** Error listener. */
    public interface a_2 {
        void onErrorResponse(u error);
    }

    /** Response listener. */
    public interface b_2<T> extends Response.Listener<T> {
    }
}
