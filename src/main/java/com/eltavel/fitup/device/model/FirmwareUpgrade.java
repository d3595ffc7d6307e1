/*
 * Mutable holder of nine string fields, each with a plain getter and setter, none of them checked
 * or parsed here; toString prints all nine.
 */
package com.eltavel.fitup.device.model;

/**
 * Field names keep their capitals to match the upgrade response. Size and NewSize are strings, so
 * parse them before using them as numbers.
 */
public class FirmwareUpgrade {
    private String NewUrl;
    private String NewVersion;
    /**
     * Unlike its neighbours, url starts in lower case, so a mapper that matches by field name
     * looks for url, not Url.
     */
    private String url;
    private String Type;
    private String DeviceType;
    private String Des;
    private String Size;
    private String NewSize;
    /**
     * MD5 is carried as text only; nothing here checks it against a downloaded file.
     */
    private String MD5;

    public String getNewUrl() {
        return NewUrl;
    }

    public void setNewUrl(String newUrl) {
        // Setters for capitalised fields assign without this., because the parameter differs in
        // case and does not shadow the field.
        NewUrl = newUrl;
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(String newVersion) {
        NewVersion = newVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getNewSize() {
        return NewSize;
    }

    public void setNewSize(String newSize) {
        NewSize = newSize;
    }

    public String getMD5() {
        return MD5;
    }

    /**
     * Here the parameter has the same name as the field, so this. is needed; without it the
     * assignment would only overwrite the parameter.
     */
    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @Override
    public String toString() {
        // A null field prints as null inside quotes, so an unset value and the text null look the
        // same.
        return "FirmwareUpgrade{" +
                "NewUrl='" + NewUrl + '\'' +
                ", NewVersion='" + NewVersion + '\'' +
                ", url='" + url + '\'' +
                ", Type='" + Type + '\'' +
                ", DeviceType='" + DeviceType + '\'' +
                ", Des='" + Des + '\'' +
                ", Size='" + Size + '\'' +
                ", NewSize='" + NewSize + '\'' +
                ", MD5='" + MD5 + '\'' +
                '}';
    }
}
