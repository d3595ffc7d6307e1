// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): the map's
// control settings (kept; the stand-in map draws no controls).
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls = true;
    private boolean compass;
    private boolean myLocationButton;
    private boolean rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
