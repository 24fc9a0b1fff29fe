/*
 * Holds the one Kwai interstitial model, created when the class loads and handed out by AdManager.
 */
package ad.kwai;

import t.sdk.tp.ad.iAdModel;

public class KwaiInterstitialAd implements iAdModel {
    private static final KwaiInterstitialAd instance = new KwaiInterstitialAd();

    public static KwaiInterstitialAd getInstance() {
        return instance;
    }
}
