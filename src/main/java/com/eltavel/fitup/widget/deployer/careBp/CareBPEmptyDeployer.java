/*
 * Resolves a skinned color resource and passes it to the empty-color setter of a day, week or
 * month blood pressure view. Each branch checks that the attribute's value type is "color" before
 * asking the resource manager for the value, so other value types leave the view unchanged.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPEmptyDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // Branches are tried in order and only the first matching view type is updated. Any other
        // view, including null, falls through with no effect.
        if(view instanceof CareDayBpView){
            CareDayBpView careDayBpView = (CareDayBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayBpView.setEmptyColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekBpView){
            CareWeekBpView careWeekBgDeployer = (CareWeekBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careWeekBgDeployer.setEmptyColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthBpView){
            CareMonthBpView careMonthBpView = (CareMonthBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careMonthBpView.setEmptyColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
