// Stand-in for ShareSDK (cn.sharesdk, MobTech; published only to MobTech's own repository):
// hears how a platform action (authorize, show user) ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
