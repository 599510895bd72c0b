// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

/** The ad networks that a consent can name. */
public class GDPRDefinitions {
    public static final String APPLOVIN = "AppLovin";
    public static final String ADMOB = "AdMob";
}
