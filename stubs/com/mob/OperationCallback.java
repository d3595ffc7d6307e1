// Stand-in for MobSDK (com.mob, MobTech; published only to MobTech's own repository):
// result of an SDK operation.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
