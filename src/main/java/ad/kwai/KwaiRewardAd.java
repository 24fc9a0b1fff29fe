/*
 * Holds the one Kwai reward model, created when the class loads and handed out by AdManager.
 */
package ad.kwai;

import t.sdk.tp.ad.iAdModel;

public class KwaiRewardAd implements iAdModel {
    private static final KwaiRewardAd instance = new KwaiRewardAd();

    public static KwaiRewardAd getInstance() {
        return instance;
    }
}
