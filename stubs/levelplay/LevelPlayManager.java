// Stand-in for the LevelPlay ad network (an ad service, not rebuilt): it keeps what init is given,
// follows start and pause, and hands out one model per ad type.
package levelplay;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import t.sdk.tp.ad.iAdModel;
import t.sdk.tp.logic.model.TpAdType;

public class LevelPlayManager {
    private static boolean initialized = false;
    public static boolean started = false;
    public static String appKey;
    public static float ratio;
    private static final Map<TpAdType, iAdModel> models = new EnumMap<>(TpAdType.class);

    public static void init(String _appKey, float _ratio, boolean isDebug, Context context) {
        appKey = _appKey;
        ratio = _ratio;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void start() {
        started = true;
    }

    public static void pause() {
        started = false;
    }

    public static iAdModel getModel(TpAdType type) {
        return type == TpAdType.NONE ? null : models.computeIfAbsent(type, t -> new iAdModel() {});
    }

    public static void integrationCheck() {
        Log.d("LevelPlay", "integrationCheck");
    }
}
