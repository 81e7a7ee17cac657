/*
 * Bridges rewarded videos between the mediation base class and MonetizationManager. The placement
 * id is read once from configs at construction. videosAvailable reports Success at once when an ad
 * is cached; otherwise it defers to the parent's session request or posts a fetch to the main
 * looper. Results return through onEvent as TPNVideoValidationResult values. During playback
 * onEvent records AD_CONVERTED and reports the play at DISMISSED; with pre-caching on, each
 * dismissal starts the next fetch.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.NetworkConnectionManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

import java.util.Map;

public class NativeXRewardedVideoAdapter extends RewardedVideoMediationAdapter<NativeXAdapter> implements OnAdEventV2 {

    private static final String TAG = "NativeXRewardedVideoAdapter";
    /**
     * Bound to the main looper, so fetchAd runs on the main thread whichever thread requests it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> configs;
    /**
     * The activity from construction is used for every fetch; the Context passed to
     * videosAvailable is not.
     */
    private final Activity mActivity;

    /**
     * Chooses how ERROR events and exceptions are reported: notifyVideoError while showing, a
     * validation Error otherwise.
     */
    private boolean _isShowing = false;
    private String _placementName;
    private NativeXAdapter _nxAdapter;
    /**
     * Set by AD_CONVERTED, then read and cleared at DISMISSED.
     */
    private boolean _converted = false;

    public NativeXRewardedVideoAdapter(NativeXAdapter parentAdapter, Activity activity, Map<String, Object> configs) {
        super(parentAdapter);
        this.mActivity = activity;
        this.configs = configs;
        this._nxAdapter = parentAdapter;
        // Read only here; unlike the interstitial, no context data overrides it, and later changes
        // to configs are not picked up.
        _placementName = MediationAdapter.getConfiguration(configs, NativeXAdapter.REWARDED_VIDEO_PLACEMENT, String.class);
        if (StringUtils.nullOrEmpty(_placementName)) {
            FyberLogger.w(TAG, "You need to provide the parameter: 'FYBNativeXRewardedVideoID. NativeX rewarded video will not be available");
        }
    }

    /**
     * Entry point for the parent after a session completes and for onEvent after a dismissal with
     * pre-caching; both pass the stored activity.
     */
    void fetchRewardedVideo() {
        try {
            videosAvailable(mActivity);
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught unhandled exception", e);
            super.sendValidationEvent(TPNVideoValidationResult.Error);
        }
    }

    @Override
    public void videosAvailable(Context context) {
        try {
            if (StringUtils.nullOrEmpty(_placementName)) {
                // On this path only the warning is logged; no validation event is sent.
                FyberLogger.w(TAG, "You need to provide the parameter: 'FYBNativeXRewardedVideoID. NativeX Rewarded Video will not be available");
			} else if (MonetizationManager.isAdReady(_placementName)) {
				super.sendValidationEvent(TPNVideoValidationResult.Success);
			} else {
                if (!_nxAdapter._isInitialized) {
                    // Deferred: createSessionCompleted clears this flag and calls
                    // fetchRewardedVideo.
                    _nxAdapter._shouldFetchRVOnCreateSession = true;
                    _nxAdapter.createSession();
                } else {
                    // The fetch result arrives through onEvent; an exception inside the runnable
                    // is reported as a validation Error.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MonetizationManager.fetchAd(mActivity, _placementName, NativeXRewardedVideoAdapter.this);
                            } catch (Exception e) {
                                FyberLogger.e(TAG, "caught exception in checkForAds() runnable", e);
                                NativeXRewardedVideoAdapter.this.sendValidationEvent(TPNVideoValidationResult.Error);
                            }
                        }
                    });
                }
            }
        } catch (Exception e1) {
            FyberLogger.e(TAG, "caught unhandled exception", e1);
            super.sendValidationEvent(TPNVideoValidationResult.Error);
        }
    }

    @Override
    public void startVideo(Activity activity) {
        try {
            if (!NetworkConnectionManager.getInstance(activity).isConnected()) {
                FyberLogger.e(TAG, "Cannot show ad; no internet connection available!");
                super.notifyVideoError();
            } else {
                if (MonetizationManager.isAdReady(_placementName)){
                    // Set before showAd, so an ERROR during playback goes to notifyVideoError.
                    _isShowing = true;
                    MonetizationManager.showAd(activity, _placementName, this);
                } else {
                    FyberLogger.e(TAG, "Video is not ready; cannot play video");
                    super.notifyVideoError();
                }
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught unhandled exception in startVideo()", e);
            super.notifyVideoError();
            _isShowing = false;
        }
    }

    @Override
    public void startPrecaching() {
        FyberLogger.i(TAG, "startPrecaching()");
    }

    @Override
    public void onEvent(AdEvent evt, AdInfo adInfo, final String message) {
        try {
            switch (evt) {
                case FETCHED:
                case ALREADY_FETCHED:
                    super.sendValidationEvent(TPNVideoValidationResult.Success);
                    break;
                case NO_AD:
                    super.sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
                    break;
                case AD_CONVERTED:
                    // Recorded only; the play is reported when the video is dismissed.
                    _converted = true;
                    break;
                case IMPRESSION_CONFIRMED:
                    super.notifyVideoStarted();
                    break;
                case USER_NAVIGATES_OUT_OF_APP:
                    // Produces no callback for rewarded video.
                    break;
                case DISMISSED:
                    _isShowing = false;
                    // AD_CONVERTED followed by DISMISSED calls setVideoPlayed and then
                    // notifyCloseEngagement; DISMISSED alone calls only notifyCloseEngagement.
                    if (_converted) {
                        super.setVideoPlayed();
                        _converted = false;
                    }

                    super.notifyCloseEngagement();
                    // With pre-caching on, the next video is fetched as soon as the current one
                    // closes.
                    if (_nxAdapter._fyberPreCache) {
                        fetchRewardedVideo();
                    }
                    break;
                case ERROR:
                    if (_isShowing) {
                        FyberLogger.w(TAG, String.format("[%s] event=%s, message=%s, calling super.notifyVideoError()", _placementName, evt, message));
                        super.notifyVideoError();
                    } else {
                        FyberLogger.w(TAG, String.format("[%s] event=%s, message=%s, calling super.sendValidationEvent(Error)", _placementName, evt, message));
                        super.sendValidationEvent(TPNVideoValidationResult.Error);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught exception in onEvent()", e);
            // The same _isShowing split as for ERROR events decides how an exception is reported.
            if (_isShowing) {
                super.notifyVideoError();
            } else {
                super.sendValidationEvent(TPNVideoValidationResult.Error);
            }
        }
    }
}
