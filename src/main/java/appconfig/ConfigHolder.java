/*
 * Keeps one app config in a static field that any caller can replace; set(null) empties it again,
 * and the security check reads securitConfig from it.
 */
package appconfig;

/**
 * The app config that the host hands in through set(). get() is null until then.
 */
public class ConfigHolder {
    private static ConfigHolder config;

    /**
     * Passed to the security check as JSON.
     */
    public Object securitConfig;

    public static ConfigHolder get() {
        return config;
    }

    public static void set(ConfigHolder c) {
        config = c;
    }
}
