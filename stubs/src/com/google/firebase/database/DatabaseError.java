/*
 * Stand-in for the Firebase Realtime Database SDK's DatabaseError (see FirebaseDatabase): why a
 * read was cancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
