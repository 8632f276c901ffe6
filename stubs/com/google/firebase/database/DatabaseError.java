// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

/** Never raised here: the in-process tree has no permissions or network to fail on. */
public class DatabaseError {
    /**
     * No getCode or toException here, unlike the Firebase client.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
