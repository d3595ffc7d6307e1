/*
 * Applies a skin color to a CircularCoverView: the skin loader calls deploy with the view and
 * attribute, and the color resolved through the manager is set as the cover color.
 */
package com.eltavel.fitup.widget.deployer.circularCover;

import android.view.View;

import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CoverColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Views that are not CircularCoverView are skipped silently, so the cast below cannot
        // throw.
        if (!(view instanceof CircularCoverView)) {

            return;
        }

        CircularCoverView cv = (CircularCoverView) view;

        // The reference id is resolved only when the attribute holds a color, so other value types
        // change nothing.
        if ("color".equals(attr.attrValueTypeName)) {
            cv.setCoverColor(manager.getColor(attr.attrValueRefId));
        }
    }

}
