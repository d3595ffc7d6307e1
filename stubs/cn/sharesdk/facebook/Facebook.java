// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the Facebook platform's name.
package cn.sharesdk.facebook;

public final class Facebook {
    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
