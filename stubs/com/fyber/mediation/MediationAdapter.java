// Plain stand-in of the mediation SDK (the host): only what the adapter calls. Not the real SDK.
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;

import java.util.Map;
import java.util.Set;

public abstract class MediationAdapter {

    private boolean _precachingDisabled;
    private String _userId;

    /** The value under that key when it is of that type, else null. */
    public static <T> T getConfiguration(Map<String, Object> configs, String key, Class<T> type) {
        Object value = configs.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The host sets these before it starts the adapter. */
    public void setPrecachingDisabled(boolean precachingDisabled) {
        _precachingDisabled = precachingDisabled;
    }

    public void setUserId(String userId) {
        _userId = userId;
    }

    protected boolean isPrecachingDisabled() {
        return _precachingDisabled;
    }

    protected String getUserId() {
        return _userId;
    }

    public abstract String getName();

    public abstract String getVersion();

    public abstract boolean startAdapter(Activity activity, Map<String, Object> configs);

    public abstract RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter();

    public abstract InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter();

    public abstract BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter();

    protected abstract Set<?> getListeners();
}
