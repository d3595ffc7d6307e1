/*
 * Applies a skin color as the second high color on any of four blood pressure views:
 * BloodPressureView, BpTouchView2, BpWeekView or BpMonthView. Each branch resolves the color by
 * the attribute's reference id and calls that view's own setHighColor2. A view of another type, or
 * an attribute not typed as color, leaves everything unchanged.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.BpMonthView;
import com.eltavel.fitup.widget.BpTouchView2;
import com.eltavel.fitup.widget.BpWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewHigh2Deployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // The instanceof chain stops at the first match. A view that fits more than one of these
        // types gets a single setHighColor2 call, from the earliest branch.
        if (view instanceof BloodPressureView) {
            BloodPressureView bpView = (BloodPressureView) view;
            // Each branch repeats the color check. A null type name fails it without throwing.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int high2Color = resourceManager.getColor(skinAttr.attrValueRefId);
                bpView.setHighColor2(high2Color);
            }
        } else if (view instanceof BpTouchView2) {
            BpTouchView2 bpView = (BpTouchView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int high2Color = resourceManager.getColor(skinAttr.attrValueRefId);
                bpView.setHighColor2(high2Color);
            }
        } else if (view instanceof BpWeekView) {
            BpWeekView bpView = (BpWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int high2Color = resourceManager.getColor(skinAttr.attrValueRefId);
                bpView.setHighColor2(high2Color);
            }
        } else if (view instanceof BpMonthView) {
            BpMonthView bpView = (BpMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int high2Color = resourceManager.getColor(skinAttr.attrValueRefId);
                bpView.setHighColor2(high2Color);
            }
        }
    }
}
