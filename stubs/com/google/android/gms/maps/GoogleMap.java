// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): the map
// controller: keeps markers, lines and the camera, projects points, and renders a snapshot
// (background, lines and marker icons) in the map view's size.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    float zoom = 3f;
    double centerX = 0.5;
    double centerY = 0.5;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    int width() {
        View v = fragment.getView();
        return v != null && v.getWidth() > 0 ? v.getWidth() : 1080;
    }

    int height() {
        View v = fragment.getView();
        return v != null && v.getHeight() > 0 ? v.getHeight() : 1080;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            double x0 = mercX(update.bounds.southwest.longitude);
            double x1 = mercX(update.bounds.northeast.longitude);
            double y0 = mercY(update.bounds.northeast.latitude);
            double y1 = mercY(update.bounds.southwest.latitude);
            centerX = (x0 + x1) / 2;
            centerY = (y0 + y1) / 2;
            int w = update.width > 0 ? update.width : width();
            int h = update.height > 0 ? update.height : height();
            double fx = (x1 - x0) <= 0 ? Double.MAX_VALUE : Math.max(1, w - 2 * update.padding) / (256 * (x1 - x0));
            double fy = (y1 - y0) <= 0 ? Double.MAX_VALUE : Math.max(1, h - 2 * update.padding) / (256 * (y1 - y0));
            double f = Math.min(fx, fy);
            zoom = f == Double.MAX_VALUE ? 17f : (float) Math.max(2, Math.min(21, Math.log(f) / Math.log(2)));
        } else if (update.center != null) {
            centerX = mercX(update.center.longitude);
            centerY = mercY(update.center.latitude);
            zoom = Math.max(2, Math.min(21, update.zoom));
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * This stub only stores the flag and never checks location permission, while Google Maps
     * throws a SecurityException when the layer is enabled without that permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Renders the lines and markers into a bitmap of the map view's size and hands it over. */
    public void snapshot(SnapshotReadyCallback callback) {
        // Unlike Google Maps, which draws the map tiles and calls back later on the main thread,
        // this stub paints a flat background with only the lines and markers and calls the
        // callback before snapshot returns.
        Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFE8EAED);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : polylines) {
            Path path = new Path();
            List<LatLng> points = line.getOptions().getPoints();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getOptions().getColor());
            paint.setStrokeWidth(line.getOptions().getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : markers) {
            MarkerOptions o = marker.getOptions();
            if (o.getPosition() != null && o.getIcon() != null && o.getIcon().getBitmap() != null) {
                Bitmap icon = o.getIcon().getBitmap();
                Point p = projection.toScreenLocation(o.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
        callback.onSnapshotReady(bitmap);
    }
}
