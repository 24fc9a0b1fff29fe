/*
 * Turns the library codes used in the config strings into AdLibType values.
 */
package t.sdk.tp.logic.model;

public class ADConstant {
    /**
     * Maps a library code of the config strings ("tp", "max", "lp", "kw") to its library, or null
     * for an unknown code.
     */
    public static AdLibType fromCode(String code) {
        // Matching is exact and case-sensitive, so "TP" gives null; a null code throws
        // NullPointerException from the string switch.
        switch (code) {
            case "tp": return AdLibType.TopOn;
            case "max": return AdLibType.Max;
            case "lp": return AdLibType.LevelPlay;
            case "kw": return AdLibType.Kwai;
        }
        return null;
    }
}
