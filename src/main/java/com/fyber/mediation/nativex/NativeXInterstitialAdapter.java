/*
 * Bridges interstitials between the mediation base class and MonetizationManager. checkForAds
 * resolves a placement id and reports availability at once when an ad is cached. Otherwise it
 * defers to the parent's session request, or posts a fetch to the main looper. Fetch outcomes and
 * show-lifecycle events return through onEvent, which maps each AdEvent to a base-class callback.
 * _isShowing tells onEvent whether an ERROR belongs to a show or to a fetch.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.NetworkConnectionManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

import java.util.Map;

public class NativeXInterstitialAdapter extends InterstitialMediationAdapter<NativeXAdapter> implements OnAdEventV2 {

    private static final String TAG = "NativeXInterstitialAdapter";
    /**
     * Bound to the main looper, so fetchAd runs on the main thread whichever thread calls
     * checkForAds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The activity from construction is used for every fetch; the Context passed to checkForAds is
     * not.
     */
    private Activity mActivity = null;
    /**
     * Set by each checkForAds through initPlacementName; show uses the value from the latest
     * check.
     */
    private String _placementName = "";
    private final Map<String, Object> configs;

    @Override
    protected void show(Activity activity) {
        try {
            if (!NetworkConnectionManager.getInstance(activity).isConnected()) {
                FyberLogger.e(TAG, "Cannot show ad; no internet connection available!");
                super.interstitialError("Cannot show ad; No internet connection available!");
            } else if (MonetizationManager.isAdReady(_placementName)) {
                // Set before showAd, so an ERROR raised during the show is reported as an
                // interstitial error.
                _isShowing = true;
                MonetizationManager.showAd(activity, _placementName, this);
            } else {
                super.interstitialError("Ad is not ready");
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught unhandled exception in show()", e);
            super.interstitialError(e.getLocalizedMessage());
            // Cleared after reporting, so later ERROR events count as fetch failures.
            _isShowing = false;
        }
    }

    /**
     * Parent adapter whose session flags and createSession this class uses.
     */
    private NativeXAdapter _nxAdapter;
    /**
     * True from the showAd call until DISMISSED or an exception in show.
     */
    private boolean _isShowing;

    public NativeXInterstitialAdapter(NativeXAdapter adapter, Activity activity, Map<String, Object> configs) {
        super(adapter);
        _isShowing = false;
        mActivity = activity;
        this.configs = configs;
        _nxAdapter = adapter;
    }

    @Override
    protected void checkForAds(final Context context) {
        try {
            // Resolved again on every check because context data can differ per request; a
            // non-String value there throws ClassCastException, which the outer catch reports as
            // not available.
            initPlacementName();
            if (StringUtils.nullOrEmpty(_placementName)) {
                final String errMsg = "no_placement_id";
                FyberLogger.w(TAG, errMsg);
                // No fetch or session request is made without a placement id.
                super.setAdError(errMsg);
			} else if (MonetizationManager.isAdReady(_placementName)) {
				super.setAdAvailable();
			} else {
                if (!_nxAdapter._isInitialized) {
                    // Deferred: createSessionCompleted clears this flag and calls checkForAds
                    // again once the session exists.
                    _nxAdapter._shouldFetchInterstitialOnCreateSession = true;
                    _nxAdapter.createSession();
                } else {
                    // The fetch is posted to the main looper. Its result arrives through onEvent
                    // as FETCHED or ALREADY_FETCHED, or as NO_AD or ERROR, which are reported as
                    // not available. An exception inside the runnable is reported as not available.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MonetizationManager.fetchAd(mActivity, _placementName, NativeXInterstitialAdapter.this);
                            } catch (Exception e) {
                                FyberLogger.e(TAG, "caught exception in checkForAds() runnable", e);
                                NativeXInterstitialAdapter.this.setAdNotAvailable();
                            }
                        }
                    });
                }
            }
        } catch (Exception e1) {
            FyberLogger.e(TAG, "caught unhandled exception", e1);
            super.setAdNotAvailable();
        }
    }

    /**
     * Context data wins over configs: with context "A" and config "B" the placement is "A"; with
     * no context value it is "B"; with neither it is emptied and an error is set.
     */
    private void initPlacementName() {
        final String contextPlacementId = (String) getContextData().get("tpn_placement_id");
        final String configPlacementId = MediationAdapter.getConfiguration(configs, NativeXAdapter.INTERSTITIAL_PLACEMENT, String.class);
        FyberLogger.d(TAG, "Context placement id: " + contextPlacementId);
        FyberLogger.d(TAG, "Config placement id: " + configPlacementId);

        if (StringUtils.notNullNorEmpty(contextPlacementId)) {
            _placementName = contextPlacementId;
        } else if (StringUtils.notNullNorEmpty(configPlacementId)) {
            FyberLogger.w(TAG, "No placement id found in context data, falling back to configs.");
            _placementName = configPlacementId;
        } else {
            FyberLogger.w(TAG, "no_placement_id");
            _placementName = "";
            super.setAdError("no_placement_id");
        }
        FyberLogger.d(TAG, "Using placement id: " + _placementName);
    }

    @Override
    public void onEvent(AdEvent evt, AdInfo adInfo, final String message) {
        try {
            switch (evt) {
                case FETCHED:
                case ALREADY_FETCHED:
                    super.setAdAvailable();
                    break;
                case NO_AD:
                    super.setAdNotAvailable();
                    break;
                case IMPRESSION_CONFIRMED:
                    super.interstitialShown();
                    break;
                case USER_NAVIGATES_OUT_OF_APP:
                    super.interstitialClicked();
                    break;
                case DISMISSED:
                    // Cleared before the close callback, so an ERROR after dismissal is treated as
                    // a fetch failure.
                    _isShowing = false;
                    super.interstitialClosed();
                    break;
                case ERROR:
                    // While an ad is showing, an ERROR is forwarded as an interstitial error carrying
                    // the NativeX message. Otherwise the fetch failed, and the ad is not available.
                    if (_isShowing) {
                        FyberLogger.w(TAG, String.format("--- [%s] event=%s, message=%s, calling super.interstitialError(%s) ---", _placementName, evt, message, message));
                        super.interstitialError(message);
                    } else {
                        FyberLogger.w(TAG, String.format("--- [%s] event=%s, message=%s, calling super.setAdNotAvailable() ---", _placementName, evt, message));
                        super.setAdNotAvailable();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FyberLogger.e(TAG, "caught exception in onEvent()", e);
            // Any exception while mapping an event is reported as an interstitial error, even
            // during a fetch.
            super.interstitialError(e.getLocalizedMessage());
        }
    }
}
