/*
 * Mutable holder for the outcome of a firmware upgrade check: a result code with its explanation
 * text, whether an upgrade is needed, the target version as a number and as a string, a batch
 * label and a URL. Callers fill it through setters and read it through getters. No method checks
 * the values against each other, so needUpgrade and the target fields can disagree.
 */
package com.eltavel.fitup.network;

public class CheckUpgradeResult {

    /**
     * result_code and explain are protected rather than private, so subclasses can reach them
     * directly.
     */
    protected int result_code;
    protected String explain;

    /**
     * Stays false until setNeedUpgrade is called, and targetVer stays 0, so an unfilled result
     * returns false from isNeedUpgrade.
     */
    private boolean needUpgrade;
    private int targetVer;
    private String targetVerStr;
    private String batch;
    private String url;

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

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public int getTargetVer() {
        return targetVer;
    }

    public void setTargetVer(int targetVer) {
        this.targetVer = targetVer;
    }

    public String getTargetVerStr() {
        return targetVerStr;
    }

    public void setTargetVerStr(String targetVerStr) {
        this.targetVerStr = targetVerStr;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Every field is printed, and an unset string shows as the text null, for example
        // url='null' when no URL was set.
        return "CheckUpgradeResult{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", needUpgrade=" + needUpgrade +
                ", targetVer=" + targetVer +
                ", targetVerStr='" + targetVerStr + '\'' +
                ", batch='" + batch + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
