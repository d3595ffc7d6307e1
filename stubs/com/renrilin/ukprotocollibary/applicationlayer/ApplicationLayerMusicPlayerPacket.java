// Stand-in for the renrilin UK band SDK (not available here): the phone's music player state shown on the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerMusicPlayerPacket {
    private boolean playStatus;
    private boolean playerToggle;
    private int volumePercent;

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPlayerToggle() {
        return playerToggle;
    }

    public void setPlayerToggle(boolean playerToggle) {
        this.playerToggle = playerToggle;
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    public void setVolumePercent(int volumePercent) {
        this.volumePercent = volumePercent;
    }

    @Override
    public String toString() {
        return "MusicPlayerPacket{" + "playStatus=" + playStatus + ", " + "playerToggle=" + playerToggle + ", " + "volumePercent=" + volumePercent + "}";
    }
}
