/*
 * Applies a skin drawable to a PlankStatisticsView's selection image: when the attribute's value
 * type is "drawable", the referenced id is resolved with getDrawable and passed to
 * setSelectBitmap.
 */
package com.eltavel.fitup.widget.deployer.plankStat;

import android.view.View;

import com.eltavel.fitup.widget.PlankStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankSelectImgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResManager) {
        // Returning early for any other view type avoids a ClassCastException on the cast below.
        if (!(view instanceof PlankStatisticsView))
            return;

        PlankStatisticsView mapGpsView=(PlankStatisticsView) view;
        // Only drawable attributes are used here; a "color" attribute or a null type name does
        // nothing.
        if ("drawable".equals(attr.attrValueTypeName))
            mapGpsView.setSelectBitmap(skinResManager.getDrawable(attr.attrValueRefId));
    }
}
