/*
 * Resolves the skin attribute's referenced color resource through the resource manager and passes
 * it to UpgradeProgressBar.setInColor. Views of any other type are ignored.
 */
package com.eltavel.fitup.widget.deployer.upgradeProgress;

import android.view.View;

import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 内圈颜色
 */

public class UpgradeInDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof UpgradeProgressBar){
            // Only the exact type name "color" is applied. With the literal on the left, a null
            // type name is skipped instead of throwing.
            if("color".equals(attr.attrValueTypeName)){
                ((UpgradeProgressBar) view).setInColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
