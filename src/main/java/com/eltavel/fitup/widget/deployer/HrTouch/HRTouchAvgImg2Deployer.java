/*
 * Loads a drawable-typed skin attribute through the skin resource manager and passes it to
 * setAvgBitmap2 on a HeartRateLeftView or to setAvgBitmap on a TempLeftView. Other views are
 * ignored.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.HeartRateLeftView;
import com.eltavel.fitup.widget.TempLeftView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgImg2Deployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        if (view instanceof HeartRateLeftView) {
            HeartRateLeftView heartRateles = (HeartRateLeftView) view;
            // This deployer acts only when the attribute's value type is drawable, so color
            // attributes leave the view unchanged.
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBitmap2(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        } else if(view instanceof TempLeftView){
            TempLeftView heartRateles = (TempLeftView) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                heartRateles.setAvgBitmap(mSkinResourceManager.getDrawable(mSkinAttr.attrValueRefId));
            }
        }
    }
}
