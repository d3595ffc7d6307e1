/*
 * Resolves the skin attribute's referenced color resource and sets it on a WeightListView2 through
 * setBgColor. Any other view is ignored.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 叠加图 阴影色
 */

public class WeightBgColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Only WeightListView2 is handled here, so this attribute has no effect on a
        // WeightListView or a WeightPreviewView.
        if (view instanceof WeightListView2) {
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightListView2) view).setBgColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
