// Stand-in for Firebase Auth (not served by any registry here): one instance per process whose
// anonymous sign-in always succeeds at once and keeps the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import c.b.c.k.c_2;
import c.b.c.k.o;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile o currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before the first sign-in. */
    public o a() {
        return currentUser;
    }

    /** Anonymous sign-in: sets the current user and returns a Task that has already succeeded. */
    public Task<c_2> b() {
        currentUser = new o();
        return Tasks.forResult(new c_2());
    }
}
