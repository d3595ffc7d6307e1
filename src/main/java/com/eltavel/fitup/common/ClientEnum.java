/*
 * Lists three client platforms; each constant's string matches its own name, so getClientType
 * returns the same text as name().
 */
package com.eltavel.fitup.common;

public enum ClientEnum {
    IOS("IOS"),
    ANDROID("ANDROID"),
    WEB("WEB");

    private final String clientType;

    ClientEnum(String clientType){
        this.clientType = clientType;
    }


    public String getClientType() {
        return clientType;
    }
}
