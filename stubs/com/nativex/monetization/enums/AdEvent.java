// Plain stand-in of the ad network SDK: the events that it sends to an ad listener. Not the real SDK.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED,
    ALREADY_FETCHED,
    NO_AD,
    AD_CONVERTED,
    IMPRESSION_CONFIRMED,
    USER_NAVIGATES_OUT_OF_APP,
    DISMISSED,
    ERROR
}
