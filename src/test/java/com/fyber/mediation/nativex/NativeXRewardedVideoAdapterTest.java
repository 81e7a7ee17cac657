/*
 * Checks the rewarded video adapter: availability answers sent as sendValidationEvent, a play
 * reported as started, played and closed, and a new fetch after each play. The pre-cache asked for
 * at start delivers its Success at the first idle.
 */
package com.fyber.mediation.nativex;

import static com.fyber.mediation.nativex.NativeXAdapterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.nativex.monetization.enums.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeXRewardedVideoAdapterTest {

    private final Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts the adapter; with pre-caching on, the session's video is fetched once the main looper runs. */
    private NativeXRewardedVideoAdapter start(String name) {
        return (NativeXRewardedVideoAdapter) NativeXAdapterTest.start(_activity, name).getVideoMediationAdapter();
    }

    @Test
    public void availabilityAnswersSuccessNoVideoOrError() {
        NativeXRewardedVideoAdapter video = start("availability");
        idle();
        video.videosAvailable(_activity);
        // After the pre-cache's Success and the answer to videosAvailable, NO_AD maps to
        // NoVideoAvailable and an ERROR outside a show maps to Error.
        video.onEvent(AdEvent.NO_AD, null, null);
        video.onEvent(AdEvent.ERROR, null, "Fetch failed");
        assertEquals(List.of("sendValidationEvent(Success)", "sendValidationEvent(Success)",
                "sendValidationEvent(NoVideoAvailable)", "sendValidationEvent(Error)"), video.received);
    }

    @Test
    public void playRewardsOnlyAConvertedVideoAndFetchesTheNext() {
        NativeXRewardedVideoAdapter video = start("play");
        idle();
        video.received.clear();
        // The queued show sends IMPRESSION_CONFIRMED, AD_CONVERTED and DISMISSED in order, giving
        // started, played and close, then Success from fetching the next video.
        video.startVideo(_activity);
        idle();
        assertEquals(List.of("notifyVideoStarted", "setVideoPlayed", "notifyCloseEngagement",
                "sendValidationEvent(Success)"), video.received);

        video.received.clear();
        // DISMISSED without AD_CONVERTED closes and fetches again, but gives no setVideoPlayed.
        video.onEvent(AdEvent.DISMISSED, null, null);
        assertEquals(List.of("notifyCloseEngagement", "sendValidationEvent(Success)"), video.received);
    }

    @Test
    public void playFailsWhenNotReadyOrOffline() {
        NativeXRewardedVideoAdapter video = start("fail");
        // Nothing is fetched yet, so this play fails ahead of the pre-cache's Success; the offline
        // play below fails during the call.
        video.startVideo(_activity);
        idle();
        shadowOf((ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video.startVideo(_activity);
        assertEquals(List.of("notifyVideoError", "sendValidationEvent(Success)", "notifyVideoError"), video.received);
    }

    @Test
    public void errorIsAPlaybackErrorOnlyWhileShowing() {
        NativeXRewardedVideoAdapter video = start("error");
        idle();
        video.received.clear();
        video.startVideo(_activity);
        // Sent while the show is queued, this ERROR is a playback error; the show still plays at
        // the idle, and the later ERROR counts as a fetch failure.
        video.onEvent(AdEvent.ERROR, null, "Playback failed");
        idle();
        video.onEvent(AdEvent.ERROR, null, "Fetch failed");
        assertEquals(List.of("notifyVideoError", "notifyVideoStarted", "setVideoPlayed", "notifyCloseEngagement",
                "sendValidationEvent(Success)", "sendValidationEvent(Error)"), video.received);
    }
}
