/*
 * Sets the indicator's Ft color from a skin attribute, returning early unless the view is a
 * ViewPagerIndicator and applying only color-typed attributes resolved by their reference id.
 */
package com.eltavel.fitup.widget.deployer.sportInd;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportIndFtDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view fails this test too, so it is ignored without error.
        if(!(view instanceof ViewPagerIndicator)) {
            return;
        }

        ViewPagerIndicator text_view = (ViewPagerIndicator) view;
        // Non-color or missing type names leave the color unchanged.
        if(TextUtils.equals("color", attr.attrValueTypeName)){
            text_view.setFtColor(res.getColor(attr.attrValueRefId));
        }
    }
}
