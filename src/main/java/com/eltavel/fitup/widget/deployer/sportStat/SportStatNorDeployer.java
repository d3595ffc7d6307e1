/*
 * Sets the normal color of a SportStatisticsView from a skin attribute, returning early for other
 * views and applying only color-typed attributes, resolved through the resource manager by
 * reference id.
 */
package com.eltavel.fitup.widget.deployer.sportStat;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportStatNorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Null or unrelated views return here unchanged.
        if(!(view instanceof SportStatisticsView)) {
            return;
        }

        SportStatisticsView text_view = (SportStatisticsView) view;
        // A missing or non-color type name skips the update, since TextUtils.equals tolerates
        // null.
        if(TextUtils.equals("color", attr.attrValueTypeName)){
            text_view.setNormalColor(res.getColor(attr.attrValueRefId));
        }
    }
}
