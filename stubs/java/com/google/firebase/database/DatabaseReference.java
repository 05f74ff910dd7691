// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-process tree
// ("a/b/c" accepted wherever a child name is). Writes change the tree at once; the returned Task
// completes when the database is connected, and listeners hear of the change on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(parse(pathString));
        return new DatabaseReference(db, Collections.unmodifiableList(childPath));
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(db.nextPushId());
    }

    /** Stores a String, Boolean, number, Map, List or a bean's properties; null removes the node. */
    public Task<Void> setValue(Object value) {
        return db.write(Collections.singletonMap(path, BeanMapper.toTree(value)));
    }

    /** Sets each (relative, possibly "a/b") path of the map in one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(child(entry.getKey()).path, BeanMapper.toTree(entry.getValue()));
        }
        return db.write(writes);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    static List<String> parse(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
