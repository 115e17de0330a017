/*
 * Stand-in for the platform's resource manager: hands back the given text, untranslated.
 */
package kd.bos.dataentity.resource;

public final class ResManager {
    private ResManager() {
    }

    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
