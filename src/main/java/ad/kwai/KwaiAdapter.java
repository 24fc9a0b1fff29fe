/*
 * Starts the Kwai SDK once and hands out its reward and interstitial ad singletons. init guards
 * against repeat calls with two flags: initializing is set before the asynchronous KwaiSDK.Init
 * and cleared in its callback, which also stores the result in initialized.
 */
package ad.kwai;

import java.nio.charset.StandardCharsets;

import user.UserInfo;

import util.CryptoKeys;
import util.Logger;
import util.StringUtil;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

import tp.ad.kwai.api.KwaiSDK;
import tp.ad.kwai.model.SDKConfig;

public class KwaiAdapter{
    public static boolean initialized = false;
    private static boolean initializing = false;

    public static float ratio;

    public static boolean isInitialized() { return initialized; }

    public static void init(String appId,float _ratio, boolean isDebug){
        if(StringUtil.isEmpty(appId)) return;
        if(isInitialized() || initializing) return;
        initializing = true;
        ratio = _ratio;
        KwaiSDK.SetUserId(UserInfo.getInstance().userId);
        KwaiSDK.SetEnableLog(isDebug);
        SDKConfig config = new SDKConfig();
        // ISO-8859-1 maps each byte to exactly one char, so every byte value of the key survives
        // the conversion to String.
        config.aesKey = new String(CryptoKeys.aesKey, StandardCharsets.ISO_8859_1);
        config.rootUrl = "https://ads-server.example/ad/network/kwai/v1";
        config.appId = appId;
        KwaiSDK.Init(config, success -> onInitFinish(success));
    }

    private static void onInitFinish(Boolean success){
        initializing = false;
        // a failed init leaves the adapter uninitialized, so the next init tries again
        initialized = success;
        Logger.log("Kwai Init Finish");
    }

    public static iAdModel getModel(TpAdType adType) {
        switch (adType) {
            case Reward: return KwaiRewardAd.getInstance();
            case Interstitial: return KwaiInterstitialAd.getInstance();
        }
        // Other ad types have no Kwai model; AdManager.putModel drops this null.
        return null;
    }
}
