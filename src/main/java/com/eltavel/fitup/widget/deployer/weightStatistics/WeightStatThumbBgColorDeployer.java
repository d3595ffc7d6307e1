/*
 * Applies the skin's thumb background color to the weight statistics charts. deploy tests the view
 * against six chart types in turn and handles the first that matches. When the attribute's value
 * type is "color", it resolves the referenced id through the skin resource manager and hands the
 * color to setThumbBgColor. Other views and value types are ignored.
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
 * Holds no fields; the view, attribute and resource manager all arrive per call, so one instance
 * can serve any number of views.
 */
public class WeightStatThumbBgColorDeployer implements ISkinResDeployer {
    /**
     * Because the checks are chained with else-if, at most one setThumbBgColor runs per call. A
     * null or unrelated view matches nothing and is left unchanged.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinManager) {
        if(view instanceof WeightWeekView){
            WeightWeekView weightStatView = (WeightWeekView) view;
            // Comparing from the "color" literal lets a null value type name skip the update
            // instead of throwing.
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView){
            WeightMonthView weightStatView = (WeightMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView){
            WeightYearView weightStatView = (WeightYearView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightWeekView2){
            WeightWeekView2 weightStatView = (WeightWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView2){
            WeightMonthView2 weightStatView = (WeightMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView2){
            WeightYearView2 weightStatView = (WeightYearView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setThumbBgColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
