// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * Never called here; Firebase calls it when a read is denied.
     */
    void onCancelled(DatabaseError error);
}
