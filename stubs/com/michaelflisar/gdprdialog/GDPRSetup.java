// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

/** How the consent is asked for: the networks named, the policy, the choices offered. */
public class GDPRSetup {
    final String[] networks;
    String privacyPolicy;
    boolean allowNoConsent;
    boolean paidVersion;
    int customDialogTheme;
    boolean explicitAgeConfirmation;
    boolean explicitNonPersonalisedConfirmation;
    GDPRLocationCheck requestLocationCheck;
    boolean bottomSheet;
    boolean forceSelection;
    boolean shortQuestion;
    boolean noToolbarTheme;
    boolean showPaidOrFreeInfoText;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        privacyPolicy = url;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        allowNoConsent = allow;
        return this;
    }

    public GDPRSetup withPaidVersion(boolean paid) {
        paidVersion = paid;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int theme) {
        customDialogTheme = theme;
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicit) {
        explicitAgeConfirmation = explicit;
        return this;
    }

    public GDPRSetup withExplicitNonPersonalisedConfirmation(boolean explicit) {
        explicitNonPersonalisedConfirmation = explicit;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        requestLocationCheck = check;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        this.noToolbarTheme = noToolbarTheme;
        return this;
    }

    public GDPRSetup withShowPaidOrFreeInfoText(boolean show) {
        showPaidOrFreeInfoText = show;
        return this;
    }
}
