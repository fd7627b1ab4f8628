// Stand-in for Firebase Realtime Database (a server not rebuilt here), written from the app's callers.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
