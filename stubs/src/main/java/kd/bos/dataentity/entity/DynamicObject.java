/*
 * Stand-in for the platform's DynamicObject: a bag of named properties. A dotted name reads through
 * the referenced object (attfile.id).
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * A name that is not set gives null in this stub, unlike the platform's DynamicObject, which
     * throws for a property its entity type does not define.
     */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return properties.get(name);
        }
        Object reference = properties.get(name.substring(0, dot));
        return reference instanceof DynamicObject ? ((DynamicObject) reference).get(name.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        properties.put(name, value);
    }

    public long getLong(String name) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = properties.get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection collection = new DynamicObjectCollection();
        properties.put(name, collection);
        return collection;
    }

    /**
     * Reads the property named id, where the platform's object reads its type's primary key
     * property.
     */
    public Object getPkValue() {
        return properties.get("id");
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** A deep copy: referenced objects and entry rows are copied too. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject();
        properties.forEach((name, value) -> copy.set(name, copyValue(value)));
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).copy();
        }
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy()));
            return rows;
        }
        return value;
    }
}
