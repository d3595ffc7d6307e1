/*
 * Sets the background color on either of two seek bar widgets from a skin attribute. deploy checks
 * CustomSeekBar first, then EcgSeekBar, and resolves the color through the manager the same way
 * for both.
 */
package com.eltavel.fitup.widget.deployer.customSeek;

import android.view.View;

import com.eltavel.fitup.widget.CustomSeekBar;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SeekBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // When the view is a CustomSeekBar, the else branch is never tried.
        if (view instanceof CustomSeekBar) {
            CustomSeekBar csb = (CustomSeekBar) view;

            // A non-color attribute leaves the CustomSeekBar unchanged.
            if ("color".equals(attr.attrValueTypeName)) {
                csb.setBgColor(manager.getColor(attr.attrValueRefId));
            }
        } else if (view instanceof EcgSeekBar) {
            // A view that is neither seek bar type falls through both branches and keeps its
            // current colors.
            EcgSeekBar esb = (EcgSeekBar) view;

            if ("color".equals(attr.attrValueTypeName)) {
                esb.setBgColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }

}
