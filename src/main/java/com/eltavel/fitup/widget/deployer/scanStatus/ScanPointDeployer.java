/*
 * Sets the point color of a ScanStatusView from the active skin, and ignores other views and
 * non-color attribute types.
 */
package com.eltavel.fitup.widget.deployer.scanStatus;

import android.view.View;

import com.eltavel.fitup.widget.ScanStatusView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class ScanPointDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View _view, SkinAttr _mSkinAttr, ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof ScanStatusView)) {
            return;
        }

        final ScanStatusView _pager = (ScanStatusView) _view;
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            // getColor turns the attribute's reference id into a color value from the skin
            // resource manager, and that value is then pushed into the view.
            _pager.setPointColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }

    }
}
