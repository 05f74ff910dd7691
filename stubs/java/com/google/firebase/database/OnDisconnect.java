// Stand-in for Firebase Realtime Database's OnDisconnect: a write the database keeps and applies
// when it goes offline (FirebaseDatabase.goOffline).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class OnDisconnect {
    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> setValue(Object value) {
        return ref.db.addOnDisconnect(ref.path, BeanMapper.toTree(value));
    }
}
