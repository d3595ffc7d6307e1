/*
 * Sets a skin's average color on eleven chart view types. deploy tests the view against each type
 * in turn and casts it to the first one that matches. Only when the skin attribute's value type is
 * "color" does it resolve the referenced id through the resource manager and pass the result to
 * that view's setter. That setter is setAvgColor for every type except TempTouchView, which takes
 * setAvgBgColor. Views of any unlisted type, and attributes of any other value type, pass through
 * with no change.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvAvgDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The branches are tried from top to bottom and at most one runs. If a listed class
        // extends another listed class, the earlier check wins and the later branch is never
        // reached, so a subclass must sit above its parent. A null view matches nothing and
        // returns at once.
        if (view instanceof HrvWeekView) {
            HrvWeekView mView = (HrvWeekView) view;
            // The literal-first equals keeps a null attrValueTypeName from throwing. Any value
            // type other than "color" skips the setter, and getColor is not called.
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        } else if (view instanceof HrvMonthView) {
            HrvMonthView mView = (HrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempWeekView) {
            TempWeekView mView = (TempWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof TempMonthView) {
            TempMonthView mView = (TempMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 mView = (RateWeekView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 mView = (RateMonthView2) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView mView = (Spo2MonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView mView = (CareAvgHrvWeekView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView mView = (CareAvgHrvMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof TempLeftView) {
            TempLeftView mView = (TempLeftView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
        else if (view instanceof TempTouchView) {
            TempTouchView mView = (TempTouchView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName))
                mView.setAvgBgColor(mSkinResourceManager.getColor(mSkinAttr.attrValueRefId));
        }
    }
}
