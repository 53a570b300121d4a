// Stand-in for the shrunk Volley request queue (not served here): a com.android.volley
// RequestQueue that exposes its cache as field e and add(...) as a(...).
package c.a.d;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o extends RequestQueue {

    /** The cache this queue was built with. */
    public final Cache e;

    public o(Cache cache, Network network) {
        super(cache, network);
        this.e = cache;
    }

    /** Adds the request to the queue (RequestQueue.add). */
    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }
}
