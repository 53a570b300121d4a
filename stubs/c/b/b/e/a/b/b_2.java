// Stand-in for Play Core's in-app update (not served here): the install state type.
package c.b.b.e.a.b;

public abstract class b_2 {
}
