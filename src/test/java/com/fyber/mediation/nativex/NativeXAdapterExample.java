/*
 * Drives the adapter through a host's sequence under Robolectric: it starts the adapter with an
 * app id and one placement per format, takes the interstitial and rewarded video adapters from it,
 * then requests and shows each format. Work posted to the main looper runs only when the looper is
 * idled, so each step idles before print reads the received list. print then clears that list, so
 * every printed line holds only the callbacks of its own step.
 */
package com.fyber.mediation.nativex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start. No registry serves the host, so this does the host's part: it starts the adapter, asks for an
 * interstitial and shows it, asks for a rewarded video and plays it, and prints what the host received.
 * Run it with: mvn test -Dtest=NativeXAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeXAdapterExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> configs = new HashMap<>();
        configs.put(NativeXAdapter.APP_ID, "exampleApp");
        configs.put(NativeXAdapter.INTERSTITIAL_PLACEMENT, "Level Complete");
        configs.put(NativeXAdapter.REWARDED_VIDEO_PLACEMENT, "Extra Life");

        NativeXAdapter adapter = new NativeXAdapter();
        System.out.println("Started " + adapter.getName() + " " + adapter.getVersion() + ": "
                + adapter.startAdapter(activity, configs));
        NativeXInterstitialAdapter interstitial = (NativeXInterstitialAdapter) adapter.getInterstitialMediationAdapter();
        NativeXRewardedVideoAdapter video = (NativeXRewardedVideoAdapter) adapter.getVideoMediationAdapter();
        // The session's pre-cached video reaches the host as sendValidationEvent(Success) only
        // once this idle has run.
        shadowOf(Looper.getMainLooper()).idle();
        print("Video pre-cached after the session", video.received);

        interstitial.checkForAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        print("Interstitial asked for", interstitial.received);
        interstitial.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        print("Interstitial shown", interstitial.received);

        video.videosAvailable(activity);
        // No idle is needed here: once a video is fetched, the availability answer arrives during
        // the call.
        print("Rewarded video asked for", video.received);
        video.startVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        print("Rewarded video played", video.received);
    }

    private static void print(String step, List<String> received) {
        System.out.println(step + ": " + received);
        received.clear();
    }
}
