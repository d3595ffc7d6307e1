/*
 * Pushes a skin colour onto the background of a MoveUnclockView. deploy looks up the attribute's
 * resource id in the resource manager and passes the result to setBgColor.
 */
package com.eltavel.fitup.widget.deployer.MoveUnlock;

import android.view.View;

import com.eltavel.fitup.widget.MoveUnclockView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 直接通过赋值方式下发皮肤
 */
public class MoveBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof MoveUnclockView) {
            MoveUnclockView moveUnclockView = (MoveUnclockView) view;
            // Only colour attributes are applied. Calling equals on the constant means a null type
            // name is skipped instead of throwing.
            if("color".equals(skinAttr.attrValueTypeName)){
                moveUnclockView.setBgColor(resourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
