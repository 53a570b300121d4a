// Stand-in for the (obfuscated) Firebase Auth sign-in result type (Firebase is not served by any
// registry here): what the Task of FirebaseAuth.b() carries; the app calls nothing on it.
package c.b.c.k;

public class c_2 {
}
