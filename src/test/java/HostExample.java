/*
 * Runs the host app's start-up from end to end under Robolectric and prints what each part
 * reports. It builds a themed activity, accepts the consent dialog, sets the user, and starts the
 * ad libraries from the ad.ids, ad.keys and ad.ratios properties. Then it fetches the OAID and the
 * install source. Last, it starts a local ad server, points KwaiPostHelper at it through
 * kwai.server.url, and posts one reward request. It waits up to ten seconds for each asynchronous
 * answer.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ad.manager.AdManager;
import kwai.bridge.KwaiPostHelper;
import kwaiserver.KwaiAdServer;
import t.device.api.R;
import t.device.ui.PrivacyAgreement;
import t.device.utils.MiitHelper;
import t.device.utils.PackageHelper;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;
import tp.ad.kwai.model.AdFormat;
import user.UserInfo;

/**
 * The host app's part, run under Robolectric: mvn -B test -Dtest=HostExample
 * Config strings: -Dad.ids=... -Dad.keys=... -Dad.ratios=...
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // utilcode gets the application before any helper below uses it.
        Utils.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup() runs onCreate, so the dialog shown on this activity gets
        // an AppCompat theme.
        host.get().setTheme(R.style.Theme_AppCompat_Light);
        Activity activity = host.setup().get();

        PrivacyAgreement.showIfNotAgreed(activity, agreed -> System.out.println("consent: agreed=" + agreed));
        // Tapping agree closes the dialog and calls the callback with true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        UserInfo.getInstance().userId = "player-1";
        // Entries are lib@value joined by ':'. An entry with no prefix, such as tpApp, goes to
        // TopOn, as AdManagerTest shows. A library given no ratio gets 1, so Max and LevelPlay run
        // at 1 here.
        AdManager.init(System.getProperty("ad.ids", "tpApp:max@maxApp:lp@lpApp:kw@kwApp"),
                System.getProperty("ad.keys", "tpKey:max@maxKey:lp@lpKey:kw@kwKey"),
                System.getProperty("ad.ratios", "tp@0.5:kw@0.7"), true, activity);
        // Kwai reports its init on the main looper; idling the looper lets that report run before
        // isSdkReady is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ads: ready=" + AdManager.isSdkReady() + " security banned=" + AdManager.securityBanned);
        for (AdLibType lib : AdLibType.values()) {
            System.out.println("ads: " + lib + " reward model=" + AdManager.getModel(lib, TpAdType.Reward));
        }

        CompletableFuture<String> oaid = new CompletableFuture<>();
        // The callback gives the device's OAID, or "" once the helper's timeout passes; get()
        // waits at most ten seconds.
        MiitHelper.fetchOaid(activity, oaid::complete);
        System.out.println("oaid: \"" + oaid.get(10, TimeUnit.SECONDS) + "\"");

        System.out.println("install source: " + PackageHelper.getInstallSourceJson());

        // Port 0 takes any free port, so the URL can be set only after the server has one.
        HttpServer server = KwaiAdServer.start(0);
        System.setProperty("kwai.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Without a token, the server answers 403 and the callback gets false.
        KwaiPostHelper.setToken("example-token");
        CompletableFuture<String> answer = new CompletableFuture<>();
        KwaiPostHelper.postRequest("example-pid", AdFormat.Reward, (ok, body) -> answer.complete(ok + " " + body));
        System.out.println("kwai post: " + answer.get(10, TimeUnit.SECONDS));
        server.stop(0);
    }
}
