// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): the map
// view; it draws no tiles but owns the AMap that keeps markers and lines.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.zoom = savedInstanceState.getFloat("amap.zoom", map.zoom);
            map.centerX = savedInstanceState.getDouble("amap.cx", map.centerX);
            map.centerY = savedInstanceState.getDouble("amap.cy", map.centerY);
        }
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    /**
     * Empty in this stub; AMap's MapView pauses map rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("amap.zoom", map.zoom);
        outState.putDouble("amap.cx", map.centerX);
        outState.putDouble("amap.cy", map.centerY);
    }
}
