// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the Twitter platform's name.
package cn.sharesdk.twitter;

public final class Twitter {
    public static final String NAME = "Twitter";

    private Twitter() {
    }
}
