// Part of the stand-in for Firebase Realtime Database: turns the values the code writes into tree
// nodes and nodes back into the classes it asks for. A bean's property is named after its getter or
// setter less "get"/"is"/"set", first letter lowered (getUser_id -> user_id), or after a public
// field. Null properties are not written; on reading, unknown names are ignored and missing ones
// leave the property as the no-argument constructor set it.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {
    private BeanMapper() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Enums are written with toString() here; Firebase writes the constant's name(), so the
        // two differ only where toString() is overridden.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        Map<String, Object> properties = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                properties.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                properties.put(String.valueOf(i), list.get(i));
            }
        } else {
            try {
                for (Method getter : value.getClass().getMethods()) {
                    // Annotations such as @Exclude and @PropertyName are not read here, whereas
                    // Firebase skips or renames the properties they mark.
                    String name = propertyName(getter, true);
                    if (name != null) {
                        properties.put(name, getter.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (isProperty(field)) {
                        properties.put(field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Cannot read " + value.getClass().getName(), e);
            }
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Object child = toTree(property.getValue());
            if (child != null) {
                node.put(property.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** The node as plain Java values: maps become HashMaps. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.children(node).entrySet()) {
            copy.put(child.getKey(), plain(child.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        Object value = convert(node, type);
        if (value == null) {
            throw new DatabaseException("Cannot convert a " + node.getClass().getName() + " to " + type.getName());
        }
        return (T) value;
    }

    private static Object convert(Object node, Class<?> type) {
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return type.isInstance(plain(node)) ? plain(node) : null;
        }
        if (type == String.class) {
            return node instanceof String ? node : null;
        }
        if (type == Boolean.class || type == boolean.class) {
            return node instanceof Boolean ? node : null;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Integer.class || type == int.class) {
                // A stored number outside the int range silently wraps here, whereas Firebase
                // throws a DatabaseException for it.
                return number.intValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
            if (type == Float.class || type == float.class) {
                return number.floatValue();
            }
            return null;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        return toBean(FirebaseDatabase.children(node), type);
    }

    private static Object toBean(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method method : type.getMethods()) {
                String name = propertyName(method, false);
                if (name != null) {
                    setters.put(name, method);
                }
            }
            for (Map.Entry<String, Object> child : node.entrySet()) {
                Method setter = setters.get(child.getKey());
                Field field = setter == null ? publicField(type, child.getKey()) : null;
                Class<?> propertyType = setter != null ? setter.getParameterTypes()[0]
                        : field != null ? field.getType() : null;
                if (propertyType == null) {
                    continue;
                }
                Object value = fromTree(child.getValue(), propertyType);
                if (setter != null) {
                    setter.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot make a " + type.getName() + " (it needs a no-argument constructor)", e);
        }
    }

    /** The property a getter (or setter) stands for, or null when the method is neither. */
    private static String propertyName(Method method, boolean getter) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String prefix = null;
        if (getter && method.getParameterTypes().length == 0 && method.getReturnType() != void.class) {
            if (name.startsWith("get")) {
                prefix = "get";
            } else if (name.startsWith("is")
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                prefix = "is";
            }
        } else if (!getter && method.getParameterTypes().length == 1 && name.startsWith("set")) {
            prefix = "set";
        }
        if (prefix == null || name.length() == prefix.length()) {
            return null;
        }
        // Only the first letter is lowered, so getURL gives "uRL" here; Firebase lowers the whole
        // leading run of capitals and gives "url".
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return isProperty(field) && !Modifier.isFinal(field.getModifiers()) ? field : null;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static boolean isProperty(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }
}
