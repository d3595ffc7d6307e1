/*
 * Copies the skin's colour into a BpWeekView's low colour when a color-typed attribute is deployed
 * on it; other views and types are ignored.
 */
package com.eltavel.fitup.widget.deployer.BpWeek;

import android.view.View;

import com.eltavel.fitup.widget.BpWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPWeekLowDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // Other view types return here unchanged, which keeps the cast below from failing.
        if (!(view instanceof BpWeekView)) {
            return;
        }

        BpWeekView mBWeekView= (BpWeekView) view;

        // Putting the constant first means a null type name simply skips the update.
        if("color".equals(skinAttr.attrValueTypeName)){
            mBWeekView.setLowColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
        }

    }
}
