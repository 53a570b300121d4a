// Stand-in for the shrunk signal generator of Google Mobile Ads (not served here): builds the
// query for a request and reports it through the callback bridge. The query is a plain
// URL-encoded string: format=<label>&ad_unit=<id>[&size=<w>x<h>], the size (in dp) only when
// the request carries one, which only banners do.
package c.b.b.c.h.a;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import c.b.b.c.e.b_2;

public final class mi {

    public void a(b_2<Context> context, si request, vd callback) throws RemoteException {
        StringBuilder query = new StringBuilder()
                .append("format=").append(Uri.encode(request.b))
                .append("&ad_unit=").append(Uri.encode(request.a));
        if (request.c.a > 0) {
            query.append("&size=").append(request.c.a).append('x').append(request.c.b);
        }
        callback.a(new z52(query.toString()));
    }
}
