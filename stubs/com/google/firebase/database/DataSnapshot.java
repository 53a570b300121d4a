// Stand-in for Firebase Realtime Database (not served by any registry here): an immutable view
// of one node of the tree, taken when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node; // null, a leaf (String, Long, Double, Boolean) or a sorted map

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** The node mapped into the class, or null for a missing node. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        // Conversion failures throw IllegalStateException here, where Firebase throws
        // DatabaseException.
        return (T) Mapper.read(node, valueType);
    }

    /** The direct children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    /** A relative path, which may hold several segments; a missing child gives a snapshot that does not exist. */
    public DataSnapshot child(String path) {
        String relative = FirebaseDatabase.join("", path);
        if (relative.isEmpty()) return this;
        return new DataSnapshot(relative.substring(relative.lastIndexOf('/') + 1),
                FirebaseDatabase.nodeAt(node, relative));
    }
}
