// Stand-in for Firebase Realtime Database (not served by any registry here): the listener the
// app passes to Query; answers arrive on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
