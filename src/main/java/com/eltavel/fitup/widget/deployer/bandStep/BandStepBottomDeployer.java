/*
 * Sets the bottom color of either a SportStepView2 or a SportAltiduteView2 from a skin color
 * resource, looked up by the attribute's reference id. Both view types go through identical steps.
 * Any other view, or an attribute whose value type is not color, is ignored.
 */
package com.eltavel.fitup.widget.deployer.bandStep;

import android.view.View;

import com.eltavel.fitup.widget.SportAltiduteView2;
import com.eltavel.fitup.widget.SportStepView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandStepBottomDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {

        // This type is checked first, so a view that matches both types only gets the
        // SportStepView2 setter.
        if (view instanceof SportStepView2) {
            SportStepView2 stepView = (SportStepView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int bottomColor = resourceManager.getColor(skinAttr.attrValueRefId);
                stepView.setBottomColor(bottomColor);
            }
        } else if (view instanceof SportAltiduteView2) {
            SportAltiduteView2 altiduteView2 = (SportAltiduteView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                int bottomColor = resourceManager.getColor(skinAttr.attrValueRefId);
                altiduteView2.setBottomColor(bottomColor);
            }
        }
    }
}
