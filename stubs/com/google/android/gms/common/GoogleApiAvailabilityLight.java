// Stand-in for Play services' GoogleApiAvailabilityLight: the served one finds no Play services on
// this host. This one reports them available, or the code a test sets.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    /** What isGooglePlayServicesAvailable answers; only tests change it. */
    public static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
