// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.mediation;

public interface MaxAd {
}
