/*
 * Sets a skin's text color on a HealthIndexView through setTextColor, but only when the
 * attribute's value type is "color"; any other view or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HealthIndexView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvIndexTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // Only one view type is handled, so a null view or any other widget fails this check and
        // returns at once.
        if (view instanceof HealthIndexView) {
            HealthIndexView mView = (HealthIndexView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setTextColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
