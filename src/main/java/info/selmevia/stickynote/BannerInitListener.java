/*
 * Serves as the SDK-initialization callback for the fallback banner path, which showBannerAd takes
 * when consent is required but was not given. Once the SDK is ready it registers test devices,
 * passes the configuration to AdsHelper.loadCountryCode, mutes ads and records no user consent. It
 * then builds a standard AppLovin banner, stores it in the activity's appLovinAdView and adds it
 * to the container.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class BannerInitListener implements AppLovinSdk.SdkInitializationListener {
    final RelativeLayout container;
    final BaseAdActivity activity;
    final Context context;

    BannerInitListener(BaseAdActivity activity, Context context, RelativeLayout container) {
        this.activity = activity;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        AdsHelper.addTestDevices(this.context);
        AdsHelper.loadCountryCode(configuration);
        // Initialization can finish after the activity has started finishing; in that case no
        // banner view is built or added.
        if (!this.activity.isFinishing()) {
            AdsHelper.muteAds(this.context);
            AppLovinPrivacySettings.setHasUserConsent(false, this.context);
            AppLovinAdSize size = AppLovinAdSize.BANNER;
            // The view is stored on the activity rather than here, so BaseAdActivity's onPause,
            // onResume and onDestroy pause, resume and destroy it.
            this.activity.appLovinAdView = new AppLovinAdView(size, this.activity);
            this.activity.appLovinAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    BaseAdActivity.hideAdText(BannerInitListener.this.activity);
                }

                // A failed load does nothing, so the tvAdText placeholder stays visible.
                @Override
                public void failedToReceiveAd(int errorCode) {
                }
            });
            this.activity.appLovinAdView.setId(ViewCompat.generateViewId());
            this.activity.appLovinAdView.loadNextAd();
            this.container.addView(this.activity.appLovinAdView);
        }

    }
}
