// Plain stand-in of the mediation SDK (the host): it keeps, in order, the callbacks that it receives. Not the real SDK.
package com.fyber.ads.videos.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class RewardedVideoMediationAdapter<V extends MediationAdapter> {

    /** What the host received, in order. */
    public final List<String> received = new ArrayList<>();
    protected final V _adapter;

    public RewardedVideoMediationAdapter(V adapter) {
        _adapter = adapter;
    }

    public abstract void videosAvailable(Context context);

    public abstract void startVideo(Activity activity);

    public abstract void startPrecaching();

    private void receive(String callback) {
        FyberLogger.d("RewardedVideoHost", callback);
        received.add(callback);
    }

    protected void sendValidationEvent(TPNVideoValidationResult result) {
        receive("sendValidationEvent(" + result + ")");
    }

    protected void notifyVideoStarted() {
        receive("notifyVideoStarted");
    }

    protected void notifyVideoError() {
        receive("notifyVideoError");
    }

    protected void setVideoPlayed() {
        receive("setVideoPlayed");
    }

    protected void notifyCloseEngagement() {
        receive("notifyCloseEngagement");
    }
}
