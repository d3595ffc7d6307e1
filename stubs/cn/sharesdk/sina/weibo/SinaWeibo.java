// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the SinaWeibo platform's name.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
