/*
 * Sets the text color of either heart-rate view type from a skin attribute. deploy checks
 * HeartRateView first, then HeartRateView3, and resolves the color through the manager only when
 * the attribute holds a color.
 */
package com.eltavel.fitup.widget.deployer.heartRate;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRViewTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // A HeartRateView match skips the HeartRateView3 check.
        if (view instanceof HeartRateView) {
            HeartRateView hrv = (HeartRateView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrv.setTextColor(manager.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof HeartRateView3) {
            // Views of neither type are ignored, and so are attributes of any type other than
            // color.
            HeartRateView3 hrv = (HeartRateView3) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrv.setTextColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }

}
