/*
 * Stand-in for the platform's entity service helper: reads whole rows of one entity from the
 * in-memory store (the field list is not applied).
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    /** The rows meeting every filter. */
    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return InMemoryStore.rows(entityName).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] ids) {
        return loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", Arrays.asList(ids))});
    }
}
