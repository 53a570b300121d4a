// Stand-in for the (obfuscated) Firebase Auth user type (Firebase is not served by any registry
// here): FirebaseAuth.a() returns one after the anonymous sign-in; the app calls nothing on it.
package c.b.c.k;

public class o {
}
