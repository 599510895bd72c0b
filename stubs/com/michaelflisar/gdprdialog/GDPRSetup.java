// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

/**
 * How the consent is asked for: the networks named, the policy, the choices offered. The dialog
 * here is one plain form, so the options for its look and wording are taken and change nothing.
 */
public class GDPRSetup {
    final String[] networks;
    String privacyPolicy;
    boolean allowNoConsent;
    boolean paidVersion;
    int customDialogTheme;
    boolean forceSelection;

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
        return this;
    }

    public GDPRSetup withExplicitNonPersonalisedConfirmation(boolean explicit) {
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        return this;
    }

    public GDPRSetup withShowPaidOrFreeInfoText(boolean show) {
        return this;
    }
}
