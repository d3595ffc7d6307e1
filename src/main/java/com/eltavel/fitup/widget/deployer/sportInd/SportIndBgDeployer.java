/*
 * Sets the background color of a ViewPagerIndicator from a skin attribute, returning early for any
 * other view and applying only attributes typed as color, with the value resolved by reference id.
 */
package com.eltavel.fitup.widget.deployer.sportInd;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.ViewPagerIndicator;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportIndBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Also catches a null view, since instanceof is false for null.
        if(!(view instanceof ViewPagerIndicator)) {
            return;
        }

        ViewPagerIndicator text_view = (ViewPagerIndicator) view;
        // A null type name compares unequal here, so it is skipped.
        if(TextUtils.equals("color", attr.attrValueTypeName)){
            text_view.setBgColor(res.getColor(attr.attrValueRefId));
        }
    }
}
