// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// fused location: whether fixes can be had now.
package com.google.android.gms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
