/*
 * Stand-in for the work-time platform's application context: one bean per class, and system
 * parameters read from the JVM's system properties.
 */
package kd.wtc.wtbs.common.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WTCAppContextHelper {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();
    private static final WTCParam PARAM = new WTCParam();

    private WTCAppContextHelper() {
    }

    public static <T> T getBean(Class<T> type) {
        return type.cast(BEANS.computeIfAbsent(type, beanType -> {
            try {
                return beanType.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No bean of " + beanType.getName(), e);
            }
        }));
    }

    public static WTCParam getWTCParamWithSystemCompat() {
        return PARAM;
    }

    public static final class WTCParam {
        public String getString(String key, String defaultValue) {
            return System.getProperty(key, defaultValue);
        }
    }
}
