/*
 * Checks the interstitial adapter through the callbacks the host records in received. It covers
 * where checkForAds takes its placement from, how fetch events become availability, and how show
 * events become shown, clicked, closed or error. Each test starts a full adapter, so the session
 * already exists.
 */
package com.fyber.mediation.nativex;

import static com.fyber.mediation.nativex.NativeXAdapterTest.configs;
import static com.fyber.mediation.nativex.NativeXAdapterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeXInterstitialAdapterTest {

    private final Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();

    private NativeXInterstitialAdapter start(String name) {
        return (NativeXInterstitialAdapter) NativeXAdapterTest.start(_activity, name).getInterstitialMediationAdapter();
    }

    @Test
    public void availabilityTakesTheContextPlacementThenTheConfigElseAnError() {
        NativeXInterstitialAdapter interstitial = start("availability");
        // A tpn_placement_id in the context data wins over the configured placement, so only
        // "contextPlacement" becomes ready.
        interstitial.getContextData().put("tpn_placement_id", "contextPlacement");
        interstitial.checkForAds(_activity);
        idle();
        assertEquals(List.of("setAdAvailable"), interstitial.received);
        assertTrue(MonetizationManager.isAdReady("contextPlacement"));
        assertFalse(MonetizationManager.isAdReady("availabilityInterstitial"));

        interstitial.getContextData().remove("tpn_placement_id");
        interstitial.checkForAds(_activity);
        idle();
        assertTrue(MonetizationManager.isAdReady("availabilityInterstitial"));

        interstitial.received.clear();
        // Outside a show, NO_AD is reported as not available; the list was cleared, so it holds
        // only this answer.
        interstitial.onEvent(AdEvent.NO_AD, null, null);
        assertEquals(List.of("setAdNotAvailable"), interstitial.received);

        Map<String, Object> configs = configs("none");
        configs.remove(NativeXAdapter.INTERSTITIAL_PLACEMENT);
        NativeXAdapter adapter = new NativeXAdapter();
        // The start still succeeds because the app id is present, and the contains checks leave
        // room for other callbacks.
        adapter.startAdapter(_activity, configs);
        NativeXInterstitialAdapter none = (NativeXInterstitialAdapter) adapter.getInterstitialMediationAdapter();
        none.checkForAds(_activity);
        idle();
        assertTrue(none.received.contains("setAdError(no_placement_id)"));
        assertFalse(none.received.contains("setAdAvailable"));
    }

    @Test
    public void showReportsShownClickedClosedAndErrors() {
        NativeXInterstitialAdapter interstitial = start("show");
        // Showing before any fetch fails at once with "Ad is not ready", which is why that error
        // heads the expected list.
        interstitial.show(_activity);
        interstitial.checkForAds(_activity);
        idle();
        interstitial.show(_activity);
        // These arrive while the show is still queued: leaving the app counts as a click, and an
        // ERROR during the show as an interstitial error.
        interstitial.onEvent(AdEvent.USER_NAVIGATES_OUT_OF_APP, null, null);
        interstitial.onEvent(AdEvent.ERROR, null, "Ad failed");
        // The queued show now runs: IMPRESSION_CONFIRMED gives interstitialShown, AD_CONVERTED
        // nothing, and DISMISSED interstitialClosed.
        idle();
        // After the dismissal, an ERROR is a fetch failure, reported as setAdNotAvailable.
        interstitial.onEvent(AdEvent.ERROR, null, "Fetch failed");
        assertEquals(List.of("interstitialError(Ad is not ready)", "setAdAvailable", "interstitialClicked",
                "interstitialError(Ad failed)", "interstitialShown", "interstitialClosed", "setAdNotAvailable"),
                interstitial.received);

        interstitial.received.clear();
        interstitial.checkForAds(_activity);
        idle();
        // With no active network, the ready ad is not shown and the error comes back during the
        // call.
        shadowOf((ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        interstitial.show(_activity);
        assertEquals(List.of("setAdAvailable", "interstitialError(Cannot show ad; No internet connection available!)"),
                interstitial.received);
    }
}
