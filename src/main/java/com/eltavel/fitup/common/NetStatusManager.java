/*
 * Keeps one network status code for the whole process in a lazily created singleton; getInstance
 * builds it under a lock on the class, and callers store and read one of the NETWORK_* constants
 * through the setter and getter.
 */
package com.eltavel.fitup.common;

/**
 * 网络状态记录类
 */
public class NetStatusManager {
    public static final int NETWORK_NONE = 0; // 网络断开
    public static final int NETWORK_MOBILE = 1; // 使用移动网络
    public static final int NETWORK_WIFI = 2; // 使用wifi网络

    private NetStatusManager() {
    }


    public int getNetWorkStatus() {
        return netWorkStatus;
    }

    public void setNetWorkStatus(int netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }

    /**
     * An int field starts at 0, so the status reads as NETWORK_NONE until setNetWorkStatus is
     * first called.
     */
    private int netWorkStatus;

    public static NetStatusManager instance;

    public static NetStatusManager getInstance() {
        synchronized (NetStatusManager.class) {
            if (instance == null) {
                instance = new NetStatusManager();
            }
        }
        return instance;
    }

}
