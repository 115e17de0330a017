/*
 * Stand-in for the work-time platform's DynamicObject utilities.
 */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public final class WTCDynamicObjectUtils {
    private WTCDynamicObjectUtils() {
    }

    /** The referenced base data's id, or the id already stored in the property. */
    public static long getBaseDataId(DynamicObject dynamicObject, String property) {
        Object value = dynamicObject.get(property);
        return value instanceof DynamicObject ? ((DynamicObject) value).getLong("id") : dynamicObject.getLong(property);
    }
}
