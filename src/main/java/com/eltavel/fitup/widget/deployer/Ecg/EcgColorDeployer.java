/*
 * Sends a skinned trace colour to whichever of four ECG view types receives the attribute. The
 * type tests run in order, and each matching branch returns, so a view gets at most one setter
 * call. A view that matches none of the four is left unchanged.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class EcgColorDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        if (view instanceof EcgPreview) {
            EcgPreview mEcgPreview=(EcgPreview)view;
            // Only color-typed attributes are resolved. The branch still returns for other types,
            // so a non-color attribute on a preview is dropped and never reaches the later checks.
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgPreview.setEcgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        if (view instanceof EcgView) {
            EcgView mEcgView=(EcgView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgView.setEcgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        // If a view passes more than one of these tests, the earliest one decides which setter
        // runs.
        if (view instanceof EcgScrollView) {
            EcgScrollView mEcgScrollView=(EcgScrollView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgScrollView.setEcgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        // This is the last check; any view that reaches this point without matching leaves the
        // method with no change.
        if (view instanceof EcgFullView) {
            EcgFullView mEcgFullView=(EcgFullView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgFullView.setEcgColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }
    }

}
