// Stand-in for Firebase Realtime Database (not served by any registry here): maps app objects to
// tree nodes and back, by public fields and getX/isX getters on the way in, and by the
// no-argument constructor, setX setters and public fields on the way out.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    /** The key as an int when it is one written plainly ("7", "-2", not "07"), else null. */
    static Integer index(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A value as a node: null, String, Boolean, Long, Double or a TreeMap in key order (lists
     * keyed "0", "1", ...). Null entries and empty maps or lists give no node.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key type is turned into text here; Firebase throws for map keys that are not
                // Strings.
                String key = String.valueOf(entry.getKey());
                FirebaseDatabase.checkKey(key);
                putNode(map, key, entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object element : (Collection<?>) value) putNode(map, String.valueOf(i++), element);
        } else if (value.getClass().isArray() || value.getClass().getName().startsWith("java.")) {
            throw new IllegalArgumentException("Can't store a " + value.getClass().getName() + "; use a List");
        } else {
            // A bean: getters first, then public fields whose name no getter has taken.
            try {
                // @Exclude and @PropertyName are not honored here; Firebase skips or renames such
                // properties.
                for (Method method : value.getClass().getMethods()) {
                    String name = propertyOfGetter(method);
                    if (name != null && !map.containsKey(name)) putNode(map, name, method.invoke(value));
                }
                for (Field field : value.getClass().getFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !map.containsKey(field.getName())) {
                        putNode(map, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't read the properties of " + value.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putNode(TreeMap<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    /** "getSolvedSet" gives "solvedSet", "isMultiple" (boolean) gives "multiple"; other methods give null. */
    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length > 0
                || method.getDeclaringClass() == Object.class) return null;
        String name = method.getName();
        Class<?> type = method.getReturnType();
        int prefix = name.startsWith("get") && type != void.class ? 3
                : name.startsWith("is") && (type == boolean.class || type == Boolean.class) ? 2 : 0;
        if (prefix == 0 || name.length() == prefix) return null;
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    /** A node read as the given (possibly generic) type; a missing node gives null. */
    static Object read(Object node, Type type) {
        if (node == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return plain(node);
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            if (Collection.class.isAssignableFrom(raw)) {
                @SuppressWarnings("unchecked")
                Collection<Object> list = raw.isAssignableFrom(ArrayList.class)
                        ? new ArrayList<>() : (Collection<Object>) create(raw);
                Type element = typeArgument(type, 0);
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    // Integer keys come first; a gap in them reads as null entries.
                    Integer i = index((String) entry.getKey());
                    while (i != null && list.size() < i) list.add(null);
                    list.add(read(entry.getValue(), element));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> result = raw.isAssignableFrom(HashMap.class)
                        ? new HashMap<>() : (Map<Object, Object>) create(raw);
                Type valueType = typeArgument(type, 1);
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    result.put(entry.getKey(), read(entry.getValue(), valueType));
                }
                return result;
            }
            if (raw.isPrimitive() || raw.getName().startsWith("java.")) {
                throw new IllegalStateException("Can't convert a node with children to " + raw.getName());
            }
            return readBean(map, raw);
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            // No range check here, so 3000000000 wraps to -1294967296; Firebase throws for values
            // outside the int range.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class || raw == Number.class) return n.doubleValue();
        }
        if ((raw == boolean.class || raw == Boolean.class) && node instanceof Boolean) return node;
        if (raw == String.class && node instanceof String) return node;
        throw new IllegalStateException("Can't convert " + node.getClass().getSimpleName() + " "
                + node + " to " + raw.getName());
    }

    /** A bean through its no-argument constructor, then setX(...) or else the public field for each stored property. */
    private static Object readBean(Map<?, ?> map, Class<?> raw) {
        Object bean = create(raw);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String name = (String) entry.getKey();
            String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method setter = null;
            for (Method method : raw.getMethods()) {
                if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    setter = method;
                    break;
                }
            }
            try {
                if (setter != null) {
                    setter.invoke(bean, read(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // Unknown properties are skipped silently; Firebase skips them too but logs a
                // warning.
                Field field = raw.getField(name);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.set(bean, read(entry.getValue(), field.getGenericType()));
                }
            } catch (NoSuchFieldException e) {
                // A stored property the class does not have is skipped.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't set " + name + " on " + raw.getName(), e);
            }
        }
        return bean;
    }

    /** A node as plain Java: lists for maps whose keys are all integers from 0, else HashMaps. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        // Any non-negative integer keys make a list here, so {"7": x} reads as seven nulls then x;
        // Firebase gives a map unless over half of 0..max is present.
        boolean list = true;
        for (Object key : map.keySet()) {
            Integer i = index((String) key);
            list &= i != null && i >= 0;
        }
        return read(node, list ? List.class : Map.class);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class; // type variables and wildcards
    }

    private static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    private static Object create(Class<?> raw) {
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(raw.getName() + " needs a no-argument constructor", e);
        }
    }
}
