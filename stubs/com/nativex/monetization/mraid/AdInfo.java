// Plain stand-in of the ad network SDK: an ad's details, of which the adapter reads nothing. Not the real SDK.
package com.nativex.monetization.mraid;

public class AdInfo {
}
