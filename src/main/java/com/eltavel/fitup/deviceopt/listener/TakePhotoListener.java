/*
 * Camera-shutter callbacks: one to take a picture, one signalling readiness.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface TakePhotoListener {

    //进行拍照
    void onTakePhoto();

    //可以拍照的状态
    void onCanTakePhoto();
}
