/*
 * Callback with one method, knocknotify, that hands the implementer a single int value.
 */
package com.evmero.protocol.listener.data;

public interface IKnocknotifyListener {//手表设置敲击相关监听
    void knocknotify(int data);

}
