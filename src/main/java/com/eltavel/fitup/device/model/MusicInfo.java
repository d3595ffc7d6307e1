package com.eltavel.fitup.device.model;

/**
 * One playing media session of the phone, as reported to the band's music control: the player
 * app, its play state, the track title and the music volume in percent.
 */
public class MusicInfo {

    private String appName;
    private String pkgName;
    private String title;
    /**
     * true while playing.
     */
    private boolean musicState;
    /**
     * A percentage, 0 to 100, stored without a range check.
     */
    private int volume;

    /**
     * The app name and title have setters only.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMusicState() {
        return musicState;
    }

    public void setMusicState(boolean musicState) {
        this.musicState = musicState;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
