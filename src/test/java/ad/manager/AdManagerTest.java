/*
 * Checks AdManager's static start-up: how the id, key and ratio strings are parsed and handed to
 * each library, and when the manager reports ready. It also checks which models the manager gives
 * out, and how the security check and LevelPlay's start and pause follow the host. ShadowBuild
 * sets the build tags the security check reads, and ShadowLog keeps the log lines the assertions
 * read by tag. @Before clears the manager's state, and each test then calls init itself.
 */
package ad.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import appconfig.ConfigHolder;
import levelplay.LevelPlayManager;
import t.sdk.tp.ad.max.MaxMgr;
import t.sdk.tp.logic.model.AdLibType;
import t.sdk.tp.logic.model.TpAdType;
import topon.TopOnManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** AdManager keeps its state in static fields: each test starts from a manager that never ran init. */
    @Before
    public void resetManager() throws Exception {
        // Reflection reaches the private static fields. initialized is cleared so that init runs
        // in full again instead of returning at once.
        Field initialized = AdManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        for (String name : new String[]{"enabledLibs", "adModels"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            // enabledLibs and adModels are cleared in place; the cast follows each field's runtime
            // type, a Map or a List.
            if (value instanceof Map) ((Map) value).clear(); else ((java.util.List) value).clear();
        }
        // release-keys keeps securityBanned false unless a test switches to test-keys.
        ShadowBuild.setTags("release-keys");
    }

    @Test
    public void initStartsEachLibraryWithItsIdKeyAndRatio() {
        // Traced: "tpId" has no prefix and goes to TopOn, max@maxId goes to Max, and lp@lpId goes
        // to LevelPlay. The ratios give TopOn 0.5 and LevelPlay 0.2, and Max, left out, gets 1.
        AdManager.init("tpId:max@maxId:lp@lpId", "tpKey:max@maxKey:lp@lpKey", "tp@0.5:lp@0.2", false, app);

        // No looper idle is needed: all three libraries report ready during init.
        assertTrue(AdManager.isSdkReady());
        assertEquals("tpId", TopOnManager.appId);
        assertEquals("tpKey", TopOnManager.appKey);
        assertEquals(0.5f, TopOnManager.ratio, 0f);
        assertEquals("maxKey", MaxMgr.appKey);
        assertEquals(1f, MaxMgr.ratio, 0f);
        assertEquals("lpKey", LevelPlayManager.appKey);
        assertEquals(0.2f, LevelPlayManager.ratio, 0f);
    }

    @Test
    public void notReadyWhileAnEnabledLibraryIsStillInitializing() {
        // TopOn is ready at once, Kwai answers on the main looper
        AdManager.init("tp@tpId:kw@kwId", "tp@tpKey:kw@kwKey", null, false, app);
        // Ready needs every enabled library, and Kwai's answer is still queued on the looper.
        assertFalse(AdManager.isSdkReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.isSdkReady());
    }

    @Test
    public void getModelGivesTheEnabledLibrarysModel() {
        AdManager.init("tp@tpId", "tp@tpKey", null, false, app);

        // The manager gives the very instance that TopOnManager holds.
        assertSame(TopOnManager.getModel(TpAdType.Reward), AdManager.getModel(AdLibType.TopOn, TpAdType.Reward));
        assertNotNull(AdManager.getModel(AdLibType.TopOn, TpAdType.Interstitial));
        // NONE has no model, and Max has none either because it was never enabled.
        assertNull(AdManager.getModel(AdLibType.TopOn, TpAdType.NONE));
        assertNull(AdManager.getModel(AdLibType.Max, TpAdType.Reward));
    }

    @Test
    public void levelPlayFollowsTheHostAndStartRerunsTheSecurityCheck() {
        AdManager.init("lp@lpId", "lp@lpKey", null, false, app);
        assertFalse(AdManager.securityBanned);

        // Switching the tags after init shows that startLevelPlay runs the check again rather than
        // keeping init's result.
        ShadowBuild.setTags("test-keys");
        AdManager.startLevelPlay();
        assertTrue(LevelPlayManager.started);
        assertTrue(AdManager.securityBanned);
        AdManager.pauseLevelPlay();
        assertFalse(LevelPlayManager.started);
    }

    @Test
    public void securityCheckGetsTheConfigAsJsonAndSetsBanned() {
        ShadowBuild.setTags("test-keys");
        // With empty ids and keys no library starts, but the security check still runs and finds
        // test-keys.
        AdManager.init("", "", null, false, app);
        assertTrue(AdManager.securityBanned);
        // No ConfigHolder was set, so the config reaches the check as the JSON null.
        assertEquals("CheckRootOrScript config: null", ShadowLog.getLogsForTag("SecuritApi").get(0).msg);

        ConfigHolder config = new ConfigHolder();
        // The one-entry map serializes as {"level":2}. ShadowLog keeps this test's earlier line,
        // so the new one is at index 1.
        config.securitConfig = Collections.singletonMap("level", 2);
        ConfigHolder.set(config);
        ShadowBuild.setTags("release-keys");
        AdManager.startLevelPlay();
        assertFalse(AdManager.securityBanned);
        assertEquals("CheckRootOrScript config: {\"level\":2}", ShadowLog.getLogsForTag("SecuritApi").get(1).msg);
        // ConfigHolder is static and @Before leaves it alone, so the test empties it for the tests
        // that follow.
        ConfigHolder.set(null);
    }

    @Test
    public void integrationCheckReachesTheNamedLibrary() {
        // No init runs first: the check reaches each library on its own.
        AdManager.integrationCheck(AdLibType.TopOn);
        AdManager.integrationCheck(AdLibType.Max);
        AdManager.integrationCheck(AdLibType.LevelPlay);
        AdManager.integrationCheck(AdLibType.Kwai);

        // TopOn, Max and LevelPlay each write exactly one line under their own tag; Kwai is not
        // counted.
        for (String tag : new String[]{"TopOn", "Max", "LevelPlay"}) {
            assertEquals(1, ShadowLog.getLogsForTag(tag).size());
        }
    }

    @Test
    public void customMapReachesTopOn() {
        // The JSON object's entries reach TopOnManager.customMap as keys and values.
        AdManager.initCustomMap("{\"channel\":\"store\"}");

        assertEquals("store", TopOnManager.customMap.get("channel"));
    }

    @Test
    public void parsingRulesAndErrors() {
        // empty ids or keys: nothing is enabled and init stays unfinished
        AdManager.init("tp@tpId", "", null, false, app);
        assertFalse(AdManager.isSdkReady());
        // The error is this test's second "TpAd" line, at index 1.
        assertEquals("TpAd Cfg Error: appid or appkey is null", ShadowLog.getLogsForTag("TpAd").get(1).msg);

        // a non-numeric ratio throws before any library starts
        assertThrows(NumberFormatException.class, () -> AdManager.init("lp@x", "lp@y", "lp@fast", false, app));
        assertFalse(AdManager.isSdkReady());
        assertNull(AdManager.getModel(AdLibType.LevelPlay, TpAdType.Reward));

        // "a@b@c" is skipped, the last entry of a library wins, and a library needs an id and a key
        AdManager.init("a@b@c:tp@first:tp@last:max@onlyId", "tp@key:lp@onlyKey", null, false, app);
        assertEquals("last", TopOnManager.appId);
        assertNotNull(AdManager.getModel(AdLibType.TopOn, TpAdType.Reward));
        assertNull(AdManager.getModel(AdLibType.Max, TpAdType.Reward));
        assertNull(AdManager.getModel(AdLibType.LevelPlay, TpAdType.Reward));
    }
}
