/*
 * Applies a skin color to a PlankStatisticsView's selected-text color, resolving a "color"
 * attribute's referenced id through the resource manager and passing it to setSelectTextColor.
 */
package com.eltavel.fitup.widget.deployer.plankStat;

import android.view.View;

import com.eltavel.fitup.widget.PlankStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankStatSelectTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // The early return guards the cast below, so other views are skipped without error.
        if (!(view instanceof PlankStatisticsView))
            return;

        PlankStatisticsView mapGpsView=(PlankStatisticsView) view;
        if ("color".equals(attr.attrValueTypeName))
            mapGpsView.setSelectTextColor(skinResManager.getColor(attr.attrValueRefId));
    }
}
