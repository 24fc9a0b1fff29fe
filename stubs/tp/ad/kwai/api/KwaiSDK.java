// Stand-in for the Kwai ad SDK (an ad SDK, not rebuilt): it keeps the config and the user, calls
// Init back on the main thread, and takes the country from the device's locale. The system
// property "kwai.server.url" points it at an ad server other than the config's rootUrl.
package tp.ad.kwai.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

import tp.ad.kwai.api.Callback.TpAction.Action1;
import tp.ad.kwai.model.SDKConfig;

public class KwaiSDK {
    public static SDKConfig config;
    public static String userId;
    public static String country;
    private static boolean enableLog;

    public static void SetUserId(String id) {
        userId = id;
    }

    public static void SetEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void Init(SDKConfig _config, Action1<Boolean> cb) {
        config = _config;
        new Handler(Looper.getMainLooper()).post(() -> cb.Invoke(true));
    }

    /**
     * Calls back false when the device has no country.
     */
    public static void RefreshCountry(Action1<Boolean> cb) {
        country = Locale.getDefault().getCountry();
        if (enableLog) Log.d("KwaiSDK", "country: " + country);
        cb.Invoke(!country.isEmpty());
    }

    public static String serverUrl() {
        return System.getProperty("kwai.server.url", config.rootUrl);
    }
}
