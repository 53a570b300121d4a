// Stand-in for Firebase Realtime Database (not served by any registry here): the in-process
// tree never fails, so no error is ever produced; the type only exists for onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
