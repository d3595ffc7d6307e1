/*
 * Mutable holder that pairs a date string with a list of Badge entries; the getters and setters
 * pass both values through unchanged, with no copying or checks.
 */
package com.eltavel.fitup.setup.model;

import java.util.List;

/**
 * The badges earned on one date.
 */
public class BadgeStatisticsBean {
    private String date;
    private List<Badge> badges;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }
}
