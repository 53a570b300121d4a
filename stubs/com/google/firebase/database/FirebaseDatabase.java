// Stand-in for Firebase Realtime Database (not served by any registry here): one in-memory tree
// per process; listener answers and write Tasks are posted to the main looper, after the call.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Keys that are integers first, in numeric order, then the others, in string order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = Mapper.index(a), y = Mapper.index(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    // null when empty, else a TreeMap in KEY_ORDER. Maps are never changed once in the tree (a
    // write copies the maps along its path), so snapshots can share them.
    private Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    /** Test hook: empties the tree (tests share one process). */
    public synchronized void clear() {
        root = null;
    }

    /** Puts an already mapped value (null, a leaf or a sorted map) at the path. */
    synchronized void write(String path, Object value) {
        root = with(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
    }

    /** Answers the listener once with the node at the path as it is now. */
    synchronized void answer(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(
                path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), nodeAt(root, path));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** A copy of node with value at segments[i..]; maps left empty are dropped (null). */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<String, Object>(KEY_ORDER);
        Object child = with(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]);
        else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    static Object nodeAt(Object node, String path) {
        if (path.isEmpty()) return node;
        for (String segment : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** base plus the segments of relative, empty segments dropped; keys must be valid Firebase keys. */
    static String join(String base, String relative) {
        StringBuilder path = new StringBuilder(base);
        for (String segment : relative.split("/")) {
            if (segment.isEmpty()) continue;
            checkKey(segment);
            if (path.length() > 0) path.append('/');
            path.append(segment);
        }
        return path.toString();
    }

    static void checkKey(String key) {
        // Only these five are refused; Firebase also rejects '/' in a map key and ASCII control
        // characters 0-31 and 127.
        for (char c : ".#$[]".toCharArray()) {
            if (key.indexOf(c) >= 0) {
                throw new IllegalArgumentException("Invalid key '" + key + "': keys may not contain . # $ [ ]");
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
