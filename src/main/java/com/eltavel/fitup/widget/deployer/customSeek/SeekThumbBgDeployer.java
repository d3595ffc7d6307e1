/*
 * Sets the thumb background color of an EcgSeekBar from a skin attribute, resolving the referenced
 * color through the manager.
 */
package com.eltavel.fitup.widget.deployer.customSeek;

import android.view.View;

import com.eltavel.fitup.widget.EcgSeekBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SeekThumbBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // CustomSeekBar and every other view type are ignored here, because only EcgSeekBar has
        // setThumbBgColor called on it.
        if (view instanceof EcgSeekBar) {
            EcgSeekBar esb = (EcgSeekBar) view;

            if ("color".equals(attr.attrValueTypeName)) {
                esb.setThumbBgColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }

}
