/*
 * Sets the "abnormal" color on four chart view types when the skin framework calls deploy with a
 * view and one of its skin attributes. An instanceof chain casts the view to the first type that
 * matches. Only when the attribute's value type is "color" is the referenced id resolved through
 * the resource manager and passed to setAbnormalColor. Other views and other value types are left
 * as they are.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareHrvIndexWeekView;
import com.eltavel.fitup.widget.CareIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvAbnormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // A null view fails every instanceof test, so nothing happens. The attribute and the
        // manager are read only after a type has matched.
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mView = (HrvIndexWeekView) view;
            // Comparing from the "color" literal means a null attrValueTypeName skips the update
            // instead of throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAbnormalColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView mView = (HrvIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAbnormalColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareHrvIndexWeekView) {
            CareHrvIndexWeekView mView = (CareHrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAbnormalColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareIndexMonthView) {
            CareIndexMonthView mView = (CareIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAbnormalColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
