/*
 * Sets a skin's line color on nineteen chart view types across HRV, temperature, rate, Spo2 and
 * care charts. deploy tries the view against each type in a fixed order, casts it to the first
 * match, and only for a "color" attribute resolves the referenced id through the resource manager
 * into the int passed to setLineColor. Unlike the empty deployer, this chain does not list
 * HrvView, SportRateView3 or the two care index views. Those views, like any unlisted type, fall
 * through with their line color unchanged. Attributes with any other value type are ignored for
 * every view, including matched ones.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareDayHrvTouchView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.HrvIndexMonthView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.HrvLandView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {

        // HrvTouchView is tested first. A null view, or one matching none of the nineteen types,
        // reaches the end of the chain without reading mSkinAttr or calling the resource manager.
        if (view instanceof HrvTouchView) {
            HrvTouchView mView = (HrvTouchView) view;
            // The "color" literal is the receiver of equals, so a null attrValueTypeName skips the
            // update rather than throwing. getColor runs only after this check passes.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mView = (HrvIndexWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvIndexMonthView) {
            HrvIndexMonthView mView = (HrvIndexMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof HrvWeekView) {
            HrvWeekView mView = (HrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvMonthView) {
            HrvMonthView mView = (HrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempTouchView) {
            TempTouchView mView = (TempTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempPreviewView) {
            TempPreviewView mView = (TempPreviewView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempWeekView) {
            TempWeekView mView = (TempWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempMonthView) {
            TempMonthView mView = (TempMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 mView = (RateWeekView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof Spo2WeekView) {
            Spo2WeekView mView = (Spo2WeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 mView = (RateMonthView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView mView = (Spo2MonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareDayHrvTouchView) {
            CareDayHrvTouchView mView = (CareDayHrvTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView mView = (CareAvgHrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView mView = (CareAvgHrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView mView = (CareHrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView mView = (CareHrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof HrvLandView) {
            HrvLandView mView = (HrvLandView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setLineColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }

    }
}
