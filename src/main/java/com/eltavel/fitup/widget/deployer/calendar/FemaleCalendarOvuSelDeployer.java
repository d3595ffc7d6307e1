/*
 * Unlike the colour deployers, resolves a drawable-typed skin attribute and passes it to
 * setOvulatoryThumb2 of the female calendar view. Other views return at once.
 */
package com.eltavel.fitup.widget.deployer.calendar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.eltavel.fitup.widget.FemaleCalendarView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class FemaleCalendarOvuSelDeployer implements ISkinResDeployer
{

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager)
    {
        if(!(view instanceof FemaleCalendarView))
        {
            return;
        }

        FemaleCalendarView femaleCalendarView = (FemaleCalendarView)view;

        // Here the guard accepts only drawable values, so a colour reference for this attribute is
        // ignored.
        if("drawable".equals(attr.attrValueTypeName))
        {
            // getDrawable is used instead of getColor because the setter takes a Drawable.
            Drawable drawable = manager.getDrawable(attr.attrValueRefId);
            femaleCalendarView.setOvulatoryThumb2(drawable);
        }
    }
}
