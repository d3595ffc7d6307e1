/*
 * Pushes a skin colour attribute into the select colour of either calendar view type, ignoring
 * other views and non-colour values.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomCalendarView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CalendarSelectColorDeployer implements ISkinResDeployer
{

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager)
    {
        // Both branches share the same logic and differ only in the cast type, so a change to the
        // value-type check must be made in both.
        if(view instanceof CustomCalendarView)
        {
            CustomCalendarView customCalendarView = (CustomCalendarView)view;

            if("color".equals(attr.attrValueTypeName))
            {
                // The colour is resolved through the passed manager on each call rather than
                // cached, since the deployer holds no fields.
                int color = manager.getColor(attr.attrValueRefId);
                customCalendarView.setSelectColor(color);
            }
        }

        else if(view instanceof CustomCalendarView2)
        {
            CustomCalendarView2 customCalendarView2 = (CustomCalendarView2)view;

            if("color".equals(attr.attrValueTypeName))
            {
                int color = manager.getColor(attr.attrValueRefId);
                customCalendarView2.setSelectColor(color);
            }
        }
    }
}
