/*
 * Resolves a skinned color resource and passes it to the thumb color setter of a day, week or
 * month blood pressure view. Every branch first requires the attribute's value type to be "color",
 * and only then calls the resource manager, so any other value type has no effect on the view.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPThumbDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Only the first matching view type is changed. A null view or any unrelated view falls
        // through silently.
        if(view instanceof CareDayBpView){
            CareDayBpView careDayBpView = (CareDayBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayBpView.setThumbColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekBpView){
            CareWeekBpView careWeekBgDeployer = (CareWeekBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careWeekBgDeployer.setThumbColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthBpView){
            CareMonthBpView careMonthBpView = (CareMonthBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careMonthBpView.setThumbColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
