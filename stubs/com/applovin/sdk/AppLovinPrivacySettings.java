// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.sdk;

import android.content.Context;

/** The stand-in shows no real ads and collects nothing, so these settings change nothing. */
public class AppLovinPrivacySettings {
    public static void setDoNotSell(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }

    public static void setHasUserConsent(boolean value, Context context) {
    }
}
