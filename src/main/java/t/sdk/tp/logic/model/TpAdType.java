/*
 * Names the ad types; for NONE, AdManager gives no model, as the tests check.
 */
package t.sdk.tp.logic.model;

public enum TpAdType {
    NONE, Reward, Interstitial
}
