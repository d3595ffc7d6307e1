/*
 * Recolors the end color of the weekly rate views when a skin is applied. deploy tries
 * RateWeekView first and CareWeekRateView second. It resolves the attribute's referenced color
 * through the resource manager and calls setEndColor on the matched view.
 */
package com.eltavel.fitup.widget.deployer.HrWeek;

import android.view.View;

import com.eltavel.fitup.widget.CareWeekRateView;
import com.eltavel.fitup.widget.RateWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRWeekEndDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {
        if(view instanceof RateWeekView) {
            RateWeekView mBackIv = (RateWeekView) view;
            // The lookup happens inside this check, so attributes of other value types never reach
            // getColor.
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setEndColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekRateView) {
            CareWeekRateView mBackIv = (CareWeekRateView) view;
            if("color".equals(skinAttr.attrValueTypeName)) {
                mBackIv.setEndColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
