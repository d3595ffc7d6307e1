/*
 * Resolves a skinned color resource and applies it as the text color of either a BpLeftView or a
 * CareBpLeftView. Both branches require the attribute's value type to be "color" before the
 * resource manager is called, so other value types are ignored.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.BpLeftView;
import com.eltavel.fitup.widget.CareBpLeftView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareLeftBPTextDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        // BpLeftView is checked first, so it takes precedence. A null view or any other type is
        // skipped without effect.
        if(view instanceof BpLeftView){
            BpLeftView bpLeftView = (BpLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                bpLeftView.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }else if(view instanceof CareBpLeftView){
            CareBpLeftView careBpLeftView = (CareBpLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careBpLeftView.setTextColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
