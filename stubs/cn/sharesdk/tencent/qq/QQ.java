// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the QQ platform's name.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
