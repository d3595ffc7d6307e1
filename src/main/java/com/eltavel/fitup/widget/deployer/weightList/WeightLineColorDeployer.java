/*
 * Applies a themed line color to three weight chart views. deploy checks WeightListView,
 * WeightPreviewView and WeightListView2 in that order, resolves the referenced color resource
 * through the resource manager, and passes it to the matching view's setLineColor. Each branch
 * repeats the same "color" type check.
 */
package com.eltavel.fitup.widget.deployer.weightList;

import android.view.View;

import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 叠加图制定线的颜色
 */

public class WeightLineColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Only the first matching branch runs. A view of none of these types, or an attribute
        // whose type name is not "color", is left unchanged.
        if (view instanceof WeightListView) {
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightListView) view).setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightPreviewView){
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightPreviewView) view).setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightListView2){
            if ("color".equals(attr.attrValueTypeName)) {
                ((WeightListView2) view).setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
