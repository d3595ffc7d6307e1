/*
 * Applies a skin color to the corners of the ZXing ViewfinderView, and does nothing for other view
 * types or for attributes whose value type is not color.
 */
package com.eltavel.fitup.widget.deployer.scan;

import android.view.View;

import com.google.zxing.view.ViewfinderView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class ScanCornerDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof ViewfinderView)) {
            return;
        }

        final ViewfinderView _pager = (ViewfinderView) _view;

        // Any other value type name falls through without touching the view, so a non-color
        // attribute aimed at this view is simply ignored.
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setCornerColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
