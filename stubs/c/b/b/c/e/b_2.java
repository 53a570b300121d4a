// Stand-in for the shrunk object wrapper of Google Play services (not served here): carries one
// object (here the caller's Context) across to a loaded module.
package c.b.b.c.e;

public final class b_2<T> {

    private final T wrapped;

    public b_2(T wrapped) {
        this.wrapped = wrapped;
    }

    /** Returns the wrapped object, which may be null. */
    public T a() {
        return wrapped;
    }
}
