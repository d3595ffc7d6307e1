/*
 * Applies a skin's eye-move color to seven sleep chart view types: SleepView, SleepTouchView,
 * SleepWeekView, SleepMonthView, CareDaySleepView, CareWeekSleepView and CareMonthSleepView. The
 * first five are tested in an else-if chain, so at most one of them receives the color, and the
 * care week and month checks follow as separate if statements. Every branch casts, checks that the
 * attribute's value type name is color and resolves the reference id through the skin resource
 * manager.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepTouchView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class SleepViewEyeMoveDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        if (_view instanceof SleepView) {
            final SleepView _pager = (SleepView) _view;

            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof SleepTouchView) {
            final SleepTouchView _pager = (SleepTouchView) _view;

            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof SleepWeekView) {
            final SleepWeekView _pager = (SleepWeekView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof SleepMonthView) {
            final SleepMonthView _pager = (SleepMonthView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof CareDaySleepView) {
            final CareDaySleepView _pager = (CareDaySleepView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        }
        // This check runs even after a branch above matched, so a view that was both one of the
        // chained types and a CareWeekSleepView would be colored twice. For unrelated types, the
        // result is the same as with an else-if.
        if (_view instanceof CareWeekSleepView) {
            final CareWeekSleepView _pager = (CareWeekSleepView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        }
        // This check is likewise independent of those above, and a view of none of the seven types
        // passes through with no effect.
        if (_view instanceof CareMonthSleepView) {
            final CareMonthSleepView _pager = (CareMonthSleepView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setEyeMoveColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        }

    }
}
