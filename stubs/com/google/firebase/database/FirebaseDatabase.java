// Stand-in for Firebase Realtime Database (a server not rebuilt here), written from the app's callers.
// One in-memory tree shared by every reference in the process; listeners hear of changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * All data lives in this process's memory, so it is lost when the process ends and is not shared
 * with other devices or users. No security rules are checked, and this stub never calls
 * onCancelled on any listener.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Children order: keys that are 32-bit integers first, by value; then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final TreeMap<String, Object> info = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        // This is always true here, whereas in the SDK .info/connected follows the real connection
        // state.
        info.put("connected", Boolean.TRUE);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11 || (key.length() > 1 && key.charAt(0) == '0')) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- reading ----

    synchronized Object read(List<String> path) {
        Object node = root;
        if (!path.isEmpty() && ".info".equals(path.get(0))) {
            node = info;
            path = path.subList(1, path.size());
        }
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node == root ? (root.isEmpty() ? null : copy(root)) : copy(node);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (node instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        return node;
    }

    // ---- writing ----

    /** Writes each (path, value) pair, then tells the listeners once. */
    synchronized void write(List<List<String>> paths, List<Object> values) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < paths.size(); i++) {
            put(paths.get(i), ValueMapper.toTree(values.get(i), now));
        }
        dispatch();
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // a node with no children does not exist: drop emptied parents
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    // ---- listeners ----

    synchronized void addValueListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration r = new Registration(ref, listener, null);
        r.last = read(ref.path);
        if (!once) {
            registrations.add(r);
        }
        final DataSnapshot snapshot = new DataSnapshot(ref, r.last);
        final ValueEventListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onDataChange(snapshot);
            }
        });
    }

    synchronized void addChildListener(DatabaseReference ref, ChildEventListener listener) {
        Registration r = new Registration(ref, null, listener);
        r.last = read(ref.path);
        registrations.add(r);
        fireChildEvents(r, null, r.last);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if ((r.value == listener || r.child == listener) && r.ref.path.equals(path)) {
                registrations.remove(i);
                r.removed = true;
            }
        }
    }

    private void dispatch() {
        for (Registration r : new ArrayList<>(registrations)) {
            Object now = read(r.ref.path);
            if (Objects.equals(now, r.last)) {
                continue;
            }
            Object before = r.last;
            r.last = now;
            if (r.value != null) {
                final Registration reg = r;
                final DataSnapshot snapshot = new DataSnapshot(r.ref, now);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!reg.removed) {
                            reg.value.onDataChange(snapshot);
                        }
                    }
                });
            } else {
                fireChildEvents(r, before, now);
            }
        }
    }

    private void fireChildEvents(final Registration r, Object before, Object now) {
        final Map<?, ?> oldChildren = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        final Map<?, ?> newChildren = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
        for (Map.Entry<?, ?> e : oldChildren.entrySet()) {
            if (!newChildren.containsKey(e.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(r.ref.child((String) e.getKey()), e.getValue());
                post(r, new Runnable() {
                    @Override
                    public void run() {
                        r.child.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> e : newChildren.entrySet()) {
            final String key = (String) e.getKey();
            final String prev = previous;
            final DataSnapshot snapshot = new DataSnapshot(r.ref.child(key), e.getValue());
            if (!oldChildren.containsKey(key)) {
                post(r, new Runnable() {
                    @Override
                    public void run() {
                        r.child.onChildAdded(snapshot, prev);
                    }
                });
            } else if (!Objects.equals(oldChildren.get(key), e.getValue())) {
                post(r, new Runnable() {
                    @Override
                    public void run() {
                        r.child.onChildChanged(snapshot, prev);
                    }
                });
            }
            previous = key;
        }
    }

    private void post(final Registration r, final Runnable event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!r.removed) {
                    event.run();
                }
            }
        });
    }

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener value;
        final ChildEventListener child;
        Object last;
        volatile boolean removed;

        Registration(DatabaseReference ref, ValueEventListener value, ChildEventListener child) {
            this.ref = ref;
            this.value = value;
            this.child = child;
        }
    }

    static List<String> join(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        out.addAll(split(path));
        return out;
    }
}
