// Stand-in for Play Billing (not served here): the buy intent call that replaces a SKU.
package c.a.a.a;

public class p extends o {

    public p(n client, t flowParams, String sku) {
        // flowParams is dropped, unlike Play Billing, which sends the SKU being replaced to the
        // service.
        super(client, 0, sku, null, null);
    }
}
