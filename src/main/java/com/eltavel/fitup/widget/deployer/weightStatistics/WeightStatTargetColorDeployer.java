/*
 * Applies the skin's target color to the weight statistics views. Unlike the other statistics
 * deployers shown, it also covers the two left views, so deploy tests eight types: week, month,
 * year, left, left2, then the second week, month and year variants. For the first type the view
 * matches, a color-typed attribute is resolved through the skin resource manager and passed to
 * setTargetColor. Other views and value types are ignored.
 */
package com.eltavel.fitup.widget.deployer.weightStatistics;

import android.view.View;

import com.eltavel.fitup.widget.WeightLeftView;
import com.eltavel.fitup.widget.WeightLeftView2;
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
 * Stateless deployer; each call gets the view, attribute and resource manager as arguments, so
 * nothing is shared between calls.
 */
public class WeightStatTargetColorDeployer implements ISkinResDeployer {
    /**
     * The checks form one else-if chain, so at most one setTargetColor runs per call. The left
     * views are tested before the second variants. If any listed type extended another, the
     * earlier test would take the view. A null view fails every test and is ignored.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager mSkinManager) {
        if(view instanceof WeightWeekView){
            WeightWeekView weightStatView = (WeightWeekView) view;
            // Only the "color" value type is applied; comparing from the literal means a null type
            // name just skips the update.
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView){
            WeightMonthView weightStatView = (WeightMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView){
            WeightYearView weightStatView = (WeightYearView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightLeftView){
            WeightLeftView weightStatView = (WeightLeftView) view;
            // Left views take only the target color here. The other statistics deployers in this
            // package do not test these types, so their attributes never reach these views.
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightLeftView2){
            WeightLeftView2 weightStatView = (WeightLeftView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightWeekView2){
            WeightWeekView2 weightStatView = (WeightWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightMonthView2){
            WeightMonthView2 weightStatView = (WeightMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof WeightYearView2){
            WeightYearView2 weightStatView = (WeightYearView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                weightStatView.setTargetColor(mSkinManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
