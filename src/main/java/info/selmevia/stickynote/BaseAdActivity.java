/*
 * Gates ads on GDPR consent and then shows a banner. checkConsent stores the caller's runnables
 * and flags and asks the GDPR library whether a dialog is needed; the library answers through
 * onConsentInfoUpdate or onConsentNeedsToBeRequested, which read those stored values. showBannerAd
 * reads shared flags in GdprConsentHelper and AdManager and sets AppLovin privacy settings. It
 * then either loads a MAX banner through loadBannerAd or starts the SDK with BannerInitListener,
 * which fills appLovinAdView. The lifecycle overrides pause, resume and destroy whichever ad view
 * exists.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.Calendar;

public class BaseAdActivity extends AppCompatActivity implements GDPR.IGDPRCallback {
    /**
     * Package-private so BannerInitListener can assign it; it stays null until that listener runs,
     * which is why the lifecycle methods check it.
     */
    AppLovinAdView appLovinAdView;
    /**
     * Replaced each time loadBannerAd's callback builds a view; only the latest one is paused,
     * resumed and destroyed.
     */
    private MaxAdView maxAdView;
    /**
     * Built in checkConsent and handed to the GDPR dialog and to GdprConsentHelper; null until
     * checkConsent has run.
     */
    private GDPRSetup gdprSetup;
    /**
     * These four hold the arguments of the latest checkConsent call until the GDPR library calls
     * back.
     */
    private Runnable onAcceptRunnable;
    private Runnable onDeclineRunnable;
    private boolean showOnAccept = true;
    private boolean allowWithoutConsent = false;
    /**
     * Set by onCreateOptionsMenu when the inflated menu contains the matching item; they gate the
     * consent menu handling below.
     */
    private boolean hasDebugMenuItem = false;
    private boolean hasConsentMenuItem = false;

    /**
     * Initializes the AppLovin SDK with MAX mediation and adds either a full-width banner 50 dp
     * tall or, when useMrec is true, a 300 by 250 dp rectangle to container. Do-not-sell is set
     * before initialization and again in the callback. The view is built only inside the callback,
     * so it appears after initializeSdk reports back, not when this method returns.
     */
    private void loadBannerAd(Context context, RelativeLayout container, boolean useMrec) {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinPrivacySettings.setDoNotSell(true, context);
        AdsHelper.addTestDevices(context);
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                AdsHelper.loadCountryCode(configuration);
                // The callback can arrive after the activity has begun finishing; then nothing is
                // built.
                if (!BaseAdActivity.this.isFinishing()) {
                    AdsHelper.muteAds(context);
                    AppLovinPrivacySettings.setDoNotSell(true, context);
                    AdsHelper.addTestDevices(context);

                    int widthPx;
                    int heightPx;
                    if (useMrec) {
                        // 300x250 medium rectangle
                        maxAdView = new MaxAdView("YOUR_MAX_MREC_AD_UNIT_ID", context);
                        // dpToPx scales by screen density, so on a density of 2 the rectangle is
                        // about 600 by 500 px.
                        widthPx = AppLovinSdkUtils.dpToPx(context, 300);
                        heightPx = AppLovinSdkUtils.dpToPx(context, 250);
                        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
                    } else {
                        maxAdView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", context);
                        heightPx = AppLovinSdkUtils.dpToPx(context, 50);
                        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
                    }

                    // Alpha 00 makes the background fully transparent.
                    maxAdView.setBackgroundColor(Color.parseColor("#00ffffff"));
                    // Only onAdDisplayed acts, hiding the tvAdText placeholder; a failed load
                    // leaves the placeholder showing.
                    maxAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            BaseAdActivity.hideAdText(BaseAdActivity.this);
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                        }

                        @Override
                        public void onAdLoaded(MaxAd ad) {
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {
                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {
                        }
                    });
                    // The view is added to container right after the load is requested, whatever
                    // the load's outcome, sized by the layout params set above.
                    maxAdView.loadAd();
                    container.addView(maxAdView);
                }

            }
        });
    }

    /**
     * Hides the placeholder text once an ad is shown; called both from the MAX listener here and
     * from BannerInitListener. A layout without tvAdText is left unchanged, and any exception is
     * printed instead of thrown.
     */
    static void hideAdText(BaseAdActivity activity) {
        try {
            TextView adText = activity.findViewById(R.id.tvAdText);
            if (adText != null) {
                adText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Marks the user as age-restricted unless the stored birth date lies more than the given number of years back.
    private void updateAgeRestriction(Context context, int minAge) {
        // Long.MAX_VALUE is treated as no stored birth date, which keeps oldEnough false and so
        // marks the user restricted.
        boolean oldEnough = false;
        if (AdManager.birthDateMillis != Long.MAX_VALUE) {
            Calendar now = Calendar.getInstance();
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTimeInMillis(AdManager.birthDateMillis);
            // A year counts as 365 days: for minAge 18 the day count must exceed 6570, and for 16
            // it must exceed 5840.
            if (AgeGateHelper.daysBetween(birthDate, now) > minAge * 365) {
                oldEnough = true;
            }
        }

        if (!oldEnough) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
            // A restricted user also loses any recorded GDPR consent, and showBannerAd reads
            // consentGiven right after this call.
            GdprConsentHelper.consentGiven = false;
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context);
        }

    }

    /**
     * Returns 16 when AdsHelper's country code is US or CA and 18 otherwise, including when the
     * code is null or empty.
     */
    private int getAgeLimit() {
        int ageLimit = 18;

        try {
            if (!TextUtils.isEmpty(AdsHelper.countryCode) && (AdsHelper.countryCode.equals("US") || AdsHelper.countryCode.equals("CA"))) {
                ageLimit = 16;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ageLimit;
    }

    /**
     * The fields must be set before checkIfNeedsToBeShown because the library's callbacks below
     * read them. Any exception is logged and swallowed, and in that case the callbacks may never
     * run.
     */
    protected void checkConsent(Context context, Runnable onAccept, Runnable onDecline, boolean showOnAccept, boolean allowWithoutConsent) {
        try {
            Log.d("stickynote", "*** STATE check...");
            this.onAcceptRunnable = onAccept;
            this.onDeclineRunnable = onDecline;
            this.showOnAccept = showOnAccept;
            this.allowWithoutConsent = allowWithoutConsent;
            GDPR.getInstance().init(this);
            this.gdprSetup = GdprConsentHelper.createGdprSetup(context.getString(R.string.privacy_policy_url));
            GDPR.getInstance().checkIfNeedsToBeShown(this, this.gdprSetup);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("stickynote", "*** ERR: " + e.getMessage());
        }

    }

    /**
     * Shows or hides the ad container and may start an ad load. A null context, a finishing
     * activity or a missing layoutId view ends the call at once. An ad is tried only when consent
     * has been requested, is not pending, and the network is available.
     */
    public void showBannerAd(Context context, int layoutId) {
        if (context != null) {
            if (!this.isFinishing()) {
                DisplayMetrics metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout layout = this.findViewById(layoutId);
                if (layout == null) {
                    return;
                }

                layout.setVisibility(View.VISIBLE);
                boolean canShowAd = GdprConsentHelper.consentRequested && !GdprConsentHelper.consentPending;
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    canShowAd = false;
                }

                // When no ad can be shown, portrait mode removes the container with GONE,
                // landscape with a network keeps its space with INVISIBLE, and landscape without a
                // network removes it.
                if (!canShowAd) {
                    try {
                        RelativeLayout adLayout = this.findViewById(layoutId);
                        if (adLayout != null) {
                            if (DeviceUtils.isPortrait(this)) {
                                adLayout.setVisibility(View.GONE);
                            } else if (DeviceUtils.isNetworkAvailable(this)) {
                                adLayout.setVisibility(View.INVISIBLE);
                            } else {
                                adLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                }

                // With a stored birth date, the age check runs when consent is not required or was
                // not given, and it can clear consentGiven. Example: consent is required and was
                // given, so both checks are skipped and consent stays as it is.
                if (AdManager.consentNotRequired && AdManager.birthDateMillis != Long.MAX_VALUE) {
                    this.updateAgeRestriction(context, this.getAgeLimit());
                }

                if (!AdManager.consentNotRequired && !GdprConsentHelper.consentGiven && AdManager.birthDateMillis != Long.MAX_VALUE) {
                    this.updateAgeRestriction(context, this.getAgeLimit());
                }

                // Copies consentGiven into AppLovin's consent setting after the age check has had
                // its chance to clear it.
                if (GdprConsentHelper.consentGiven) {
                    AppLovinPrivacySettings.setHasUserConsent(true, context);
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(false, context);
                }

                // If consent is not required or was given, a MAX banner is loaded. Otherwise the
                // SDK is started with BannerInitListener, which builds an AppLovinAdView with
                // consent set to false.
                if (AdManager.consentNotRequired) {
                    this.loadBannerAd(context, layout, false);
                } else if (GdprConsentHelper.consentGiven) {
                    this.loadBannerAd(context, layout, false);
                } else if (!GdprConsentHelper.consentPending && !this.isFinishing()) {
                    AdsHelper.addTestDevices(context);
                    AppLovinPrivacySettings.setHasUserConsent(false, context);
                    AppLovinSdk.initializeSdk(context, new BannerInitListener(this, context, layout));
                }

            }
        }
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        // Forwards to GdprConsentHelper with the runnables and flags saved by the latest
        // checkConsent.
        GdprConsentHelper.handleConsentState(consentState, isNewState, this, this.gdprSetup, this, this.onAcceptRunnable, this.onDeclineRunnable, this.showOnAccept, this.allowWithoutConsent);
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        // Sets App.consentDialogShowing, then shows the dialog for the location the library
        // reports; both are skipped while the activity is finishing.
        if (!this.isFinishing()) {
            App.consentDialogShowing = true;
            GDPR.getInstance().showDialog(this, this.gdprSetup, data.getLocation());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only records whether the debug and consent items exist; the menu itself is not changed.
        if (menu != null) {
            MenuItem debugItem = menu.findItem(R.id.action_debugger);
            MenuItem consentItem = menu.findItem(R.id.update_consent);
            if (debugItem != null) {
                this.hasDebugMenuItem = true;
            }

            if (consentItem != null) {
                this.hasConsentMenuItem = true;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Auto-refresh is stopped before the MAX view is destroyed; any exception during this
            // cleanup is silently ignored.
            if (this.maxAdView != null) {
                this.maxAdView.stopAutoRefresh();
                this.maxAdView.destroy();
            }

            if (this.appLovinAdView != null) {
                this.appLovinAdView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Resetting consent and calling checkConsent again re-runs the consent flow with no
        // runnables, showOnAccept true and allowWithoutConsent false.
        if ((this.hasDebugMenuItem || this.hasConsentMenuItem) && item.getItemId() == R.id.update_consent) {
            GDPR.getInstance().resetConsent();
            this.checkConsent(this, null, null, true, false);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Stops refresh while the activity is paused, and onResume restarts it; exceptions are
            // swallowed.
            if (this.maxAdView != null) {
                this.maxAdView.stopAutoRefresh();
            }

            if (this.appLovinAdView != null) {
                this.appLovinAdView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The consent item is only ever made visible here, when consent was requested and the
        // library puts the user in the EEA, at an unknown location, or at an undefined one; this
        // code never hides it.
        if (this.hasConsentMenuItem && GdprConsentHelper.consentRequested && menu != null) {
            try {
                GDPRConsentState consentState = GDPR.getInstance().getConsentState();
                if (consentState != null) {
                    GDPRLocation location = consentState.getLocation();
                    if (location != null && (location == GDPRLocation.IN_EAA_OR_UNKNOWN || location == GDPRLocation.UNDEFINED)) {
                        MenuItem consentItem = menu.findItem(R.id.update_consent);
                        if (consentItem != null) {
                            consentItem.setVisible(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (this.maxAdView != null) {
                this.maxAdView.startAutoRefresh();
            }

            if (this.appLovinAdView != null) {
                this.appLovinAdView.resume();
            }
        } catch (Exception e) {
        }

    }
}
