// Plain stand-in of the ad network SDK: it keeps the build type that it is told. Not the real SDK.
package com.nativex.common;

public class SharedPreferenceManager {

    private static String _buildType;

    public static void setBuildType(String buildType) {
        _buildType = buildType;
    }

    public static String getBuildType() {
        return _buildType;
    }
}
