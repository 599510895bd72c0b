package info.selmevia.stickynote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the rate reminder, ad, consent and age settings in SharedPreferences and mirrors them in
 * static fields that the activities read.
 */
public class AdManager {
    private static final String PREFS = "ad_settings";

    public static boolean showRateDialog = true;
    public static boolean adsRemoved = false;
    public static boolean consentNotRequired = false;
    /** Long.MAX_VALUE while no birth date is stored. */
    public static long birthDateMillis = Long.MAX_VALUE;
    /** When the birth date was confirmed; Long.MAX_VALUE while it was not. */
    public static long ageConfirmTime = Long.MAX_VALUE;
    /** 0 = AMR_NB, 1 = AAC, 2 = HE_AAC; see AudioRecorder.startRecording. */
    public static int audioEncoder = 1;

    private final SharedPreferences prefs;

    private AdManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The settings live in the preferences and the statics, so any handle serves. */
    public static AdManager getInstance(Context context) {
        return new AdManager(context);
    }

    public void loadSettings() {
        showRateDialog = prefs.getBoolean("showRateDialog", true);
        adsRemoved = prefs.getBoolean("adsRemoved", false);
        birthDateMillis = prefs.getLong("birthDateMillis", Long.MAX_VALUE);
        ageConfirmTime = prefs.getLong("ageConfirmTime", Long.MAX_VALUE);
    }

    public void refresh() {
        loadSettings();
    }

    /** The store page was opened from the menu: the reminder takes the given state. */
    public void setRated(boolean showReminder) {
        setShowRateReminder(showReminder);
    }

    public void setShowRateReminder(boolean show) {
        showRateDialog = show;
        prefs.edit().putBoolean("showRateDialog", show).apply();
    }

    /** Stores the birth date and the time it was confirmed, so the age gate is not asked again. */
    public void setBirthdayMillis(long millis) {
        birthDateMillis = millis;
        ageConfirmTime = System.currentTimeMillis();
        prefs.edit().putLong("birthDateMillis", millis).putLong("ageConfirmTime", ageConfirmTime).apply();
    }

    public void setShowOnAccept(boolean showOnAccept) {
        prefs.edit().putBoolean("showOnAccept", showOnAccept).apply();
    }

    public void setPersonalizedAds(boolean personalized) {
        prefs.edit().putBoolean("personalizedAds", personalized).apply();
    }

    public void setAdRemoved(boolean removed) {
        adsRemoved = removed;
        prefs.edit().putBoolean("adsRemoved", removed).apply();
    }
}
