// Stand-in for Firebase's DatabaseReference (com.google.firebase:firebase-database is not served here).
// The app only hands a reference on, and the dashboard passes null, so this plain type is all it needs.
package com.google.firebase.database;

/**
 * An empty class here, unlike Firebase's DatabaseReference, which offers methods such as child and
 * setValue.
 */
public class DatabaseReference {
}
