/*
 * Fetches the device OAID through MdidSdkHelper on a background thread, hands it to an
 * AppIdsUpdater and caches it in PrefStore under "OAID". fetchOaid loads the native library. The
 * worker thread then sets the updater, initialises the SDK with this helper as listener, waits a
 * second and arms a 2 s timeout. The first of the SDK callback, an init exception or the timeout
 * wins: OnSupport cancels the timer and delivers the OAID, or "" when there is none, and later
 * calls find the timer gone and return.
 */
package t.device.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Timer;
import java.util.TimerTask;

public class MiitHelper implements IIdentifierListener {
    public final static String TAG = MiitHelper.class.getSimpleName();
    public final boolean enabled = true;
    /**
     * timedOut and timeoutTimer belong to one fetch; timeoutTimer is null once the fetch has its
     * answer.
     */
    public boolean timedOut = false;
    /**
     * Created with the helper, so its timer thread exists from construction; cancelTimeout ends
     * that thread and nulls the field, which marks the fetch as answered.
     */
    private Timer timeoutTimer = new Timer();
    private AppIdsUpdater updater;
    private Context context;

    public MiitHelper(Context context) {
        this.context = context;
    }

    private int initSdk(Context context) {
        int errCode;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception ex) {
            Log.e(TAG, "OAID Get With Exception", ex);
            OnSupport(false, null);
            // Matches a code checked in initAndLogResult, so the exception case is logged there
            // too, after OnSupport has already delivered "" to the updater.
            return 1008615;
        }

        return errCode;
    }

    public static void fetchOaid(Context context, AppIdsUpdater updater) {
        MiitHelper miitHelper = new MiitHelper(context);
        // Loaded on the calling thread; if loading fails the error is thrown there and no worker
        // thread starts.
        System.loadLibrary("secsdk");
        new Thread(() -> fetchInBackground(miitHelper, updater, context)).start();
    }

    private static void fetchInBackground(MiitHelper miitHelper, AppIdsUpdater updater, Context context) {
        // The updater must be set before initSdk, since an init exception calls OnSupport straight
        // away.
        miitHelper.updater = updater;
        miitHelper.initAndLogResult(context);
        try {
            // The timeout is armed only after this pause, and only while no answer has come.
            // Without a callback, the fallback arrives about 3 s after start (1000 ms + 2000 ms).
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        miitHelper.startTimeout();
    }

    public static String getCachedOaid(Context context) {
        return PrefStore.getString(context, "OAID", "");
    }

    @Override
    public synchronized void OnSupport(boolean supported, IdSupplier idSupplier) {
        Log.d(TAG, "supplier" + idSupplier);
        // Once the fetch has its answer or the timeout has fired, later SDK results are dropped
        // and not cached.
        if (timedOut || timeoutTimer == null)
            return;

        cancelTimeout();


        // Reached from the timeout task and from an init exception; both report "" to the updater
        // and cache nothing.
        if (idSupplier == null) {
            if (updater != null)
                updater.onIdsValid("");
            return;
        }

        StringBuilder builder = new StringBuilder();
        String oaid = idSupplier.getOAID();
        builder.append("support: ").append(supported ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        Log.d(TAG, builder.toString());
        // The OAID is cached even when supported is false.
        PrefStore.putString(context, "OAID", oaid);
        if (updater != null)
            updater.onIdsValid(oaid);
    }

    public void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public synchronized void startTimeout() {
        // A null timer here means OnSupport already answered during the one-second pause, so no
        // timeout is armed.
        if (timeoutTimer == null) return;
        timedOut = false;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "IsTimout");
                OnSupport(false, null);
                // Set after OnSupport has already nulled the timer, so both guards in OnSupport
                // now reject later SDK callbacks.
                timedOut = true;
                timeoutTimer = null;
            }
        };
        timeoutTimer.schedule(task, 2000);
    }

    public void initAndLogResult(Context context) {
        int code = initSdk(context);
        // Result codes returned by MdidSdkHelper.InitSdk
        if (code == 1008612) {
            Log.d(TAG, "getDeviceIds: error：不支持的设备");
        } else if (code == 1008613) {
            Log.d(TAG, "getDeviceIds: error：加载配置文件出错");
        } else if (code == 1008611) {
            Log.d(TAG, "getDeviceIds: error：不支持的设备厂商");
        } else if (code == 1008614) {
            Log.d(TAG, "getDeviceIds: error：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (code == 1008615) {
            Log.d(TAG, "getDeviceIds: error：反射调用出错");
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
