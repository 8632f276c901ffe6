// Stands in for the Firebase Realtime Database client (in-process, no server).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts between app values and the stored tree: TreeMaps in key order (integer keys first, by
 * value, then the rest as strings) with String, Long, Double or Boolean leaves. Nodes are never
 * changed after they are built, and empty maps are never stored.
 */
final class Mapper {
    static final Comparator<String> ORDER = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private Mapper() {
    }

    private static Integer index(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A fresh sorted copy of a node's children (empty for a leaf or null). */
    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> children(Object node) {
        TreeMap<String, Object> m = new TreeMap<>(ORDER);
        if (node instanceof Map) m.putAll((Map<String, Object>) node);
        return m;
    }

    /** Bean property of a getter (getX, isX) or setter (setX): "getUserID" gives "userID". */
    private static String property(Method m, boolean setter) {
        String n = m.getName();
        int cut = setter ? (n.startsWith("set") ? 3 : 0) : n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
        if (cut == 0 || n.length() == cut || Modifier.isStatic(m.getModifiers()) || m.isBridge()
                || m.getDeclaringClass() == Object.class || m.getParameterTypes().length != (setter ? 1 : 0)
                || (!setter && m.getReturnType() == void.class)) return null;
        return Character.toLowerCase(n.charAt(cut)) + n.substring(cut + 1);
    }

    private static boolean usable(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers());
    }

    private static void putChild(Map<String, Object> m, String key, Object value) {
        Object node = toTree(value);
        if (node != null) m.put(key, node);
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == (long) d) return (long) d;
            return d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        TreeMap<String, Object> m = new TreeMap<>(ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) putChild(m, e.getKey().toString(), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            // Any Collection is stored as an indexed list here, whereas Firebase throws for a
            // Collection that is not a List.
            for (Object o : (Collection<?>) value) putChild(m, String.valueOf(i++), o);
        } else {
            try {
                for (Method g : value.getClass().getMethods()) {
                    String p = property(g, false);
                    if (p != null) putChild(m, p, g.invoke(value));
                }
                for (Field f : value.getClass().getFields()) {
                    if (usable(f)) putChild(m, f.getName(), f.get(value));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    /** getValue(): a map whose keys are mostly the indexes 0..n-1 becomes a List, other maps a HashMap. */
    @SuppressWarnings("unchecked")
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        int max = -1;
        for (String k : m.keySet()) {
            Integer i = index(k);
            max = i == null || i < 0 ? Integer.MAX_VALUE : Math.max(max, i);
            if (max == Integer.MAX_VALUE) break;
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(index(e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    /** getValue(Class): numbers convert between Long, Integer, Double and Float; beans are filled through setters or public fields. */
    @SuppressWarnings("unchecked")
    static Object fromTree(Object node, Type type) {
        if (node == null) return null;
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (c == Long.class || c == long.class) return ((Number) node).longValue();
        // intValue() wraps silently when a long is outside the int range, whereas Firebase throws
        // a DatabaseException.
        if (c == Integer.class || c == int.class) return ((Number) node).intValue();
        if (c == Double.class || c == double.class) return ((Number) node).doubleValue();
        if (c == Float.class || c == float.class) return ((Number) node).floatValue();
        // A leaf asked for as a class it is not of comes back unchanged here, so the caller's cast
        // fails later; Firebase throws a DatabaseException for such a mismatch.
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (args != null && Collection.class.isAssignableFrom(c)) {
            List<Object> list = new ArrayList<>();
            for (Object o : m.values()) list.add(fromTree(o, args[0]));
            return list;
        }
        if (args != null && Map.class.isAssignableFrom(c)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) map.put(e.getKey(), fromTree(e.getValue(), args[1]));
            return map;
        }
        if (c == Object.class || Map.class.isAssignableFrom(c) || Collection.class.isAssignableFrom(c)) return plain(node);
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object bean = k.newInstance();
            Map<String, Object> props = new HashMap<>();
            for (Field f : c.getFields()) {
                if (usable(f)) props.put(f.getName(), f);
            }
            for (Method s : c.getMethods()) {
                String p = property(s, true);
                if (p != null) props.put(p, s);
            }
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Object p = props.get(e.getKey());
                // A key with no matching setter or public field is skipped silently here; Firebase
                // also skips it but logs a warning.
                if (p instanceof Method) {
                    ((Method) p).invoke(bean, fromTree(e.getValue(), ((Method) p).getGenericParameterTypes()[0]));
                } else if (p instanceof Field) {
                    ((Field) p).set(bean, fromTree(e.getValue(), ((Field) p).getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
