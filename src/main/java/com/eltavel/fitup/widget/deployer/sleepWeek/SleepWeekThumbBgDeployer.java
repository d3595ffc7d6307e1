/*
 * Sets the thumb background color of a SleepWeekView or CareWeekSleepView from a skin attribute,
 * resolving the attribute's reference id through the resource manager only when the attribute is
 * typed as a color.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepWeekThumbBgDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Other view types and a null view fall through both branches; a view matching both types
        // would take only the SleepWeekView branch.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setThumbBgColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // The exact name "color" is required; any other type, or none, skips the update.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setThumbBgColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
