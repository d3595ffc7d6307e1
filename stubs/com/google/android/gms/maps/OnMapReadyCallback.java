// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): told
// when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
