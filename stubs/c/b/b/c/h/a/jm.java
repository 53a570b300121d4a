// Stand-in for the shrunk module-loading exception of Google Play services (not served here):
// thrown when a module cannot be loaded.
package c.b.b.c.h.a;

public class jm extends Exception {

    public jm(String message) {
        super(message);
    }

    public jm(String message, Throwable cause) {
        super(message, cause);
    }
}
