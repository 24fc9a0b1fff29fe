/*
 * Names the four ad libraries that the config codes select.
 */
package t.sdk.tp.logic.model;

public enum AdLibType {
    TopOn, Max, LevelPlay, Kwai
}
