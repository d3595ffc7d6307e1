/*
 * Sets the empty color of a SleepWeekView or CareWeekSleepView from a skin attribute: deploy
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

public class SleepWeekEmptyDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager res) {
        // Views of any other type, and a null view, fall through both branches untouched;
        // SleepWeekView wins if a view matches both.
        if(view instanceof SleepWeekView){
            SleepWeekView text_view = (SleepWeekView) view;
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setEmptyColor(res.getColor(attr.attrValueRefId));
            }
        }else if(view instanceof CareWeekSleepView){
            CareWeekSleepView text_view = (CareWeekSleepView) view;
            // A missing or non-color type name skips the update, since TextUtils.equals tolerates
            // null and compares the text exactly.
            if(TextUtils.equals("color", attr.attrValueTypeName)){
                text_view.setEmptyColor(res.getColor(attr.attrValueRefId));
            }
        }

    }
}
