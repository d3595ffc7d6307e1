/*
 * Skins the text color of the weight statistics charts. deploy checks the view against the week,
 * month and year views and their second variants, in that order. For the first match, if the
 * attribute's value type is "color", it resolves attrValueRefId through the skin resource manager
 * and calls setTextColor. Views of any other type and non-color attributes are left alone.
 */
package com.eltavel.fitup.widget.deployer.weightStatistics;

import android.view.View;

import com.eltavel.fitup.widget.WeightMonthView;
import com.eltavel.fitup.widget.WeightMonthView2;
import com.eltavel.fitup.widget.WeightWeekView;
import com.eltavel.fitup.widget.WeightWeekView2;
import com.eltavel.fitup.widget.WeightYearView;
import com.eltavel.fitup.widget.WeightYearView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Keeps no state, so one instance can be reused for every view carrying this attribute.
 */
public class WeightStatTextColorDeployer implements ISkinResDeployer {
    /**
     * The else-if chain means only the first matching type gets setTextColor. A null view fails
     * all instanceof checks and the call has no effect.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinManager) {
        if(view instanceof WeightWeekView){
            WeightWeekView weightStatView = (WeightWeekView) view;
            // A null or non-color value type name skips the update; the literal-first equals
            // avoids a null pointer exception.
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView){
            WeightMonthView weightStatView = (WeightMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView){
            WeightYearView weightStatView = (WeightYearView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightWeekView2){
            WeightWeekView2 weightStatView = (WeightWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView2){
            WeightMonthView2 weightStatView = (WeightMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView2){
            WeightYearView2 weightStatView = (WeightYearView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTextColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
