/*
 * Applies a skin color as the text color of a SportRateView2, resolving it by the attribute's
 * reference id. Other views and non-color attributes are skipped.
 */
package com.eltavel.fitup.widget.deployer.bandRate;

import android.view.View;

import com.eltavel.fitup.widget.SportRateView2;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BandRateTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resourceManager) {
        if (!(view instanceof SportRateView2)) {
            return;
        }
        SportRateView2 rateView = (SportRateView2) view;

        // The literal comes first, so a null value type name just skips the update.
        if ("color".equals(skinAttr.attrValueTypeName)) {
            int textColor = resourceManager.getColor(skinAttr.attrValueRefId);
            rateView.setTextColor(textColor);
        }

    }
}
