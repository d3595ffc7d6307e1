/*
 * Sets the light color of a SleepWeekView or CareWeekSleepView from a skin attribute: deploy
 * narrows the view type, then resolves the attribute's reference id through the resource manager
 * only when the attribute is typed as a color.
 */
package com.eltavel.fitup.widget.deployer.sleepWeek;

import android.text.TextUtils;
import android.view.View;

import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.SleepWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SleepWeekLightDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // A null view or an unrelated view type matches neither branch, so the call does nothing;
        // SleepWeekView is checked first.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setLightColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // Only the exact type name "color" applies; a null name makes TextUtils.equals return
            // false.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setLightColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
