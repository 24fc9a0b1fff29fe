/*
 * Checks that Kwai, started through AdManager, hands out its models and posts ad requests to a
 * local server. Before each test, the setup sets the user, runs init with kw@app9 and kw@key9, and
 * idles the main looper so Kwai's init finishes. It then starts a fresh server and puts its URL in
 * kwai.server.url. post() sets the token, sends a reward request for pid3, and waits for the
 * callback, which gives success and the answer body. The server echoes the post with an added ad
 * field, so the assertions find the post's own fields in the answer.
 */
package kwai.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ad.kwai.KwaiAdapter;
import ad.kwai.KwaiInterstitialAd;
import ad.kwai.KwaiRewardAd;
import ad.manager.AdManager;
import kwaiserver.KwaiAdServer;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;
import tp.ad.kwai.model.AdFormat;
import user.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class KwaiPostHelperTest {
    private HttpServer server;

    /** Kwai starts through AdManager once; later calls find the manager ready and return at once. */
    @Before
    public void startKwaiAndServer() throws Exception {
        // userId is set before init, and the post's userId field carries it.
        UserInfo.getInstance().userId = "user7";
        AdManager.init("kw@app9", "kw@key9", null, false, RuntimeEnvironment.getApplication());
        // Kwai's init answer is queued on the main looper; idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        server = KwaiAdServer.start(0);
        System.setProperty("kwai.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The post's country comes from the default Locale, so US gives "US".
        Locale.setDefault(Locale.US);
    }

    @After
    public void stopServer() {
        // A new server starts before every test, so each one is stopped here.
        server.stop(0);
    }

    private static String[] post(String token) throws Exception {
        KwaiPostHelper.setToken(token);
        CompletableFuture<String[]> result = new CompletableFuture<>();
        KwaiPostHelper.postRequest("pid3", AdFormat.Reward, (ok, answer) -> result.complete(new String[]{String.valueOf(ok), answer}));
        // get() blocks until the callback completes the future, or throws TimeoutException after
        // ten seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void initThroughAdManagerStartsKwaiAndHandsOutItsModels() {
        assertTrue(KwaiAdapter.isInitialized());
        assertSame(KwaiRewardAd.getInstance(), AdManager.getModel(AdLibType.Kwai, TpAdType.Reward));
        assertSame(KwaiInterstitialAd.getInstance(), AdManager.getModel(AdLibType.Kwai, TpAdType.Interstitial));
        assertNull(AdManager.getModel(AdLibType.Kwai, TpAdType.NONE));
    }

    @Test
    public void aFailedKwaiInitIsRetriedByTheNextInit() throws Exception {
        // onInitFinish takes a boxed Boolean, so the lookup needs Boolean.class. Invoking it with
        // false leaves Kwai uninitialized.
        Method onInitFinish = KwaiAdapter.class.getDeclaredMethod("onInitFinish", Boolean.class);
        onInitFinish.setAccessible(true);
        onInitFinish.invoke(null, false);
        assertFalse(KwaiAdapter.isInitialized());

        // The second init does not just return: Kwai starts again, and the idle lets it finish.
        AdManager.init("kw@app9", "kw@key9", null, false, RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KwaiAdapter.isInitialized());
    }

    @Test
    public void postRequestSendsTheAdRequestWithTheToken() throws Exception {
        String[] result = post("token1");

        assertEquals("true", result[0]);
        assertTrue(result[1], result[1].contains("\"pid\":\"pid3\""));
        assertTrue(result[1], result[1].contains("\"userId\":\"user7\""));
        assertTrue(result[1], result[1].contains("\"appId\":\"app9\""));
        // The server builds ad from format, pid and country: "reward ad for pid3 in US".
        assertTrue(result[1], result[1].contains("\"ad\":\"reward ad for pid3 in US\""));
    }

    @Test
    public void refusedPostsAndNoCountry() throws Exception {
        String[] noToken = post(null);
        assertEquals("false", noToken[0]);
        // With no token, the server answers 403 with {"error":"no token"}, and the callback gets
        // false with that body.
        assertTrue(noToken[1], noToken[1].contains("no token"));

        // Locale.ENGLISH has no country; the post then fails with a null answer.
        Locale.setDefault(Locale.ENGLISH);
        String[] noCountry = post("token1");
        assertEquals("false", noCountry[0]);
        assertNull(noCountry[1]);
    }
}
