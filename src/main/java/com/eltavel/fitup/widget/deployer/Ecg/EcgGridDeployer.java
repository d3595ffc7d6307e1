/*
 * Sends a skinned grid colour to an EcgView, EcgFullView or EcgScrollView, trying the types in
 * that order. EcgPreview has no branch here, so it keeps its grid colour even though the other ECG
 * deployers handle it.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class EcgGridDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // The first matching type returns right after its setter. Reordering these checks changes
        // which setter a view that matches several of them would receive.
        if (view instanceof EcgView) {
            EcgView mEcgView=(EcgView)view;
            // The constant-first comparison skips null type names, and the colour is looked up
            // only for color-typed attributes.
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgView.setGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        if (view instanceof EcgFullView) {
            EcgFullView mEcgFullView=(EcgFullView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgFullView.setGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        if (view instanceof EcgScrollView) {
            EcgScrollView mEcgScrollView=(EcgScrollView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgScrollView.setGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }
    }

}
