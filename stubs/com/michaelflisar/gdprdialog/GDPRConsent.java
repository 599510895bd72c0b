// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

/** The answers a user can give. */
public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    PROCESSING_DENIED,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT
}
