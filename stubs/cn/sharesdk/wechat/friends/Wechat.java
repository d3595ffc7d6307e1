// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the Wechat platform's name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
