package com.eltavel.fitup.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a GPS track for drawing: a simple Kalman filter evens out the jitter of each point,
 * then points that lie almost on the line between their neighbours are dropped. The intensity
 * (1..5) sets how strongly each new fix is trusted less than the estimate.
 */
public class PathSmoothTool {

    private int intensity = 3;
    /** Points closer than this (metres) to the line through their neighbours are dropped. */
    private static final double THRESHOLD = 0.3;

    public void setIntensity(int intensity) {
        // Clamped to 1..5, so 0 becomes 1 and 9 becomes 5.
        this.intensity = Math.max(1, Math.min(5, intensity));
    }

    public List<LatLng> pathOptimize(List<LatLng> points) {
        // Two or fewer points are returned unfiltered. The result is always a new list, and null
        // gives an empty one.
        if (points == null || points.size() <= 2) return points == null ? new ArrayList<>() : new ArrayList<>(points);
        List<LatLng> filtered = kalman(points);
        return reduce(filtered);
    }

    private List<LatLng> kalman(List<LatLng> points) {
        List<LatLng> out = new ArrayList<>(points.size());
        double lat = points.get(0).latitude;
        double lng = points.get(0).longitude;
        // p starts at 1, so the first gain is almost 1 and the second point is taken nearly as it
        // is. p then falls and the gain settles lower.
        double p = 1.0;
        // With intensity 3, q is about 3.3e-7 and r is 3e-5. A higher intensity trusts each fix
        // less.
        double q = 1e-6 / intensity;   // process noise: smaller means smoother
        double r = 1e-5 * intensity;   // measurement noise
        out.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            p += q;
            double k = p / (p + r);
            // Latitude and longitude share one gain and variance and are filtered in degrees.
            lat += k * (points.get(i).latitude - lat);
            lng += k * (points.get(i).longitude - lng);
            p *= (1 - k);
            out.add(new LatLng(lat, lng));
        }
        return out;
    }

    private List<LatLng> reduce(List<LatLng> points) {
        List<LatLng> out = new ArrayList<>();
        out.add(points.get(0));
        for (int i = 1; i < points.size() - 1; i++) {
            // The line runs from the last kept point, not the previous input point, so a run of
            // dropped points cannot drift off unnoticed.
            if (distanceToLine(points.get(i), out.get(out.size() - 1), points.get(i + 1)) > THRESHOLD) {
                out.add(points.get(i));
            }
        }
        // The first and last points are always kept.
        out.add(points.get(points.size() - 1));
        return out;
    }

    /** Distance in metres from p to the line a-b, on a local flat projection. */
    private static double distanceToLine(LatLng p, LatLng a, LatLng b) {
        // Metres per degree of longitude at a's latitude: 111320 at the equator, about 55660 at 60
        // degrees. Latitude uses 110540 per degree.
        double k = Math.cos(Math.toRadians(a.latitude)) * 111320.0;
        double ax = a.longitude * k, ay = a.latitude * 110540.0;
        double bx = b.longitude * k - ax, by = b.latitude * 110540.0 - ay;
        double px = p.longitude * k - ax, py = p.latitude * 110540.0 - ay;
        double len = Math.hypot(bx, by);
        // When a and b coincide, this is the plain distance from p to a.
        if (len == 0) return Math.hypot(px, py);
        return Math.abs(bx * py - by * px) / len;
    }
}
