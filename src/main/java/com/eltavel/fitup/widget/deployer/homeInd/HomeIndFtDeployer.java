/*
 * Sets the foreground color of a HomePagerIndicator2 from a skin attribute. After a type check,
 * the color the manager resolves from the attribute's reference id is passed to setFtColor.
 */
package com.eltavel.fitup.widget.deployer.homeInd;

import android.view.View;

import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HomeIndFtDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Views of other types are skipped silently, so the cast below cannot throw.
        if (!(view instanceof HomePagerIndicator2)) {

            return;
        }

        HomePagerIndicator2 csb = (HomePagerIndicator2) view;

        // Attributes whose value type is not color are ignored without resolving the reference id.
        if ("color".equals(attr.attrValueTypeName)) {
            csb.setFtColor(manager.getColor(attr.attrValueRefId));
        }
    }

}
