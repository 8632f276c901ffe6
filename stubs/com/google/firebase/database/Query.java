// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

import java.util.List;

/** A location plus an optional limitToLast window; children are always in key order. */
public class Query {
    final List<String> path;
    final int limit;

    Query(List<String> path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    public Query orderByKey() {
        return this;
    }

    public Query limitToLast(int limit) {
        // Any limit is accepted here, and view treats zero or less as no limit; Firebase throws
        // for a limit that is not positive.
        return new Query(path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, true, true);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().remove(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().remove(this, listener);
    }
}
