/*
 * Applies a skin color to a ContactSideView: when the skin loader calls deploy for such a view,
 * the color resolved from the attribute's reference id goes to setColor.
 */
package com.eltavel.fitup.widget.deployer.contractSide;

import android.view.View;

import com.eltavel.fitup.widget.ContactSideView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class ContractSideColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // A view of any other type returns without change, so the cast below cannot fail.
        if (!(view instanceof ContactSideView)) {

            return;
        }

        ContactSideView csv = (ContactSideView) view;

        // Only attributes whose value type is color are applied, and any other type is ignored.
        if ("color".equals(attr.attrValueTypeName)) {
            csv.setColor(manager.getColor(attr.attrValueRefId));
        }
    }

}
