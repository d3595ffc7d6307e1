// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): the map
// controller: keeps markers, lines and the camera, projects points, and renders a screenshot
// (background, lines and marker icons) in the map view's size.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, lines and a camera, which is a Web Mercator centre in 0..1 units plus a zoom, and
 * draws them for screenshots; moveCamera sets the centre and zoom, and Projection reads them.
 */
public class AMap {
    public static final String CHINESE = "zh_cn";
    public static final String ENGLISH = "en";

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private String language = CHINESE;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    float zoom = 10f;
    double centerX = mercX(116.397);
    double centerY = mercY(39.909);

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    AMap(MapView view) {
        this.view = view;
    }

    static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1080;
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
            zoom = f == Double.MAX_VALUE ? 17f : (float) Math.max(3, Math.min(19, Math.log(f) / Math.log(2)));
        } else if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(19, update.zoom));
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Stored but never read here, whereas the SDK switches its map labels; this stub draws no
     * labels.
     */
    public void setMapLanguage(String language) {
        this.language = language;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Renders the lines and markers into a bitmap of the view's size and hands it over. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        // Unlike the SDK, which captures the rendered map, this stub paints a flat background with
        // only lines and marker icons, then calls both callbacks at once, on the caller's thread,
        // with status fixed at 1.
        Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFEDEBE6);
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
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    void clear() {
        markers.clear();
        polylines.clear();
    }
}
