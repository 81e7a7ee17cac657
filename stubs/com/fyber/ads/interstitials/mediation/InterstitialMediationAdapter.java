// Plain stand-in of the mediation SDK (the host): it keeps, in order, the callbacks that it receives. Not the real SDK.
package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InterstitialMediationAdapter<V extends MediationAdapter> {

    /** What the host received, in order. */
    public final List<String> received = new ArrayList<>();
    private final Map<String, Object> _contextData = new HashMap<>();
    protected final V _adapter;

    public InterstitialMediationAdapter(V adapter) {
        _adapter = adapter;
    }

    protected abstract void checkForAds(Context context);

    protected abstract void show(Activity activity);

    public Map<String, Object> getContextData() {
        return _contextData;
    }

    private void receive(String callback) {
        FyberLogger.d("InterstitialHost", callback);
        received.add(callback);
    }

    protected void setAdAvailable() {
        receive("setAdAvailable");
    }

    protected void setAdNotAvailable() {
        receive("setAdNotAvailable");
    }

    protected void setAdError(String error) {
        receive("setAdError(" + error + ")");
    }

    protected void interstitialShown() {
        receive("interstitialShown");
    }

    protected void interstitialClicked() {
        receive("interstitialClicked");
    }

    protected void interstitialClosed() {
        receive("interstitialClosed");
    }

    protected void interstitialError(String error) {
        receive("interstitialError(" + error + ")");
    }
}
