/*
 * Resolves the skin attribute's referenced color resource through the resource manager and passes
 * the result to UpgradeProgressBar.setBgColor.
 */
package com.eltavel.fitup.widget.deployer.upgradeProgress;

import android.view.View;

import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class UpgradeBgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Views of any other type are left unchanged. Attributes whose type name is not "color"
        // are also skipped, and a null type name is skipped without throwing because equals is
        // called on the literal.
        if(view instanceof UpgradeProgressBar){
            if("color".equals(attr.attrValueTypeName)){
                ((UpgradeProgressBar) view).setBgColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
