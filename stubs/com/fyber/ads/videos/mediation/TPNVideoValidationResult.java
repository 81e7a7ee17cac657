// Plain stand-in of the mediation SDK (the host): the availability answers of a rewarded video. Not the real SDK.
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult {
    Success,
    Error,
    NoVideoAvailable
}
