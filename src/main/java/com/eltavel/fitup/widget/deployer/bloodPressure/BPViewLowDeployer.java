/*
 * Sets the low color of a BloodPressureView from a skin color resource, looked up by the
 * attribute's reference id. Other views and non-color attributes are ignored.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewLowDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // A null view fails instanceof too and returns here.
        if (!(view instanceof BloodPressureView)) {
            return;
        }
        BloodPressureView bpView = (BloodPressureView) view;

        if ("color".equals(skinAttr.attrValueTypeName)) {
            int lowColor = resourceManager.getColor(skinAttr.attrValueRefId);
            bpView.setLowColor(lowColor);
        }

    }
}
