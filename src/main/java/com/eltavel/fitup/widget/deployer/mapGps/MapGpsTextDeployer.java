/*
 * Applies a skin text color to a MapGpsStatusView or a GpsStatusView: when the attribute's value
 * type is "color", the referenced id is resolved through the resource manager and given to that
 * view's setTextColor.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // The MapGpsStatusView check runs first, so a view matching both types never reaches the
        // GpsStatusView branch, and a view of neither type is left unchanged.
        if (view instanceof MapGpsStatusView) {
            MapGpsStatusView mapGpsView=(MapGpsStatusView) view;
            if ("color".equals(attr.attrValueTypeName))
                mapGpsView.setTextColor(skinResManager.getColor(attr.attrValueRefId));
        }else if(view instanceof GpsStatusView){
            GpsStatusView gpsStatusView=(GpsStatusView) view;
            if ("color".equals(attr.attrValueTypeName))
                gpsStatusView.setTextColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
