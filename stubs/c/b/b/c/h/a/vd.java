// Stand-in for the shrunk query-generation callback bridge of Google Mobile Ads (not served
// here): passes the generator's result on to the app's QueryDataGenerationCallback.
package c.b.b.c.h.a;

import com.google.android.gms.ads.query.QueryData;
import com.google.android.gms.ads.query.QueryDataGenerationCallback;

public final class vd {

    private final QueryDataGenerationCallback callback;

    public vd(QueryDataGenerationCallback callback) {
        this.callback = callback;
    }

    /** Reports a generated query as success. */
    public void a(z52 query) {
        callback.onSuccess(new QueryData(query));
    }
}
