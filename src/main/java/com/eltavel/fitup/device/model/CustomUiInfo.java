/*
 * Holds one watch-face entry for the custom UI screens: its ids, display details, file locations
 * and flags. It moves through a Parcel field by field, and the reading constructor and
 * writeToParcel must keep the same order.
 */
package com.eltavel.fitup.device.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch-face entry of the custom UI screens: a built-in image, a downloaded face or a user
 * photo. Parcelable so it can travel in a Bundle.
 */
public class CustomUiInfo implements Parcelable {
    private int id;
    private String type;
    private int position;
    private boolean isDefault;
    private int imageID;
    private String imageDes;
    private int color;
    private Uri fileUri;
    private String imgPath;
    private String binPath;
    private boolean download;
    private boolean supportCustom;

    public CustomUiInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * place in both, or every later value is read shifted.
     */
    protected CustomUiInfo(Parcel in) {
        id = in.readInt();
        type = in.readString();
        position = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        isDefault = in.readByte() != 0;
        imageID = in.readInt();
        imageDes = in.readString();
        color = in.readInt();
        // The Uri is read with its own class loader to match writeParcelable below. A null fileUri
        // round-trips as null.
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        imgPath = in.readString();
        binPath = in.readString();
        download = in.readByte() != 0;
        supportCustom = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays on the receiving
     * side.
     */
    public static final Creator<CustomUiInfo> CREATOR = new Creator<CustomUiInfo>() {
        @Override
        public CustomUiInfo createFromParcel(Parcel in) {
            return new CustomUiInfo(in);
        }

        @Override
        public CustomUiInfo[] newArray(int size) {
            return new CustomUiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeInt(position);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeInt(imageID);
        dest.writeString(imageDes);
        dest.writeInt(color);
        // flags are passed on to the Uri's own writeToParcel.
        dest.writeParcelable(fileUri, flags);
        dest.writeString(imgPath);
        dest.writeString(binPath);
        dest.writeByte((byte) (download ? 1 : 0));
        dest.writeByte((byte) (supportCustom ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * type can be set but has no getter here; it is still written to and read from the Parcel.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getImageDes() {
        return imageDes;
    }

    public void setImageDes(String imageDes) {
        this.imageDes = imageDes;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getBinPath() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isSupportCustom() {
        return supportCustom;
    }

    public void setSupportCustom(boolean supportCustom) {
        this.supportCustom = supportCustom;
    }
}
