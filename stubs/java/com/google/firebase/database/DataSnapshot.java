// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node of the
// in-process tree, taken when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The last name of the path; null at the root. */
    public String getKey() {
        return ref.path.isEmpty() ? null : ref.path.get(ref.path.size() - 1);
    }

    /** String, Long, Double, Boolean, a Map of these, or null when the node does not exist. */
    public Object getValue() {
        return BeanMapper.plain(node);
    }

    /** The value as the given class; a bean is filled through its setters or public fields. */
    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.fromTree(node, valueType);
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.lookup(node, DatabaseReference.parse(path)));
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.lookup(node, DatabaseReference.parse(path)) != null;
    }

    /** The direct children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
        }
        return children;
    }
}
