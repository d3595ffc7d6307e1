/*
 * Skin deployer that resolves a "color" attribute through the resource manager and applies it as
 * the text color of a WeightStatusView.
 */
package com.eltavel.fitup.widget.deployer.weightStatus;

import android.view.View;

import com.eltavel.fitup.widget.WeightStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class WeightTextColorDeployer implements ISkinResDeployer{

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resManager) {
        // Any other view returns at once and is left unchanged; attributes not typed "color" are
        // skipped the same way below.
        if (!(view instanceof WeightStatusView)){
            return;
        }
        WeightStatusView weightStatusView = (WeightStatusView) view;
        if ("color".equals(skinAttr.attrValueTypeName)){
            weightStatusView.setTextColor(resManager.getColor(skinAttr.attrValueRefId));
        }
    }
}
