// Stand-in for XSkinLoader (com.wind.me.xskinloader, not served by the registry): one skinnable
// attribute of a view, as read from its layout (e.g. textColor="@color/x").
package com.wind.me.xskinloader.entity;

public class SkinAttr {
    /** Attribute name, e.g. "background" or a name registered with SkinResDeployerFactory. */
    public String attrName;
    /** Resource id in the app's own resources. */
    public int attrValueRefId;
    /** Resource entry name, used to find the same resource in a loaded skin. */
    public String attrValueRefName;
    /** Resource type name: "color", "drawable", "mipmap"... */
    public String attrValueTypeName;

    public SkinAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
        this.attrValueRefName = attrValueRefName;
        this.attrValueTypeName = attrValueTypeName;
    }
}
