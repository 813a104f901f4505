/*
 * Stand-in for the Firebase Realtime Database SDK, which no registry here serves: only the members
 * the app calls. The database is a JSON tree read from the URL in the system property
 * firebase.database.url (file: or http:); see DatabaseReference.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new java.util.ArrayList<String>());
    }
}
