/*
 * Sends a skinned wide-grid colour to whichever of EcgPreview, EcgView, EcgScrollView or
 * EcgFullView receives the attribute. The checks are tried in turn, and each matching branch
 * returns, so a view gets at most one setter call. A non-color attribute type or an unmatched view
 * changes nothing.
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

public class EcgWideGridDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager skinResourceManager) {

        // The preview is tested first. If a view passes several of these tests, the earliest one
        // wins.
        if (view instanceof EcgPreview) {
            EcgPreview mEcgPreview=(EcgPreview)view;
            // Only a color-typed attribute resolves its reference id through the resource manager;
            // any other type returns below without a change.
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgPreview.setWideGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        if (view instanceof EcgView) {
            EcgView mEcgView=(EcgView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgView.setWideGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        if (view instanceof EcgScrollView) {
            EcgScrollView mEcgScrollView=(EcgScrollView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgScrollView.setWideGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }

        // This is the final check; a view that fails all four tests leaves the method untouched.
        if (view instanceof EcgFullView) {
            EcgFullView mEcgFullView=(EcgFullView)view;
            if("color".equals(skinAttr.attrValueTypeName)){
                mEcgFullView.setWideGridColor(skinResourceManager.getColor(skinAttr.attrValueRefId));
            }
            return;
        }
    }

}
