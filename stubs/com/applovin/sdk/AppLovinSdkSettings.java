// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkSettings {
    private boolean muted;
    private List<String> testDeviceIds = new ArrayList<>();

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceIds = ids;
    }
}
