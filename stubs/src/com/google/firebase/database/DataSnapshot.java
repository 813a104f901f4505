/*
 * Stand-in for the Firebase Realtime Database SDK's DataSnapshot (see FirebaseDatabase): the value
 * at a path when it was read.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
