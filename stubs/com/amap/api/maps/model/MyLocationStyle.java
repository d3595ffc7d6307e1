// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): how the
// own position is shown.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
