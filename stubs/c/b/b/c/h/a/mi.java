// Stand-in for the shrunk signal generator of Google Mobile Ads (not served here): builds the
// query for a request and reports it through the callback bridge. The query is a plain
// URL-encoded string: format=<label>&ad_unit=<id>[&size=<w>x<h>], the size (in dp) only when
// the request carries one, which only banners do.
package c.b.b.c.h.a;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.c.e.b_2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class mi {

    static final String INTERNAL_ERROR = "Internal Error.";
    static final String INVALID_AD_UNIT = "Invalid ad unit ID.";
    static final String INVALID_AD_SIZE = "Invalid ad size.";

    public mi() {
    }

    /**
     * Builds the query for request and reports it to callback, or reports why it could not.
     *
     * @throws RemoteException if there is no callback to report to
     */
    public void a(b_2<Context> context, si request, vd callback) throws RemoteException {
        if (callback == null) {
            throw new RemoteException("No callback to report the query to.");
        }
        if (context == null || context.a() == null || request == null) {
            callback.b(INTERNAL_ERROR);
            return;
        }
        String adUnitId = request.a;
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            callback.b(INVALID_AD_UNIT);
            return;
        }
        String format = request.b == null ? "UNKNOWN" : request.b;
        s22 size = request.c;
        if ("BANNER".equals(format) && (size == null || !size.c())) {
            callback.b(INVALID_AD_SIZE);
            return;
        }

        StringBuilder query = new StringBuilder()
                .append("format=").append(encode(format))
                .append("&ad_unit=").append(encode(adUnitId));
        if (size != null && size.c()) {
            query.append("&size=").append(size.a).append('x').append(size.b);
        }
        callback.a(new z52(query.toString()));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
