/*
 * Pairs a device language with the status of the read or set operation that produced it. Both
 * fields start null until their setters are called.
 */
package com.eltavel.fitup.deviceopt.model;

public class DeviceLanguage {
    private OptStatus status;
    private DLanguage language;

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    public DLanguage getLanguage() {
        return language;
    }

    public void setLanguage(DLanguage language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "DeviceLanguage{" +
                "status=" + status +
                ", language=" + language +
                '}';
    }
}
