/*
 * Applies a skin color to the text of a SportStatisticsTagView when the skin loader hands this
 * deployer an attribute whose value type is color. Any other view or value type leaves the view
 * unchanged.
 */
package com.eltavel.fitup.widget.deployer.sportTag;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsTagView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportTagColorDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinResourceManager) {
        // This also returns for a null view, because instanceof is false on null.
        if(!(view instanceof SportStatisticsTagView)){
            return;
        }
        SportStatisticsTagView sportStatisticsTagView = (SportStatisticsTagView)view;

        if("color".equals(attr.attrValueTypeName)){
            sportStatisticsTagView.setTextColor(mSkinResourceManager.getColor(attr.attrValueRefId));
        }
    }
}
