/*
 * Gathers package utilities. It reports how this app was installed as JSON, builds the APK cache
 * folder path and starts the system installer for a downloaded APK. It also launches or checks
 * other apps through their launcher intents. Activity starts go through two small wrappers that
 * log, skip a null intent and otherwise call startActivity.
 */
package t.device.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.safedk.android.utils.Logger;

import java.io.File;

import t.device.api.InstallSource;

public class PackageHelper {
    private final static String TAG = "PackageHelper";

    public static String getInstallSourceJson() {
        PackageManager manager = Utils.getApp().getPackageManager();
        InstallSource source = new InstallSource();
        try {
            // On API 30 and later the install source comes from getInstallSourceInfo, with the
            // package source added from API 33; older versions only offer getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                source.OriginatingPackageName = manager.getInstallSourceInfo(AppUtils.getAppPackageName()).getOriginatingPackageName();
                source.InstallingPackageName = manager.getInstallSourceInfo(AppUtils.getAppPackageName()).getInstallingPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    source.PackageSource = manager.getInstallSourceInfo(AppUtils.getAppPackageName()).getPackageSource();
                }
                source.InitiatingPackageName = manager.getInstallSourceInfo(AppUtils.getAppPackageName()).getInitiatingPackageName();
            } else {
                source.InstallingPackageName = manager.getInstallerPackageName(AppUtils.getAppPackageName());
            }

        } catch (Exception e) {
            // Any failure sets InstallingPackageName to "--"; fields filled before the failure
            // keep their values.
            source.InstallingPackageName = "--";
            e.printStackTrace();
        }
        return GsonUtils.toJson(source);
    }

    public static String getApkDirPath(Context context) {
        // Ends in a slash so callers can append a file name directly.
        return context.getExternalCacheDir().getPath() + "/apks/";

    }

    public static boolean installApk(Activity activity, String path) {
        /************安装应用***************/
        File apkFile = new File(path);

        if (apkFile.exists()) {
            startInstallIntent(activity, path);
            // true means the installer was asked to open, not that the install finished.
            return true;
        } else {
            return false;
        }
    }

    public static boolean launchApp(Context context, String packagename) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (launchIntent != null) {
            // NEW_TASK is needed because the start may come from a non-Activity context.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityFromContext(context, launchIntent);
            return true;
        }

        return false;
    }

    private static void startInstallIntent(Activity activity, String path) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uriForFile;
        File file = new File(path);
        Log.d(TAG, "安装路径==" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uriForFile = Uri.fromFile(file);
        }
        // The APK MIME type routes the intent to the system package installer.
        installIntent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        startActivityFromActivity(activity, installIntent);
    }

    public static boolean isAppInstalled(Context context, String packagename) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        // Only packages with a launcher activity count as installed here.
        return launchIntent != null;
    }

    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
