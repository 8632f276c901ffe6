// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One immutable tree for the whole process; every write builds new maps along its path. Each
 * listener keeps the view it last reported, and a write posts to the main thread only the
 * differences from that view.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Object UNSEEN = new Object();

    private static class Listen {
        final Query query;
        final Object listener;
        final boolean child;
        Object last;
        volatile boolean removed;

        Listen(Query query, Object listener, boolean child) {
            this.query = query;
            this.listener = listener;
            this.child = child;
            last = child ? null : UNSEEN;
        }
    }

    private Object root;
    private final List<Listen> listens = new ArrayList<>();
    private long lastTime;
    private long counter;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /** Test hook: drops all data and every listener; their callbacks not yet delivered are dropped too. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            for (Listen l : INSTANCE.listens) l.removed = true;
            INSTANCE.listens.clear();
        }
    }

    /** 8 characters of creation millis then 12 of a counter, so keys sort in creation order. */
    synchronized String pushKey() {
        lastTime = Math.max(lastTime, System.currentTimeMillis());
        // Firebase fills the last 12 characters with random ones and raises them by one only
        // within the same millisecond; here they are a counter that always climbs for the whole
        // process.
        return encode(lastTime, 8) + encode(++counter, 12);
    }

    private static String encode(long value, int width) {
        char[] out = new char[width];
        for (int i = width - 1; i >= 0; i--, value >>>= 6) out[i] = PUSH_CHARS.charAt((int) (value & 63));
        return new String(out);
    }

    synchronized void set(List<String> path, Object value, Runnable done) {
        root = put(root, path, 0, Mapper.toTree(value));
        for (Listen l : listens) update(l);
        // Completion is posted straight after the local write; Firebase reports it only once the
        // server has accepted the write.
        post(done);
    }

    synchronized void listen(Query query, Object listener, boolean child, boolean keep) {
        Listen l = new Listen(query, listener, child);
        if (keep) listens.add(l);
        update(l);
    }

    synchronized void remove(Query query, Object listener) {
        for (Iterator<Listen> it = listens.iterator(); it.hasNext(); ) {
            Listen l = it.next();
            if (l.listener == listener && l.query.path.equals(query.path) && l.query.limit == query.limit) {
                l.removed = true;
                it.remove();
            }
        }
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = Mapper.children(node);
        Object child = put(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i));
        else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    @SuppressWarnings("unchecked")
    private Object view(Query q) {
        Object node = root;
        for (String k : q.path) node = node instanceof Map ? ((Map<String, Object>) node).get(k) : null;
        if (q.limit <= 0 || !(node instanceof Map) || ((Map<String, Object>) node).size() <= q.limit) return node;
        TreeMap<String, Object> window = new TreeMap<>(Mapper.ORDER);
        for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).descendingMap().entrySet()) {
            if (window.size() == q.limit) break;
            window.put(e.getKey(), e.getValue());
        }
        return window;
    }

    /** Posts the events that take listener l from the view it last reported to the current one. */
    private void update(Listen l) {
        Object now = view(l.query);
        Object old = l.last;
        if (Objects.equals(old, now)) return;
        l.last = now;
        List<Runnable> events = new ArrayList<>();
        if (!l.child) {
            DataSnapshot s = new DataSnapshot(l.query.path.isEmpty() ? null : l.query.path.get(l.query.path.size() - 1), now);
            events.add(() -> ((ValueEventListener) l.listener).onDataChange(s));
        } else {
            ChildEventListener c = (ChildEventListener) l.listener;
            Map<String, Object> before = Mapper.children(old), after = Mapper.children(now);
            List<Runnable> changed = new ArrayList<>();
            for (Map.Entry<String, Object> e : before.entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                if (!after.containsKey(e.getKey())) events.add(() -> c.onChildRemoved(s));
            }
            String prev = null;
            for (Map.Entry<String, Object> e : after.entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                String p = prev;
                Object was = before.get(e.getKey());
                if (was == null) events.add(() -> c.onChildAdded(s, p));
                else if (!was.equals(e.getValue())) changed.add(() -> c.onChildChanged(s, p));
                prev = e.getKey();
            }
            events.addAll(changed);
        }
        post(() -> {
            for (Runnable r : events) if (!l.removed) r.run();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
