// Plain stand-in of the ad network SDK: connectivity, as Android's ConnectivityManager tells it. Not the real SDK.
package com.nativex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectionManager {

    private final ConnectivityManager _connectivityManager;

    private NetworkConnectionManager(Context context) {
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkConnectionManager getInstance(Context context) {
        return new NetworkConnectionManager(context);
    }

    public boolean isConnected() {
        NetworkInfo network = _connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
