// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): the table of
// attribute name -> deployer, with the built-in background/textColor/src deployers.
package com.wind.me.xskinloader;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;

import java.util.HashMap;
import java.util.Map;

public class SkinResDeployerFactory {
    private static final Map<String, ISkinResDeployer> DEPLOYERS = new HashMap<>();

    static {
        DEPLOYERS.put("background", (view, attr, res) -> {
            if ("color".equals(attr.attrValueTypeName)) {
                view.setBackgroundColor(res.getColor(attr.attrValueRefId));
            } else {
                view.setBackground(res.getDrawable(attr.attrValueRefId));
            }
        });
        DEPLOYERS.put("textColor", (view, attr, res) -> {
            if (view instanceof TextView && "color".equals(attr.attrValueTypeName)) {
                ((TextView) view).setTextColor(SkinManager.get().getColorStateList(attr.attrValueRefId));
            }
        });
        DEPLOYERS.put("src", (view, attr, res) -> {
            if (!(view instanceof ImageView)) {
                return;
            }
            if ("color".equals(attr.attrValueTypeName)) {
                ((ImageView) view).setImageDrawable(new ColorDrawable(res.getColor(attr.attrValueRefId)));
            } else {
                ((ImageView) view).setImageDrawable(res.getDrawable(attr.attrValueRefId));
            }
        });
    }

    public static void registerDeployer(String attrName, ISkinResDeployer deployer) {
        if (attrName != null && deployer != null) {
            DEPLOYERS.put(attrName, deployer);
        }
    }

    static ISkinResDeployer of(String attrName) {
        return DEPLOYERS.get(attrName);
    }
}
