/*
 * Pushes a skin drawable onto a MoveUnclockView through setUnlockBitmap. The attribute's resource
 * id is looked up with getDrawable, and other views and attribute types are left untouched.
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
public class MoveUnlockDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        // A null view fails instanceof, so deploy returns without doing anything.
        if (view instanceof MoveUnclockView) {
            MoveUnclockView moveUnclockView = (MoveUnclockView) view;
            if ("drawable".equals(skinAttr.attrValueTypeName)) {
                moveUnclockView.setUnlockBitmap(resourceManager.getDrawable(skinAttr.attrValueRefId));
            }
        }
    }
}
