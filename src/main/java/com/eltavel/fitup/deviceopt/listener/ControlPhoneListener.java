/*
 * Argument-less callbacks, one per command: music navigation, volume, silence, SOS, and accepting
 * or rejecting.
 */
package com.eltavel.fitup.deviceopt.listener;

public interface ControlPhoneListener {
    void onPreMusic();

    void onPlayPauseMusic();

    void onNextMusic();

    void onVolumeUp();

    void onVolumeDown();

    void onSilence();

    void onSos();

    void onAccept();

    void onReject();
}
