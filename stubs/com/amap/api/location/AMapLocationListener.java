// Stand-in for the AMap location SDK (com.amap.api.location, per the project rules not used from the registry):
// receives location fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
