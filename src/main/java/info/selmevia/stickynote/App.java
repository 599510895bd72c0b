package info.selmevia.stickynote;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

/**
 * Loads the ad settings and starts the ad SDK once per process. The flags record the consent
 * dialogs shown in this process.
 */
public class App extends Application {
    public static boolean consentDialogShowing = false;
    public static boolean gdprDialogShown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance(this).loadSettings();
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinInitListener(this));
    }
}
