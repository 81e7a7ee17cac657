// Plain stand-in of the ad network SDK: sessions, fetches that make a placement ready, and shows that use it
// up. It serves no real ads. Not the real SDK.
package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MonetizationManager {

    private static final Set<String> _readyPlacements = new HashSet<>();
    private static boolean _backupAdsDisabled;
    private static boolean _lightningPlayDisabled;

    /** A session succeeds when there is an app id, and then gets a new id. */
    public static void createSession(Activity activity, String appId, String userId, SessionListener listener) {
        boolean success = appId != null && !appId.isEmpty();
        listener.createSessionCompleted(success, success, success ? UUID.randomUUID().toString() : null);
    }

    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
        boolean wasReady = !_readyPlacements.add(placement);
        listener.onEvent(wasReady ? AdEvent.ALREADY_FETCHED : AdEvent.FETCHED, null, placement);
    }

    public static boolean isAdReady(String placement) {
        return _readyPlacements.contains(placement);
    }

    /**
     * The ad plays on the main thread after this returns: a ready one is shown, converted and dismissed,
     * and so used up.
     */
    public static void showAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        final boolean ready = _readyPlacements.remove(placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onEvent(AdEvent.ERROR, null, "No ad is ready for " + placement);
                    return;
                }
                listener.onEvent(AdEvent.IMPRESSION_CONFIRMED, null, placement);
                listener.onEvent(AdEvent.AD_CONVERTED, null, placement);
                listener.onEvent(AdEvent.DISMISSED, null, placement);
            }
        });
    }

    public static void disableBackupAds() {
        _backupAdsDisabled = true;
    }

    public static void disableLightningPlay() {
        _lightningPlayDisabled = true;
    }

    public static boolean isBackupAdsDisabled() {
        return _backupAdsDisabled;
    }

    public static boolean isLightningPlayDisabled() {
        return _lightningPlayDisabled;
    }
}
