// Stand-in for Play Billing (not served here): the billing result, a response code (a) and a
// debug message (b), made through the builder u.a().
package c.a.a.a;

public class u {

    /** The response code: 0 OK, 1 user cancelled, -1 disconnected, 6 error, ... */
    public int a;
    public String b = "";

    public static b_2 a() {
        return new b_2();
    }

    public static class b_2 {
        public int a;
        public String b = "";

        public u a() {
            u result = new u();
            result.a = a;
            result.b = b == null ? "" : b;
            return result;
        }
    }

    static u of(int code, String message) {
        b_2 builder = a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
