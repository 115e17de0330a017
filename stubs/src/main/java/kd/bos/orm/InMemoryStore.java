/*
 * Stand-in for the platform's database: entity name -> rows, filled from a JSON file whose top
 * level maps each entity name to an array of rows. JSON objects become DynamicObjects, arrays of
 * objects DynamicObjectCollections, whole numbers Long, decimals BigDecimal, and strings written
 * yyyy-MM-dd or yyyy-MM-dd HH:mm:ss Dates. Reads hand out deep copies.
 */
package kd.bos.orm;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public final class InMemoryStore {
    private static final Map<String, List<DynamicObject>> ENTITIES = new HashMap<>();

    private InMemoryStore() {
    }

    /** Replaces everything stored with the entities of the JSON file. */
    public static synchronized void load(InputStream json) throws IOException {
        ENTITIES.clear();
        new ObjectMapper().readTree(json).fields().forEachRemaining(entity ->
                ENTITIES.put(entity.getKey(), (DynamicObjectCollection) toValue(entity.getValue())));
    }

    public static synchronized List<DynamicObject> rows(String entityName) {
        return ENTITIES.getOrDefault(entityName, new ArrayList<>()).stream()
                .map(DynamicObject::copy).collect(Collectors.toList());
    }

    /** The stored row itself, for the stand-ins that write; null when there is none. */
    public static synchronized DynamicObject stored(String entityName, long id) {
        return ENTITIES.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(row -> row.getLong("id") == id).findFirst().orElse(null);
    }

    public static Object toValue(JsonNode node) {
        if (node.isObject()) {
            DynamicObject object = new DynamicObject();
            node.fields().forEachRemaining(field -> object.set(field.getKey(), toValue(field.getValue())));
            return object;
        }
        if (node.isArray()) {
            List<Object> values = new ArrayList<>();
            node.forEach(element -> values.add(toValue(element)));
            if (!values.stream().allMatch(DynamicObject.class::isInstance)) {
                return values;
            }
            DynamicObjectCollection rows = new DynamicObjectCollection();
            values.forEach(row -> rows.add((DynamicObject) row));
            return rows;
        }
        if (node.isIntegralNumber()) {
            return node.longValue();
        }
        if (node.isNumber()) {
            return node.decimalValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isTextual()) {
            Date date = parseDate(node.textValue());
            return date == null ? node.textValue() : date;
        }
        return null;
    }

    /** A date written yyyy-MM-dd or yyyy-MM-dd HH:mm:ss; null for any other text. */
    public static Date parseDate(String text) {
        String pattern = text.matches("\\d{4}-\\d{2}-\\d{2}") ? "yyyy-MM-dd"
                : text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? "yyyy-MM-dd HH:mm:ss" : null;
        try {
            return pattern == null ? null : new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
