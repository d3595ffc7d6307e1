/*
 * Applies a skin's awake color to any of five sleep chart view types: SleepView, SleepWeekView,
 * SleepMonthView, CareWeekSleepView or CareMonthSleepView. deploy walks an else-if chain of
 * instanceof checks, casts to the first matching type and calls that type's setAwakeColor with the
 * color resolved from the attribute's reference id. A view of any other type falls through with no
 * effect.
 */
package com.eltavel.fitup.widget.deployer.sleep;

import android.view.View;

import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepMonthView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

@SuppressWarnings("rawtypes")
public class SleepViewAwakeDeployer implements ISkinResDeployer {

    @Override
    public void deploy(final View _view, final SkinAttr _mSkinAttr,
                       final ISkinResourceManager _mSkinResManager) {

        // Only the first matching branch runs, so if one listed type extended another listed
        // later, the later branch would never be reached; the order of the checks matters when
        // types are added.
        if (_view instanceof SleepView) {
            final SleepView _pager = (SleepView) _view;

            // The value-type check sits inside each branch, so a non-color attribute still passes
            // the type test but changes nothing.
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setAwakeColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof SleepWeekView) {
            final SleepWeekView _pager = (SleepWeekView) _view;

            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setAwakeColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof SleepMonthView) {
            final SleepMonthView _pager = (SleepMonthView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setAwakeColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof CareWeekSleepView) {
            final CareWeekSleepView _pager = (CareWeekSleepView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setAwakeColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        } else if (_view instanceof CareMonthSleepView) {
            final CareMonthSleepView _pager = (CareMonthSleepView) _view;
            if ("color".equals(_mSkinAttr.attrValueTypeName)) {
                _pager.setAwakeColor(_mSkinResManager.getColor(_mSkinAttr.attrValueRefId));
            }
        }

    }
}
