// Stand-in for Firebase Realtime Database (not served by any registry here): a read location;
// listeners are answered on the main looper, after the call returns.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path; // normalized, "" for the root, segments joined with '/'

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Answers once with the node as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.answer(path, listener);
    }
}
