/*
 * Parses the per-library id, key and ratio strings, starts each ad library that has both an id and
 * a key, and keeps a table of ad models per library and ad type. init fills enabledLibs, which
 * isEnabled, isSdkReady and refreshModels all read, so models are only collected for libraries
 * that init started. A root-or-script check runs on init and on startLevelPlay, and its
 * asynchronous result lands in securityBanned.
 */
package ad.manager;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appconfig.ConfigHolder;

import ad.kwai.KwaiAdapter;

import levelplay.LevelPlayManager;

import topon.TopOnManager;

import util.JsonUtil;
import util.Logger;
import util.StringUtil;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.ad.max.MaxMgr;
import t.sdk.tp.logic.model.ADConstant;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;
import t.securit.api.SecuritApi;

public class AdManager {
    private static boolean initialized = false;

    /**
     * Cleared at the start of each init that isSdkReady does not skip, then filled only with
     * libraries whose id and key were both present.
     */
    private static List<AdLibType> enabledLibs = new ArrayList<>();
    /**
     * Outer key is the library, inner key the ad type; only putModel writes here, and it never
     * stores null.
     */
    private static Map<AdLibType, Map<TpAdType, iAdModel>> adModels = new HashMap<>();

    public static boolean securityBanned = false;

    public static void runOnMainThread(Runnable r) {
        ThreadUtils.runOnUiThread(r);
    }

    public static boolean isSdkReady() {
        // Before init, enabledLibs is empty, so without this guard every library would count as
        // ready.
        if(!initialized) return false;
        // a library that is not enabled counts as ready
        return (!isEnabled(AdLibType.Max) || MaxMgr.hasInited()) &&
                (!isEnabled(AdLibType.TopOn) || TopOnManager.initialized) &&
                (!isEnabled(AdLibType.LevelPlay) || LevelPlayManager.isInitialized()) &&
                (!isEnabled(AdLibType.Kwai) || KwaiAdapter.isInitialized());
    }

    public static void startLevelPlay(){
        if(isEnabled(AdLibType.LevelPlay)) {
            LevelPlayManager.start();
        }
        checkSecurity();
    }
    public static void pauseLevelPlay() {
        if(isEnabled(AdLibType.LevelPlay)) {
            LevelPlayManager.pause();
        }
    }

    private static void checkSecurity(){
        // The security config is sent as JSON when present; a missing holder or config passes
        // null.
        SecuritApi.CheckRootOrScript(ActivityUtils.getTopActivity(), banned-> onSecurityCheck(banned),
                ConfigHolder.get() != null ? (ConfigHolder.get().securitConfig != null ? GsonUtils.toJson(ConfigHolder.get().securitConfig) : null) : null);
    }

    public static void integrationCheck(AdLibType type){
        switch (type){
            case TopOn:
                TopOnManager.integrationCheck();
                break;
            case Max:
                MaxMgr.IntegrationChecking();
                break;
            case LevelPlay:
                LevelPlayManager.integrationCheck();
                break;
        }
    }

    public static void init(String appIds, String appKeys, String ratios, boolean isDebug, Context context) {

        // A repeat call does nothing only once every enabled library is up; otherwise parsing runs
        // again and each library's own init decides whether to restart.
        if(isSdkReady()) return;
        checkSecurity();

        enabledLibs.clear();
        // On this early return enabledLibs stays empty and initialized stays false.
        if(StringUtil.isEmpty(appIds) || StringUtil.isEmpty(appKeys)) {
            Logger.error("TpAd Cfg Error: appid or appkey is null");
            return;
        }

         Map<AdLibType,AdLibConfig> adLibConfig = new HashMap<>();
        // entries are separated by ':', each is "code@value", or only "value" for TopOn
        for (String cfg : appIds.split(":")) {
            String[] temp = cfg.split("@");
            if (temp.length != 2 && temp.length != 1) continue;
            // Example: "kw@abc" splits into ["kw","abc"], so the type is ADConstant.fromCode("kw")
            // and the value "abc"; a bare "abc" goes to TopOn; "a@b@c" has three parts and is
            // skipped. A later entry for the same library overwrites an earlier one.
            AdLibType type = temp.length == 1 ? AdLibType.TopOn : ADConstant.fromCode(temp[0]);
            String appId = temp[temp.length == 1 ? 0 : 1];
            if (!adLibConfig.containsKey(type)) adLibConfig.put(type,new AdLibConfig());
            adLibConfig.get(type).appId = appId;
        }
        for (String cfg : appKeys.split(":")) {
            String[] temp = cfg.split("@");
            if (temp.length != 2 && temp.length != 1) continue;
            AdLibType type = temp.length == 1 ? AdLibType.TopOn : ADConstant.fromCode(temp[0]);
            String appKey = temp[temp.length == 1 ? 0 : 1];
            if (!adLibConfig.containsKey(type)) adLibConfig.put(type,new AdLibConfig());
            adLibConfig.get(type).appKey = appKey;
        }
        // Without ratios, only the library coded "kw" gets 0.7; every other library keeps
        // AdLibConfig's default of 1.
        if(StringUtil.isEmpty(ratios)) ratios = "kw@0.7";
        for (String cfg : ratios.split(":")) {
            String[] temp = cfg.split("@");
            if (temp.length != 2 && temp.length != 1) continue;
            AdLibType type = temp.length == 1 ? AdLibType.TopOn : ADConstant.fromCode(temp[0]);
            String ratio = temp[temp.length == 1 ? 0 : 1];
            if (!adLibConfig.containsKey(type)) adLibConfig.put(type,new AdLibConfig());
            // A non-numeric ratio makes Float.parseFloat throw, which ends init before any library
            // is started.
            adLibConfig.get(type).ratio = Float.parseFloat(ratio);
        }

        for (Map.Entry<AdLibType, AdLibConfig> kv : adLibConfig.entrySet()) {
            AdLibConfig config = kv.getValue();
            // Max and LevelPlay use only the key but still need an id entry to pass this check.
            if(StringUtil.isEmpty(config.appId) || StringUtil.isEmpty(config.appKey)) continue;
            switch (kv.getKey()) {
                case TopOn:
                    TopOnManager.init(config.appId,config.appKey,config.ratio,isDebug,context);
                    break;
                case Max:
                    MaxMgr.Init(config.appKey,config.ratio,isDebug,context);
                    break;
                case LevelPlay:
                    LevelPlayManager.init(config.appKey,config.ratio,isDebug,context);
                    break;
                case Kwai:
                    KwaiAdapter.init(config.appId,config.ratio,isDebug);
                    break;
            }
            // Added as soon as its init is called, though that init may finish later; isSdkReady
            // checks the library's own flag.
            enabledLibs.add(kv.getKey());
        }
        // Must follow filling enabledLibs, since refreshModels asks only enabled libraries for
        // models.
        refreshModels();

        initialized = true;
    }

    private static boolean isEnabled(AdLibType lib) {
        return enabledLibs.contains(lib);
    }

    public static void initCustomMap(String customMapJson){
        Map tpAdCustomMap = JsonUtil.fromJson(customMapJson, Map.class);
        Logger.log("AdManager","initCustomMap: customMapJson:" +customMapJson + " customMap:" +tpAdCustomMap);
        TopOnManager.setCustomMap(tpAdCustomMap);
    }

    public static iAdModel getModel(AdLibType lib, TpAdType type) {
        // Null means the library was never enabled or has no model of that type.
        if(!adModels.containsKey(lib)) return null;
        if(!adModels.get(lib).containsKey(type)) return null;
        return adModels.get(lib).get(type);
    }

    public static void refreshModels() {
        for (TpAdType value : TpAdType.values()) {
            if (value == TpAdType.NONE) continue;
            if (isEnabled(AdLibType.TopOn)) putModel(AdLibType.TopOn, value, TopOnManager.getModel(value));
            if (isEnabled(AdLibType.Max)) putModel(AdLibType.Max, value, MaxMgr.GetModel(value));
            if (isEnabled(AdLibType.LevelPlay)) putModel(AdLibType.LevelPlay, value, LevelPlayManager.getModel(value));
            if (isEnabled(AdLibType.Kwai)) putModel(AdLibType.Kwai, value, KwaiAdapter.getModel(value));
        }
    }

    public static void putModel(AdLibType lib, TpAdType type, iAdModel model) {
        // Dropping nulls keeps a null from getModel meaning only that no model exists.
        if(model == null) return;
        if(!adModels.containsKey(lib)) adModels.put(lib, new HashMap<>());
        adModels.get(lib).put(type, model);
    }

    private static void onSecurityCheck(Boolean banned){
        securityBanned = banned;
        Logger.log("isSecurityBan:" + banned);
    }

    private static class AdLibConfig{
        public String appId;
        public String appKey;
        public float ratio = 1f;
    }
}
