/*
 * Sets an EcgFullView's ECG text colour from the skin for color-typed attributes; no other view
 * type is touched.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class EcgTextDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        if (view instanceof EcgFullView) {
            EcgFullView mEcgFullView=(EcgFullView)view;
            // Other attribute types fall through without effect, because no statement follows this
            // block.
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgFullView.setEcgTextColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }

}
