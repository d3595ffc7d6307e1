/*
 * Sets the end color of a SportProgressView from a skin attribute, returning early for other views
 * and applying only color-typed attributes, resolved through the resource manager by reference id.
 */
package com.eltavel.fitup.widget.deployer.sportPro;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.SportProgressView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportProEndDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view also fails instanceof and returns here.
        if(!(view instanceof SportProgressView)) {
            return;
        }

        SportProgressView text_view = (SportProgressView) view;
        // TextUtils.equals is null-tolerant, so an untyped attribute is skipped.
        if(TextUtils.equals("color", attr.attrValueTypeName)){
            text_view.setEndColor(res.getColor(attr.attrValueRefId));
        }
    }
}
