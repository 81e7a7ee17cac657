/*
 * Connects the mediation framework to MonetizationManager and holds the session that both ad
 * formats depend on. startAdapter reads the build type and app id from configs and sets SDK flags.
 * It then builds the interstitial and rewarded-video sub-adapters and requests a session on the UI
 * thread. The result arrives in createSessionCompleted, which marks the adapter initialized and
 * runs any fetch the sub-adapters deferred. The sub-adapters read and write this class's
 * package-level fields, and they call createSession again whenever they find no session.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.os.Build;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.SharedPreferenceManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

@AdapterDefinition(apiVersion = 5, name = "Nativex", sdkFeatures = {"banners", "blended"}, version = "5.5.9-r1")
public class NativeXAdapter extends MediationAdapter implements SessionListener, RewardListener {

    // Keys looked up in the configs map: startAdapter requires the app id, and the sub-adapters
    // read the placement ids.
    public static final String APP_ID = "FYBNativeXAppID";
    public static final String INTERSTITIAL_PLACEMENT = "FYBNativeXInterstitialID";
    public static final String REWARDED_VIDEO_PLACEMENT = "FYBNativeXRewardedVideoID";

    public static final String TAG = "NativeXFyberAdapter";
    public static final String ADAPTER_NAME = "Nativex";

    static final boolean NX_ENABLE_LOGGING = false;

    // Set only by a successful createSessionCompleted and reset on each startAdapter; both
    // sub-adapters read it to choose between fetching directly and requesting a session.
    boolean _isInitialized = false;
    // True unless the base class reports pre-caching disabled; it makes session completion, and
    // each rewarded-video dismissal, start a new rewarded-video fetch.
    boolean _fyberPreCache;

    // Set by a sub-adapter that wanted to fetch before a session existed, and cleared by
    // createSessionCompleted when it runs that deferred fetch.
    boolean _shouldFetchRVOnCreateSession = false;
    boolean _shouldFetchInterstitialOnCreateSession = false;
    private String _appId;

    // Held weakly, so once the activity is collected createSession only logs an error.
    private WeakReference<Activity> _activity;
    private NativeXInterstitialAdapter interstitialAdapter;
    private NativeXRewardedVideoAdapter rewardedVideoAdapter;

    @Override
    public String getVersion() {
        return "5.5.9-r1";
    }

    @Override
    public boolean startAdapter(Activity activity, Map<String, Object> configs) {
        try {
            // A null build type or any value other than "Unity" (compared ignoring case) maps to
            // "Fyber"; "unity" maps to "Fyber-unity".
            String buildName = getConfiguration(configs, "buildType", String.class);
            if (buildName == null) {
                FyberLogger.d(TAG, "Build type not found, setting to default (Fyber).");
                SharedPreferenceManager.setBuildType("Fyber");
            } else if (buildName.equalsIgnoreCase("Unity")) {
                FyberLogger.d(TAG, "Build type set to Unity.");
                SharedPreferenceManager.setBuildType("Fyber-unity");
            } else {
                FyberLogger.d(TAG, "Unknown build type found, setting to default (Fyber).");
                SharedPreferenceManager.setBuildType("Fyber");
            }
            MonetizationManager.disableBackupAds();
            // The SDK's lightning play is turned off only when the base class has pre-caching
            // disabled.
            _fyberPreCache = !super.isPrecachingDisabled();
            if (!_fyberPreCache)
                MonetizationManager.disableLightningPlay();
            _appId = getConfiguration(configs, APP_ID, String.class);
            _activity = new WeakReference<>(activity);

            // Cleared before validation, so a restarted adapter counts as uninitialized until its
            // new session reports success.
            _isInitialized = false;

            if (StringUtils.nullOrEmpty(_appId)) {
                FyberLogger.e(TAG, "You need to provide the parameter: 'FYBNativeXAppID . NativeX Adapter won’t start");
                return false;
            }

            // HONEYCOMB is API level 11.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                FyberLogger.e(TAG, "NativeX is not supported for devices lower than API 11");
                return false;
            }

            // Sub-adapters are built only after both checks pass; after a failed first start the
            // getters below return null.
            interstitialAdapter = new NativeXInterstitialAdapter(this, activity, configs);
            rewardedVideoAdapter = new NativeXRewardedVideoAdapter(this, activity, configs);

            // Session creation is asynchronous, so true means only that the request was posted;
            // the outcome reaches createSessionCompleted.
            createSession();
            return true;
        } catch (Exception e) {
            FyberLogger.e(TAG, "Caught unhandled exception", e);
            return false;
        }
    }

    // Posts MonetizationManager.createSession to the activity's UI thread with this adapter as the
    // SessionListener; startAdapter calls it, and so does either sub-adapter when _isInitialized
    // is false.
    void createSession() {
        try {
            if (_activity != null && _activity.get() != null) {
                _activity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MonetizationManager.createSession(_activity.get(), _appId, getUserId(), NativeXAdapter.this);
                    }
                });
            } else {
                FyberLogger.e(TAG, "Cannot create session; activity is null!");
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "Caught unhandled exception", e);
        }
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter() {
        return rewardedVideoAdapter;
    }

    @Override
    public InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter() {
        return interstitialAdapter;
    }

    @Override
    public BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter() {
        return null;
    }

    @Override
    protected Set<?> getListeners() {
        return null;
    }


    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {

    }

    @Override
    public void createSessionCompleted(boolean success, boolean isNewlyAuthedUser, String sessionId) {
        try {
            // Once the session exists, fetch a rewarded video if pre-caching is on or a fetch was requested earlier,
            // and an interstitial if one was requested earlier.
            if (success) {
                _isInitialized = true;

                if (_fyberPreCache || _shouldFetchRVOnCreateSession) {
                    _shouldFetchRVOnCreateSession = false;
                    rewardedVideoAdapter.fetchRewardedVideo();
                }
                if (_shouldFetchInterstitialOnCreateSession) {
                    _shouldFetchInterstitialOnCreateSession = false;
                    // _isInitialized is now true, so checkForAds takes its fetch branch instead of
                    // requesting another session.
                    interstitialAdapter.checkForAds(_activity.get());
                }
            } else {
                FyberLogger.e(TAG, "CreateSession did not succeed; cannot fetch NativeX ads!");
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught unhandled exception", e);
        }
    }

}
