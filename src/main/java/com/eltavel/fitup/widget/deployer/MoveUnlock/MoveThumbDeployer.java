/*
 * Pushes a skin drawable onto a MoveUnclockView through setBitmap. deploy looks up the attribute's
 * resource id with the resource manager's getDrawable and passes the result straight to the view.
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
public class MoveThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (view instanceof MoveUnclockView) {
            MoveUnclockView moveUnclockView = (MoveUnclockView) view;
            // Any other value type is ignored, and so is a null type name, because equals is
            // called on the constant.
            if ("drawable".equals(skinAttr.attrValueTypeName)) {
                moveUnclockView.setBitmap(resourceManager.getDrawable(skinAttr.attrValueRefId));
            }
        }
    }
}
