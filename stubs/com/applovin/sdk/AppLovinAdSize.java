// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
