// Stand-in for Play Billing (not served here): the constant billing results the client answers with.
package c.a.a.a;

public class v {

    public static final u b = u.of(-2, "Client does not support acknowledging purchases.");
    public static final u c_4 = u.of(3, "Billing service unavailable on device.");
    public static final u d = u.of(5, "Client is already in the process of connecting to billing service.");
    public static final u g = u.of(-2, "Client does not support extra params.");
    public static final u h = u.of(5, "Invalid purchase token.");
    public static final u i = u.of(6, "An internal error occurred.");
    public static final u j = u.of(5, "SKU can't be null.");
    public static final u k = u.of(5, "SKU type can't be null.");
    public static final u l = u.of(0, "");
    public static final u m = u.of(-1, "Service disconnected.");
    public static final u n = u.of(-3, "Timeout communicating with service.");
    public static final u o = u.of(-2, "Client does not support subscriptions.");
    public static final u p = u.of(-2, "Client does not support subscriptions update.");
}
