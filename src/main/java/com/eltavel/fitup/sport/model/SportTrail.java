/*
 * Accumulates a route's distance and keeps its points as lists of AMap trace locations, AMap
 * LatLng and Google Maps LatLng; clear resets all of them so the object can be reused.
 */
package com.eltavel.fitup.sport.model;

import com.amap.api.trace.TraceLocation;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SportTrail {
    private String tag = "SportTrail";
    /**记录里程*/
    private float totalDistance;
    private List<TraceLocation> locations;
    private List<com.amap.api.maps.model.LatLng> latLngs;
    private List<LatLng> gLatlngs;

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public List<TraceLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<TraceLocation> locations) {
        this.locations = locations;
    }

    public List<com.amap.api.maps.model.LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<com.amap.api.maps.model.LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public List<LatLng> getgLatlngs() {
        return gLatlngs;
    }

    public void setgLatlngs(List<LatLng> gLatlngs) {
        this.gLatlngs = gLatlngs;
    }

    public void addDistance(float value) {
        // Adds to the running total without checking the value, so a negative value lowers it.
        totalDistance += value;
    }

    /**
     * 清理所有数据
     */
    public void clear() {
        totalDistance = 0;
        // Empties the lists in place rather than dropping them, so lists handed in through the
        // setters are also emptied for whoever else holds them; null lists are skipped.
        if (locations != null) {
            locations.clear();
        }
        if (null != latLngs) {
            latLngs.clear();
        }
        if (null != gLatlngs) {
            gLatlngs.clear();
        }
    }
}
