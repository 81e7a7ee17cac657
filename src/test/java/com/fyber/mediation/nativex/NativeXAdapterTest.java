/*
 * Checks how the adapter starts: it refuses without an app id, maps the buildType config to the
 * network's build type, disables backup ads, and creates a session. That session's completion
 * pre-caches a video or fetches whatever was asked for while it waited. The static helpers
 * configs, start and idle are shared with the interstitial and rewarded video tests.
 * MonetizationManager and SharedPreferenceManager keep their state in statics that nothing resets,
 * so each test picks its own placement names, and the order of checks within a test matters.
 */
package com.fyber.mediation.nativex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nativex.common.SharedPreferenceManager;
import com.nativex.monetization.MonetizationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeXAdapterTest {

    private final Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The host's configs: an app id and a placement for each format, named after the test. */
    static Map<String, Object> configs(String name) {
        // Placements carry the name as a prefix, so configs("start") gives "startInterstitial" and
        // "startVideo"; since ready placements live in a static set, distinct names keep ads
        // fetched in one test from being ready in another.
        Map<String, Object> configs = new HashMap<>();
        configs.put(NativeXAdapter.APP_ID, "app");
        configs.put(NativeXAdapter.INTERSTITIAL_PLACEMENT, name + "Interstitial");
        configs.put(NativeXAdapter.REWARDED_VIDEO_PLACEMENT, name + "Video");
        return configs;
    }

    /** Starts the adapter as the host does, with pre-caching on. */
    static NativeXAdapter start(Activity activity, String name) {
        // Pre-caching is on because a fresh adapter's disabled flag stays false until
        // setPrecachingDisabled is called; the assertion fails the test here if the start is
        // refused.
        NativeXAdapter adapter = new NativeXAdapter();
        assertTrue(adapter.startAdapter(activity, configs(name)));
        return adapter;
    }

    static void idle() {
        // Runs what was posted to the main looper, such as the events of
        // MonetizationManager.showAd; until then they wait in the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startNeedsAnAppIdThenCreatesTheSessionAndBothAdapters() {
        NativeXAdapter adapter = new NativeXAdapter();
        Map<String, Object> configs = configs("start");
        configs.remove(NativeXAdapter.APP_ID);
        // Without an app id the start returns false and neither format adapter is created.
        assertFalse(adapter.startAdapter(_activity, configs));
        assertNull(adapter.getInterstitialMediationAdapter());
        assertNull(adapter.getVideoMediationAdapter());

        adapter = start(_activity, "start");
        // Started on the main thread, the session completes during startAdapter, because
        // createSession calls its listener at once.
        assertTrue(adapter._isInitialized);
        assertNotNull(adapter.getInterstitialMediationAdapter());
        assertNotNull(adapter.getVideoMediationAdapter());
        assertTrue(MonetizationManager.isBackupAdsDisabled());
    }

    @Test
    public void buildTypeIsUnityOnlyForUnityInAnyLetterCase() {
        // Each pair is the buildType config and the expected build type, and the first value is
        // also the assertion message; null gives "Fyber", as any text other than unity does.
        String[][] cases = {{"uNiTy", "Fyber-unity"}, {null, "Fyber"}, {"Android", "Fyber"}};
        for (String[] c : cases) {
            Map<String, Object> configs = configs("build");
            configs.put("buildType", c[0]);
            new NativeXAdapter().startAdapter(_activity, configs);
            assertEquals(c[0], c[1], SharedPreferenceManager.getBuildType());
        }
    }

    // One test, so that Lightning Play, which stays disabled once it is, is seen enabled first.
    @Test
    public void sessionFetchesAVideoWhenPrecachingIsOnOrAnAdWasAskedFor() throws InterruptedException {
        NativeXAdapter adapter = start(_activity, "precached");
        idle();
        assertFalse(MonetizationManager.isLightningPlayDisabled());
        assertEquals(List.of("sendValidationEvent(Success)"), adapter.getVideoMediationAdapter().received);

        adapter = new NativeXAdapter();
        adapter.setPrecachingDisabled(true);
        assertTrue(adapter.startAdapter(_activity, configs("notPrecached")));
        idle();
        assertTrue(MonetizationManager.isLightningPlayDisabled());
        assertEquals(List.of(), adapter.getVideoMediationAdapter().received);

        // Started off the UI thread, the session waits for it, and an interstitial and a video asked for
        // meanwhile are fetched.
        final NativeXAdapter late = new NativeXAdapter();
        late.setPrecachingDisabled(true);
        Thread host = new Thread(new Runnable() {
            @Override
            public void run() {
                late.startAdapter(_activity, configs("asked"));
            }
        });
        host.start();
        host.join();
        assertFalse(late._isInitialized);
        ((NativeXInterstitialAdapter) late.getInterstitialMediationAdapter()).checkForAds(_activity);
        late.getVideoMediationAdapter().videosAvailable(_activity);
        idle();
        assertTrue(late._isInitialized);
        assertEquals(List.of("setAdAvailable"), late.getInterstitialMediationAdapter().received);
        assertEquals(List.of("sendValidationEvent(Success)"), late.getVideoMediationAdapter().received);
    }
}
