// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// the WhatsApp platform's name.
package cn.sharesdk.whatsapp;

public final class WhatsApp {
    public static final String NAME = "WhatsApp";

    private WhatsApp() {
    }
}
