/*
 * Resolves the skin attribute's referenced color resource through the resource manager and sets it
 * as the UpgradeProgressBar's text color through setTextColor.
 */
package com.eltavel.fitup.widget.deployer.upgradeProgress;

import android.view.View;

import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 升级  文本颜色
 */

public class UpgradeTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Other view types are ignored. For a progress bar, the attribute must name the "color"
        // type, so any other resource type leaves the text color unchanged.
        if(view instanceof UpgradeProgressBar){
            if("color".equals(attr.attrValueTypeName)){
                ((UpgradeProgressBar) view).setTextColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
