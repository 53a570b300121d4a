// Stand-in for Play Billing (not served here): the store the stand-in client answers from, and the
// binder a test registers as Play Store's billing service. It is empty and nothing registers it:
// only a test's own calls fill it. Nothing here ever adds a purchase.
package com.android.billingclient.api;

import android.os.Binder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingStore extends Binder {

    /** SKU details JSON: productId, type ("inapp" if absent), title, price, skuDetailsToken. */
    public static final List<String> skus = new ArrayList<>();
    /** Purchase JSON: orderId, productId, purchaseToken, purchaseState, acknowledged. */
    public static final List<String> purchases = new ArrayList<>();

    public static synchronized void addSku(String json) {
        skus.add(json);
    }

    public static synchronized void addPurchase(String json) {
        purchases.add(json);
    }

    public static synchronized void clear() {
        skus.clear();
        purchases.clear();
    }

    /** The SKU details JSON of the asked SKUs of this type (bad JSON is passed on, to fail the query). */
    public static synchronized List<String> skuDetails(String type, List<String> asked) {
        List<String> found = new ArrayList<>();
        for (String json : skus) {
            JSONObject sku = parse(json);
            if (sku == null || asked.contains(sku.optString("productId"))
                    && type.equals(sku.optString("type", "inapp"))) {
                found.add(json);
            }
        }
        return found;
    }

    /** The purchases JSON; all in-app ("inapp"), none for other types. */
    public static synchronized List<String> purchasesOf(String type) {
        return "inapp".equals(type) ? new ArrayList<>(purchases) : new ArrayList<>();
    }

    /** Marks the purchase with this token acknowledged; false if there is none. */
    public static synchronized boolean acknowledge(String token) {
        int i = indexOf(token);
        if (i < 0) {
            return false;
        }
        try {
            purchases.set(i, new JSONObject(purchases.get(i)).put("acknowledged", true).toString());
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /** Removes the purchase with this token; false if there is none. */
    public static synchronized boolean consume(String token) {
        int i = indexOf(token);
        if (i >= 0) {
            purchases.remove(i);
        }
        return i >= 0;
    }

    /** The index of the purchase with this token, -1 if there is none. */
    private static int indexOf(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            JSONObject purchase = parse(purchases.get(i));
            if (purchase != null && purchase.optString("purchaseToken").equals(token)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException ex) {
            return null;
        }
    }
}
