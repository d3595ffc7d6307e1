/*
 * Sets the empty color of a BloodPressureView from a skin color resource, looked up by the
 * attribute's reference id. Other views, and attributes whose value type is not color, are left
 * unchanged.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewEmptyDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // A null view also fails this check and returns without action.
        if (!(view instanceof BloodPressureView)) {
            return;
        }
        BloodPressureView bpView = (BloodPressureView) view;

        if ("color".equals(skinAttr.attrValueTypeName)) {
            int emptyColor = resourceManager.getColor(skinAttr.attrValueRefId);
            bpView.setEmptyColor(emptyColor);
        }

    }
}
