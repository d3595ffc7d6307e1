// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): maps model
// LatLng: a latitude/longitude pair (Serializable, so lists of it go through Bundles).
package com.google.android.gms.maps.model;

import java.io.Serializable;

public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; the real LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
