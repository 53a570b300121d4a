// Stand-in for Play Billing (not served here): the plain buy intent call.
package c.a.a.a;

public class q extends o {

    public q(n client, String sku, String skuType) {
        super(client, 0, sku, skuType, null);
    }
}
