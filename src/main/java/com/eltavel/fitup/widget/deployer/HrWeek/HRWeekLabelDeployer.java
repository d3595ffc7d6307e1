/*
 * Applies a skin color to the labels of RateWeekView alone, resolving attrValueRefId through the
 * resource manager and calling setLabelColor. CareWeekRateView and every other view are left
 * untouched, as are non-color attributes.
 */
package com.eltavel.fitup.widget.deployer.HrWeek;

import android.view.View;

import com.eltavel.fitup.widget.RateWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRWeekLabelDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        if(view instanceof RateWeekView) {
            RateWeekView mBackIv = (RateWeekView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setLabelColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
