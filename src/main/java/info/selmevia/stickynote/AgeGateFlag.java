package info.selmevia.stickynote;

/**
 * Set while the age gate fills in a field itself, so its text watchers do not move the focus.
 */
class AgeGateFlag {
    boolean autoFilling = false;
}
