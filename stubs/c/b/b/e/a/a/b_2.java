// Stand-in for Play Core's in-app update (not served here): the update manager type.
package c.b.b.e.a.a;

public interface b_2 {
}
