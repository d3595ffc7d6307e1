/*
 * Plain name and phone pair with getters and setters; neither value is checked or normalised when
 * it is set.
 */
package com.eltavel.fitup.setup.model;

/**
 * A phone contact: name and number.
 */
public class Contract {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
