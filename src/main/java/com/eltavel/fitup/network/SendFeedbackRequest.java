/*
 * Mutable bean holding one feedback submission: the user's text, a contact, collected info,
 * attachment URLs, an int appName, a Bluetooth name and a device number. Setters store values
 * exactly as given and getters hand them back unchanged, with no validation or defaults beyond
 * Java's own.
 */
package com.eltavel.fitup.network;

import java.util.Arrays;

public class SendFeedbackRequest {
    private String userInput;
    private String contact;
    private String collectedInfo;
    /**
     * The array is stored and returned by reference, so the caller and this object share it and
     * later edits on either side show through.
     */
    private String[] attachmentUrls;
    /**
     * Int fields default to 0 when never set, so an unset appName or devNum reads the same as an
     * explicit 0.
     */
    private int appName;
    private String bluetoothName;
    private int devNum;

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCollectedInfo() {
        return collectedInfo;
    }

    public void setCollectedInfo(String collectedInfo) {
        this.collectedInfo = collectedInfo;
    }

    public String[] getAttachmentUrls() {
        return attachmentUrls;
    }

    public void setAttachmentUrls(String[] attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public int getAppName() {
        return appName;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public int getDevNum() {
        return devNum;
    }

    public void setDevNum(int devNum) {
        this.devNum = devNum;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the attachment entries, e.g. [a, b], instead of the array's
        // identity hash; a null array prints as null.
        return "SendFeedbackRequest{" +
                "userInput='" + userInput + '\'' +
                ", contact='" + contact + '\'' +
                ", collectedInfo='" + collectedInfo + '\'' +
                ", attachmentUrls=" + Arrays.toString(attachmentUrls) +
                ", appName=" + appName +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", devNum=" + devNum +
                '}';
    }
}
