/*
 * Static helpers that apply settings to the AppLovin SDK singleton for a given context, such as
 * muting and test-device advertising IDs, and keep the country code reported at SDK initialization
 * in a shared field.
 */
package info.selmevia.stickynote;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AdsHelper {

    /**
     * Stays empty until loadCountryCode succeeds; a failure there is only logged and leaves the
     * previous value.
     */
    public static String countryCode = "";

    public static void muteAds(Context context) {
        if (context != null) {
            AppLovinSdk.getInstance(context).getSettings().setMuted(true);
        }
    }

    public static void loadCountryCode(AppLovinSdkConfiguration configuration) {
        try {
            countryCode = configuration.getCountryCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null context skips the SDK call entirely.
     */
    public static void addTestDevices(Context context) {
        if (context != null) {
            List<String> devices = new ArrayList<>();
            devices.add("TEST_DEVICE_ADVERTISING_ID_1");
            devices.add("TEST_DEVICE_ADVERTISING_ID_2");
            devices.add("TEST_DEVICE_ADVERTISING_ID_3");
            devices.add("TEST_DEVICE_ADVERTISING_ID_4");

            AppLovinSdk.getInstance(context).getSettings().setTestDeviceAdvertisingIds(devices);
        }
    }
}
