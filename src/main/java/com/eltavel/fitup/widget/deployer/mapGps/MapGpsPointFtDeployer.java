/*
 * Applies a skin color to the point foreground of a MapGpsStatusView or a GpsStatusView, resolving
 * the attribute's referenced id through the resource manager and passing the result to that view's
 * setPointFtColor.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsPointFtDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Order matters: a view matching both types is handled only as a MapGpsStatusView, and a
        // view of neither type is ignored.
        if (view instanceof MapGpsStatusView) {
            MapGpsStatusView mapGpsView=(MapGpsStatusView) view;
            // Attributes whose value type is not "color", including a null type name, are silently
            // dropped.
            if ("color".equals(attr.attrValueTypeName))
                mapGpsView.setPointFtColor(skinResManager.getColor(attr.attrValueRefId));
        }else if(view instanceof GpsStatusView){
            GpsStatusView gpsStatusView=(GpsStatusView) view;
            if ("color".equals(attr.attrValueTypeName))
                gpsStatusView.setPointFtColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
