/*
 * Applies a skin color to the value drawing of the weight statistics charts. When the skin library
 * hands over a view and an attribute whose value type is "color", the referenced color is resolved
 * through the resource manager and passed to that view's setValueColor. Six chart view classes are
 * handled, each through its own cast. Any other view, and any attribute of another value type,
 * leaves the view unchanged.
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

public class WeightStatValueColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resManager) {
        if (view instanceof WeightWeekView) {
            WeightWeekView weightWeekView = (WeightWeekView) view;
            // Only attributes typed "color" are read; attrValueRefId is then a color resource id,
            // which getColor turns into the color value the setter takes.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView) {
            WeightMonthView weightMonthView = (WeightMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightMonthView.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView) {
            WeightYearView weightYearView = (WeightYearView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightYearView.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightWeekView2) {
            WeightWeekView2 weightWeekView2 = (WeightWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightWeekView2.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightMonthView2) {
            WeightMonthView2 weightMonthView2 = (WeightMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightMonthView2.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof WeightYearView2) {
            WeightYearView2 weightYearView2 = (WeightYearView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                weightYearView2.setValueColor(resManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
