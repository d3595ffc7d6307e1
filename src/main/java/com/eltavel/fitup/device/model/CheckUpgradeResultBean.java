/*
 * Holds the answer to a firmware upgrade check: a status code and short explanation, the vendor
 * and device number it concerns, the offered version code and name, a description and the download
 * address. Its fields are plain properties with getters and setters. assignDevice and deviceMacs
 * together decide whether the upgrade is limited to the listed device MACs.
 */
package com.eltavel.fitup.device.model;

public class CheckUpgradeResultBean {
    /**
     * Protected rather than private, so subclasses can read and set the status code and
     * explanation directly.
     */
    protected int result_code;//int    显示result_code和explain是否成功，0=成功，1=失败
    protected String explain;//string    请求成功或失败简短说明信息。
    private String vendorType;
    private int deviceNumber;
    private int versionCode;//int   返回值为-1，不需要升级；返回非-1，需要升级，此处需要做版本比较
    private String versionName;//string   版本名称
    private String upgradeDes;//	string	升级描述
    private String fileUrl;//	升级需要下载的文件地址
    /**
     * When true, the upgrade is only for the devices whose macs are listed in deviceMacs.
     */
    private boolean assignDevice;
    private String[] deviceMacs;

    /**
     * Fields start at Java defaults, so versionCode is 0 rather than the -1 no-upgrade value until
     * it is set.
     */
    public CheckUpgradeResultBean() {
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpgradeDes() {
        return upgradeDes;
    }

    public void setUpgradeDes(String upgradeDes) {
        this.upgradeDes = upgradeDes;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isAssignDevice() {
        return assignDevice;
    }

    public void setAssignDevice(boolean assignDevice) {
        this.assignDevice = assignDevice;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this bean.
     */
    public String[] getDeviceMacs() {
        return deviceMacs;
    }

    public void setDeviceMacs(String[] deviceMacs) {
        this.deviceMacs = deviceMacs;
    }

    /**
     * Leaves out assignDevice and deviceMacs, so a logged instance does not show whether the
     * upgrade is limited to certain devices.
     */
    @Override
    public String toString() {
        return "CheckUpgradeResultBean{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", vendorType='" + vendorType + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", upgradeDes='" + upgradeDes + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
