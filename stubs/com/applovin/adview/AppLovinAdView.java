// Stand-in for the AppLovin ad SDK, which is not served here: no network, a plain view for the banner.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/** Shows "Test ad" where the banner goes and reports it received. */
public class AppLovinAdView extends TextView {
    private AppLovinAdLoadListener listener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        setText("Test ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        if (listener != null) {
            listener.adReceived(new AppLovinAd() {
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
