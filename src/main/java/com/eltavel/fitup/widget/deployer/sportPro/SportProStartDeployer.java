/*
 * Sets the start color of a SportProgressView from a skin attribute, returning early for other
 * views and applying only color-typed attributes, resolved through the resource manager by
 * reference id.
 */
package com.eltavel.fitup.widget.deployer.sportPro;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.SportProgressView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportProStartDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Null or unrelated views return here without any change.
        if(!(view instanceof SportProgressView)) {
            return;
        }

        SportProgressView text_view = (SportProgressView) view;
        // Any type name other than "color", including null, leaves the start color as it was.
        if(TextUtils.equals("color", attr.attrValueTypeName)){
            text_view.setStartColor(res.getColor(attr.attrValueRefId));
        }
    }
}
