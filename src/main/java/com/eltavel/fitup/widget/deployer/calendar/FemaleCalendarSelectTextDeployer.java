/*
 * Sets setSelectTextColor on the female calendar view from a colour-typed skin attribute, ignoring
 * other views and value types.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.view.View;

import com.eltavel.fitup.widget.FemaleCalendarView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class FemaleCalendarSelectTextDeployer implements ISkinResDeployer
{

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager)
    {
        if(!(view instanceof FemaleCalendarView))
        {
            return;
        }

        FemaleCalendarView femaleCalendarView = (FemaleCalendarView)view;

        // This is the same colour-only guard used by the colour deployers, so a drawable reference
        // here changes nothing.
        if("color".equals(attr.attrValueTypeName))
        {
            int color = manager.getColor(attr.attrValueRefId);
            femaleCalendarView.setSelectTextColor(color);
        }
    }
}
