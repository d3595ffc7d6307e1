/*
 * Sets the empty color of a SleepView from the active skin. It handles only SleepView, so every
 * other view, including the other sleep chart types, is left unchanged.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.SleepView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class SleepViewEmptyDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof SleepView)) {
            return;
        }

        final SleepView _pager = (SleepView) _view;

        // Only color-typed attributes are resolved through the skin resource manager.
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setEmptyColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
