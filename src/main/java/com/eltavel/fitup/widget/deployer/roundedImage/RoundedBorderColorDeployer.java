/*
 * Sets the border color of a RoundedImageView from the active skin when the skin loader passes
 * this deployer a matching view and a color attribute.
 */
package com.eltavel.fitup.widget.deployer.roundedImage;

import android.view.View;

import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class RoundedBorderColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        // Any other view type ends the call with no change, and no cast is attempted.
        if (!(_view instanceof RoundedImageView)) {
            return;
        }

        final RoundedImageView _pager = (RoundedImageView) _view;

        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setBorderColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
