/*
 * Applies a skin color to the point background of a MapGpsStatusView or a GpsStatusView, resolving
 * the attribute's referenced id through the resource manager and passing the color to that view's
 * setPointBgColor.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsPointBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // MapGpsStatusView is tested first, so a view that is an instance of both types takes only
        // this branch.
        if (view instanceof MapGpsStatusView) {
            MapGpsStatusView mapGpsView=(MapGpsStatusView) view;
            // Calling equals on the literal means a null type name yields false instead of
            // throwing, and any non-color type is skipped.
            if ("color".equals(attr.attrValueTypeName))
                mapGpsView.setPointBgColor(skinResManager.getColor(attr.attrValueRefId));
        }else if(view instanceof GpsStatusView){
            GpsStatusView gpsStatusView=(GpsStatusView) view;
            if ("color".equals(attr.attrValueTypeName))
                gpsStatusView.setPointBgColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
