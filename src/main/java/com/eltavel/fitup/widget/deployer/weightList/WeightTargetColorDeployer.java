/*
 * Resolves the skin attribute's referenced color resource and applies it as the target color of a
 * WeightListView or a WeightListView2 through that view's setTargetColor. WeightListView is
 * checked first.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 叠加图合理体重范围
 */

public class WeightTargetColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Unlike the line and point deployers, this one has no WeightPreviewView branch, so a
        // preview view falls through and is left unchanged. The attribute type must also be
        // exactly "color".
        if (view instanceof WeightListView) {
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightListView) view).setTargetColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightListView2){
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightListView2) view).setTargetColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
