// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

/** How the location is found; with no network lookup here, the device's country decides. */
public enum GDPRLocationCheck {
    DEFAULT_WITH_FALLBACKS
}
