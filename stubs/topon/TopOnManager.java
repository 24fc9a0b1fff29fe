// Stand-in for the TopOn ad network (an ad service, not rebuilt): it keeps what init is given and
// hands out one model per ad type.
package topon;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public class TopOnManager {
    public static boolean initialized = false;
    public static String appId, appKey;
    public static float ratio;
    public static Map customMap;
    private static final Map<TpAdType, iAdModel> models = new EnumMap<>(TpAdType.class);

    public static void init(String _appId, String _appKey, float _ratio, boolean isDebug, Context context) {
        appId = _appId;
        appKey = _appKey;
        ratio = _ratio;
        initialized = true;
    }

    public static iAdModel getModel(TpAdType type) {
        return type == TpAdType.NONE ? null : models.computeIfAbsent(type, t -> new iAdModel() {});
    }

    public static void integrationCheck() {
        Log.d("TopOn", "integrationCheck");
    }

    public static void setCustomMap(Map map) {
        customMap = map;
    }
}
