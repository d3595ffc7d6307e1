/*
 * Pushes a skin color into a HomePagerIndicator3 through setFtColor, and ignores other view types
 * and attributes whose value type is not color.
 */
package com.eltavel.fitup.widget.deployer.settingInd;

import android.view.View;

import com.eltavel.fitup.widget.HomePagerIndicator3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class SettingIndFtDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof HomePagerIndicator3)) {
            return;
        }

        final HomePagerIndicator3 _pager = (HomePagerIndicator3) _view;

        // This is the counterpart of SettingIndBgDeployer on the same view, and the reference id
        // is resolved through the skin resource manager first.
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setFtColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
