// Stand-in for Firebase Realtime Database's DatabaseError: the reason a listener is cancelled. The
// in-process tree has no access rules, so it never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
