// Stand-in for Firebase Realtime Database (not served by any registry here): a location in the
// one in-process tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** A relative path, which may hold several segments ("a/b"). */
    public DatabaseReference child(String pathString) {
        // A bad key throws IllegalArgumentException here, where Firebase throws DatabaseException.
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    /** Replaces the node with the value (null removes it); the returned Task succeeds on the main looper. */
    public Task<Void> setValue(Object value) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        database.write(path, Mapper.toTree(value));
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }
}
