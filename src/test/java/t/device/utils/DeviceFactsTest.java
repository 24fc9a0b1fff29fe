/*
 * Checks the device helpers against Robolectric's settings and package manager. MiitHelper's OAID
 * comes back through its callback and is cached. PackageHelper reports the install source as JSON,
 * shares an APK through the FileProvider, and starts another app's launcher activity. Asynchronous
 * answers go into a blocking queue and are read with timed polls, so a missing answer shows up as
 * null rather than a hang.
 */
package t.device.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oaidIsReportedAndCachedAndEmptyWithoutAnId() throws Exception {
        // MiitHelper reports this ANDROID_ID as the OAID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        BlockingQueue<String> reported = new LinkedBlockingQueue<>();
        MiitHelper.fetchOaid(app, reported::add);
        assertEquals("a1b2c3", reported.poll(5, TimeUnit.SECONDS));
        // The reported id is also the cached one.
        assertEquals("a1b2c3", MiitHelper.getCachedOaid(app));
        // an answer before the timeout is armed: no "" follows it
        assertNull(reported.poll(4, TimeUnit.SECONDS));

        // a device with no id: "" after the timeout, cache as it was
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        MiitHelper.fetchOaid(app, reported::add);
        // The "" answer arrives within the 5-second poll, so the helper's timeout is shorter than
        // that.
        assertEquals("", reported.poll(5, TimeUnit.SECONDS));
        assertEquals("a1b2c3", MiitHelper.getCachedOaid(app));
    }

    @Test
    public void installSourceJsonAndLookupFailure() {
        // Utils.init runs first, as in the host; getInstallSourceJson takes no Context.
        Utils.init(app);
        // With no install source recorded, the field reads "--".
        assertTrue(PackageHelper.getInstallSourceJson().contains("\"InstallingPackageName\":\"--\""));

        // The second argument is the initiating package and the third is the installing one, as
        // the assertions read them.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.initiator", "com.android.vending");
        String json = PackageHelper.getInstallSourceJson();
        assertTrue(json, json.contains("\"InstallingPackageName\":\"com.android.vending\""));
        assertTrue(json, json.contains("\"InitiatingPackageName\":\"com.initiator\""));
    }

    @Test
    public void installApkSharesTheFileThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = PackageHelper.getApkDirPath(activity);
        assertTrue(dir.endsWith("/apks/"));
        // A missing file gives false and starts nothing.
        assertFalse(PackageHelper.installApk(activity, dir + "missing.apk"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        new File(dir).mkdirs();
        new File(dir, "game.apk").createNewFile();
        assertTrue(PackageHelper.installApk(activity, dir + "game.apk"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://t.device.api.fileprovider/apks/game.apk", intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void launchAppStartsTheLaunchIntent() {
        // A package with no launcher activity counts as not installed and cannot be launched.
        assertFalse(PackageHelper.isAppInstalled(app, "com.other.game"));
        assertFalse(PackageHelper.launchApp(app, "com.other.game"));

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.other.game";
        launcher.activityInfo.name = "com.other.game.Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        // Registering a launcher activity for the package is what makes it count as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);

        assertTrue(PackageHelper.isAppInstalled(app, "com.other.game"));
        assertTrue(PackageHelper.launchApp(app, "com.other.game"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.other.game.Main", started.getComponent().getClassName());
        // The flags are exactly FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity
        // from an Application context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
