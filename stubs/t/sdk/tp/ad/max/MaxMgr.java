// Stand-in for the MAX ad network (an ad service, not rebuilt): it keeps what Init is given and
// hands out one model per ad type.
package t.sdk.tp.ad.max;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public class MaxMgr {
    private static boolean inited = false;
    public static String appKey;
    public static float ratio;
    private static final Map<TpAdType, iAdModel> models = new EnumMap<>(TpAdType.class);

    public static void Init(String _appKey, float _ratio, boolean isDebug, Context context) {
        appKey = _appKey;
        ratio = _ratio;
        inited = true;
    }

    public static boolean hasInited() {
        return inited;
    }

    public static iAdModel GetModel(TpAdType type) {
        return type == TpAdType.NONE ? null : models.computeIfAbsent(type, t -> new iAdModel() {});
    }

    public static void IntegrationChecking() {
        Log.d("Max", "integrationCheck");
    }
}
