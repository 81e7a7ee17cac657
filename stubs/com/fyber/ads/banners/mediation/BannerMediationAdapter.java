// Plain stand-in of the mediation SDK (the host): the adapter hands out no banner adapter. Not the real SDK.
package com.fyber.ads.banners.mediation;

import com.fyber.mediation.MediationAdapter;

public abstract class BannerMediationAdapter<V extends MediationAdapter> {
}
