/*
 * Applies a skin attribute to a MapGpsStatusView's background: when the attribute's value type is
 * "color", its referenced id is resolved to a color through the resource manager and passed to
 * setBgColor.
 */
package com.eltavel.fitup.widget.deployer.mapGps;

import android.view.View;

import com.eltavel.fitup.widget.MapGpsStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class MapGpsBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Any other kind of view is left untouched and no error is raised.
        if (view instanceof MapGpsStatusView) {
            MapGpsStatusView mapGpsView=(MapGpsStatusView) view;
            if ("color".equals(attr.attrValueTypeName))
                mapGpsView.setBgColor(skinResManager.getColor(attr.attrValueRefId));
        }
    }
}
