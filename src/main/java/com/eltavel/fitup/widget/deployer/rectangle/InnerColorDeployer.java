/*
 * Sets the color of a HalfRectangleView from the active skin, and silently skips other view types
 * and any attribute whose value type is not color.
 */
package com.eltavel.fitup.widget.deployer.rectangle;

import android.view.View;

import com.eltavel.fitup.widget.HalfRectangleView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class InnerColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof HalfRectangleView)) {
            return;
        }

        final HalfRectangleView _pager = (HalfRectangleView) _view;
        // The skin resource manager resolves the attribute's reference id to a color before the
        // value reaches the view.
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
