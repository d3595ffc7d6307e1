/*
 * Sets a skin's "cable" color on the four index chart types, two week views and two month views.
 * deploy casts the view to the first type that matches. Only for an attribute whose value type is
 * "color" does it resolve the referenced id through the resource manager and pass it to
 * setCableColor. Any other view or value type is ignored.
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

public class HrvCableDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // These four types are the same set the abnormal and light deployers handle. A view added
        // to one of those deployers usually needs a matching branch here too.
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mView = (HrvIndexWeekView) view;
            // A null or non-"color" attrValueTypeName skips the setter without an exception,
            // because equals is called on the literal.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setCableColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView mView = (HrvIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setCableColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof CareHrvIndexWeekView) {
            CareHrvIndexWeekView mView = (CareHrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setCableColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof CareIndexMonthView) {
            CareIndexMonthView mView = (CareIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setCableColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
