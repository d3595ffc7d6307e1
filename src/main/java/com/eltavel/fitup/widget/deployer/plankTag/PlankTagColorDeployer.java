/*
 * Recolors the text of a PlankStatisticsTagView from the active skin: the skin loader calls deploy
 * with a view and one attribute, and only this view type is changed.
 */
package com.eltavel.fitup.widget.deployer.plankTag;

import android.view.View;

import com.eltavel.fitup.widget.PlankStatisticsTagView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class PlankTagColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (!(_view instanceof PlankStatisticsTagView)) {
            return;
        }

        final PlankStatisticsTagView _pager = (PlankStatisticsTagView) _view;

        // Only color-typed attributes are resolved, and putting the constant first in equals also
        // tolerates a null type name.
        if ("color".equals(_mSkinAttr.attrValueTypeName)) {
            _pager.setTextColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
        }
    }
}
