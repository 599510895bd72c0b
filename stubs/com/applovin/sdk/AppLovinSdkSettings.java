// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.sdk;

import java.util.List;

/** The stand-in shows no real ads, so these settings change nothing. */
public class AppLovinSdkSettings {
    public void setMuted(boolean muted) {
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
    }
}
