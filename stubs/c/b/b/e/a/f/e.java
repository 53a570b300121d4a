// Stand-in for Play Core's in-app update (not served here): a task that has already succeeded.
package c.b.b.e.a.f;

import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final T result;

    public e(T result) {
        this.result = result;
    }

    /** Adds a success listener; it is called on the main looper, after this returns. */
    public e<T> a(final a_2<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
