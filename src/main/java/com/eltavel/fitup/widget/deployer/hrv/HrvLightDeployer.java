/*
 * Sets a skin's "light" color on the four index chart types. deploy casts the view to the first of
 * the two week types or two month types that matches. When the attribute's value type is "color",
 * it resolves the referenced id through the resource manager and passes the result to
 * setLightColor. Other views and value types are ignored.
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

public class HrvLightDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Only the first branch that matches runs, so if one index view extended another, the
        // earlier check here would decide which cast is used.
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mView = (HrvIndexWeekView) view;
            // Using the literal as the receiver of equals makes a null attrValueTypeName skip the
            // setter instead of throwing.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLightColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView mView = (HrvIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLightColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof CareHrvIndexWeekView) {
            CareHrvIndexWeekView mView = (CareHrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLightColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof CareIndexMonthView) {
            CareIndexMonthView mView = (CareIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLightColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
