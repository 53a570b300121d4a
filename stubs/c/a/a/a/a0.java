// Stand-in for Play Billing (not served here): SKU details, the JSON the store gave (b).
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a0 {

    public final JSONObject b;

    public a0(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    /** The SKU. */
    public String a() {
        return b.optString("productId");
    }

    /** The SKU details token. */
    public String b() {
        return b.optString("skuDetailsToken");
    }
}
