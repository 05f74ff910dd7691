// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process tree shared by the app.
// Nodes are String, Long, Double, Boolean or maps of child name to node (never empty); a write
// replaces the maps along its path, so snapshots already handed out do not change. Listeners are
// called on the main looper. ".info/connected" is false until the database connects (just after
// it is first used) and after goOffline(); goOffline() applies the onDisconnect() writes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final String INFO = ".info";

    /** Names that are 32-bit integers come first, in numeric order; the others follow as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<List<String>, Object> onDisconnectWrites = new LinkedHashMap<>();
    private final List<TaskCompletionSource<Void>> unacknowledged = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandomChars = new int[12];
    private long lastPushTime;
    /**
     * The whole tree lives only in this object, so it is lost when the process ends or reset() is
     * called, whereas Firebase keeps the data on its servers.
     */
    private Object data;
    private Object info = infoNode(false);
    private boolean connected;
    private boolean online = true;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Test hook: the next getInstance() starts an empty tree with no listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    private FirebaseDatabase() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Disconnects: the onDisconnect() writes are applied and ".info/connected" turns false. */
    public synchronized void goOffline() {
        online = false;
        if (!onDisconnectWrites.isEmpty()) {
            Map<List<String>, Object> writes = new LinkedHashMap<>(onDisconnectWrites);
            onDisconnectWrites.clear();
            apply(writes);
        }
        setConnected(false);
    }

    public synchronized void goOnline() {
        online = true;
        setConnected(true);
    }

    private synchronized void connect() {
        if (online) {
            setConnected(true);
        }
    }

    private void setConnected(boolean value) {
        if (connected == value) {
            return;
        }
        connected = value;
        Object oldInfo = info;
        info = infoNode(value);
        if (value) {
            for (TaskCompletionSource<Void> write : unacknowledged) {
                write.setResult(null);
            }
            unacknowledged.clear();
        }
        dispatch(data, oldInfo);
    }

    /**
     * Paths are stored as given: names containing '.', '#', '$', '[' or ']' are accepted, and a
     * write under ".info" lands in the ordinary tree and is never seen through ".info" reads.
     * Firebase throws for both.
     */
    synchronized Task<Void> write(Map<List<String>, Object> writes) {
        apply(writes);
        return acknowledgement();
    }

    synchronized Task<Void> addOnDisconnect(List<String> path, Object value) {
        onDisconnectWrites.put(path, value);
        return acknowledgement();
    }

    synchronized void listen(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(path, valueListener, childListener);
        registrations.add(registration);
        raise(registration, null, valueAt(data, info, path));
    }

    synchronized void unlisten(List<String> path, ChildEventListener childListener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.childListener == childListener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        raise(new Registration(path, listener, null), null, valueAt(data, info, path));
    }

    synchronized String nextPushId() {
        // The device clock is used here; Firebase pushes with its estimate of server time, so ids
        // from different devices may order differently than they would there.
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            for (int i = 0; i < lastRandomChars.length; i++) {
                lastRandomChars[i] = random.nextInt(PUSH_CHARS.length());
            }
        } else {
            // Same millisecond (or the clock went back): count the random part up to keep the order.
            int i = lastRandomChars.length - 1;
            while (i >= 0 && lastRandomChars[i] == PUSH_CHARS.length() - 1) {
                lastRandomChars[i--] = 0;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        }
        char[] id = new char[20];
        long time = lastPushTime;
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (time % PUSH_CHARS.length()));
            time /= PUSH_CHARS.length();
        }
        for (int i = 0; i < lastRandomChars.length; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(id);
    }

    private Task<Void> acknowledgement() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        if (connected) {
            done.setResult(null);
        } else {
            unacknowledged.add(done);
        }
        return done.getTask();
    }

    private void apply(Map<List<String>, Object> writes) {
        Object oldData = data;
        for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
            data = put(data, write.getKey(), 0, write.getValue());
        }
        dispatch(oldData, info);
    }

    /** Raises the events of every listener whose location changed between the old and new tree. */
    private void dispatch(Object oldData, Object oldInfo) {
        for (Registration registration : registrations) {
            Object before = valueAt(oldData, oldInfo, registration.path);
            Object after = valueAt(data, info, registration.path);
            if (before == null ? after != null : !before.equals(after)) {
                raise(registration, before, after);
            }
        }
    }

    private void raise(final Registration registration, Object before, final Object after) {
        final DatabaseReference ref = new DatabaseReference(this, registration.path);
        if (registration.valueListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registration.valueListener.onDataChange(new DataSnapshot(ref, after));
                }
            });
            return;
        }
        final ChildEventListener listener = registration.childListener;
        final Map<String, Object> oldChildren = children(before);
        final Map<String, Object> newChildren = children(after);
        for (final Map.Entry<String, Object> child : oldChildren.entrySet()) {
            if (!newChildren.containsKey(child.getKey())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
                    }
                });
            }
        }
        String previous = null;
        for (final Map.Entry<String, Object> child : newChildren.entrySet()) {
            final Object old = oldChildren.get(child.getKey());
            final String previousName = previous;
            previous = child.getKey();
            if (child.getValue().equals(old)) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                    if (old == null) {
                        listener.onChildAdded(snapshot, previousName);
                    } else {
                        listener.onChildChanged(snapshot, previousName);
                    }
                }
            });
        }
    }

    private static Object valueAt(Object data, Object info, List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(INFO)) {
            return lookup(info, path.subList(1, path.size()));
        }
        return lookup(data, path);
    }

    /** A copy of node with value at path; maps left empty are dropped (null is no node). */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        String name = path.get(index);
        Object child = put(copy.get(name), path, index + 1, value);
        if (child == null) {
            copy.remove(name);
        } else {
            copy.put(name, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object lookup(Object node, List<String> path) {
        for (String name : path) {
            node = children(node).get(name);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /**
     * Only "connected" exists under ".info" here. Firebase also offers ".info/serverTimeOffset",
     * which reads as no node in this stub.
     */
    private static Object infoNode(boolean connected) {
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        node.put("connected", connected);
        return node;
    }

    private static Integer asInt(String name) {
        if (!name.matches("-?[1-9][0-9]{0,9}|0")) {
            return null;
        }
        long value = Long.parseLong(name);
        return value == (int) value ? (int) value : null;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }
}
