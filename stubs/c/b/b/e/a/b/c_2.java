// Stand-in for Play Core's in-app update (not served here): the install-state listener.
package c.b.b.e.a.b;

public interface c_2 {
    void onStateUpdate(b_2 installState);
}
