// Stand-in for Firebase Realtime Database's ChildEventListener: told, on the main looper, of each
// child added (existing ones first), changed or removed under a location. Children are ordered by
// key, which never changes, so onChildMoved is never called.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
