// Stand-in for the shrunk Volley string request (not served here): a StringRequest taking the
// shrunk listeners c.a.d.p.b_2 / c.a.d.p.a_2 and handing errors over as c.a.d.u.
package c.a.d.w;

import c.a.d.p;
import c.a.d.u;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {

    public i(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.onErrorResponse(new u(error));
            }
        });
    }
}
