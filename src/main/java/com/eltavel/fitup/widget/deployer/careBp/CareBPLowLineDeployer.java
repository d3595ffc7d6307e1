/*
 * Resolves a skinned color resource and sets it as the low line color of a day, week or month
 * blood pressure view. Each branch first checks that the attribute's value type is "color" and
 * only then resolves it through the resource manager, so other value types change nothing on the
 * view.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPLowLineDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // The first matching view type is updated and the rest are not checked. Null or unrelated
        // views pass through with no effect.
        if(view instanceof CareDayBpView){
            CareDayBpView careDayBpView = (CareDayBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayBpView.setLowLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareWeekBpView){
            CareWeekBpView careWeekBgDeployer = (CareWeekBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careWeekBgDeployer.setLowLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareMonthBpView){
            CareMonthBpView careMonthBpView = (CareMonthBpView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careMonthBpView.setLowLineColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
