// Stand-in for Firebase Realtime Database's DatabaseException: thrown when a value cannot be mapped
// onto the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
