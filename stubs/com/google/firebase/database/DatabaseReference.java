// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(List<String> path) {
        super(path, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        // Empty segments are dropped and nothing is checked; the Firebase client throws
        // DatabaseException on '.', '#', '$', '[' or ']'.
        for (String s : pathString.split("/")) {
            if (!s.isEmpty()) p.add(s);
        }
        return new DatabaseReference(p);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance().set(path, value, () -> done.setResult(null));
        return done.getTask();
    }

    public void setValue(Object value, CompletionListener listener) {
        FirebaseDatabase.getInstance().set(path, value, () -> listener.onComplete(null, this));
    }
}
