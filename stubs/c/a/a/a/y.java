// Stand-in for Play Billing (not served here): a purchase, the JSON the store gave (c), and
// a_2, the result of a purchases query.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class y {

    public final JSONObject c;

    public y(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** The purchase token. */
    public String a() {
        return c.optString("purchaseToken");
    }

    /** The SKU. */
    public String b() {
        return c.optString("productId");
    }

    public static class a_2 {
        public final u b;
        public final List<y> a;

        public a_2(u result, List<y> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
