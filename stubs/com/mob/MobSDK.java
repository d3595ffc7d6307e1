// Stand-in for MobSDK (com.mob, MobTech; published only to MobTech's own repository):
// records whether the user granted the privacy policy; MobTech services (ShareSDK) work only
// after it.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
