/*
 * Pushes the skin's "end" color onto a StepView, with an early return that keeps the cast below
 * from failing on other view types.
 */
package com.eltavel.fitup.widget.deployer.stepView;

import android.view.View;

import com.eltavel.fitup.widget.StepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepViewEndDeployer implements ISkinResDeployer {

    @Override public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        if (!(view instanceof StepView)) {
            return ;
        }

        StepView stepView = (StepView) view;

        // The resource manager turns the attribute's reference id into a color value only when the
        // type name equals "color".
        if ("color".equals(mSkinAttr.attrValueTypeName)) {
            stepView.setEndColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
