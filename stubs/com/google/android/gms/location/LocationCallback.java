// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// fused location: receives fixes and availability changes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
