// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/** Shows "Test ad" where the banner goes and reports it loaded and displayed. */
public class MaxAdView extends TextView {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setText("Test ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            MaxAd ad = new MaxAd() {
            };
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        }
    }

    /** The test ad never changes, so there is nothing to refresh. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
    }
}
