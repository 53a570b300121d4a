// Stand-in for Play Core's in-app update (not served here): the success listener.
package c.b.b.e.a.f;

public interface a_2<T> {
    void onSuccess(T result);
}
