package t.sdk.tp.ad;

/**
 * An ad that one ad library shows for one ad type.
 */
public interface iAdModel {
}
