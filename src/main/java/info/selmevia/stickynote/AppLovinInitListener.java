/*
 * Callback given to AppLovin SDK initialization: once the SDK reports ready, it stores the country
 * code, mutes ads and registers test devices through AdsHelper, using the context passed at
 * construction.
 */
package info.selmevia.stickynote;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final Context context;

    AppLovinInitListener(Context context) {
        this.context = context;
    }
    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

        AdsHelper.loadCountryCode(configuration);
        AdsHelper.muteAds(context);
        AdsHelper.addTestDevices(context);

        configuration.getConsentDialogState();
    }
}
