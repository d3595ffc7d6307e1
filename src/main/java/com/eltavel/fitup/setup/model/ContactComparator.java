/*
 * Orders strings by uppercased first character: codes 65–90 sort before all others, then
 * numerically within each group.
 */
package com.eltavel.fitup.setup.model;

import java.util.Comparator;

public class ContactComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        char firstChar = o1.charAt(0);
        char secondChar = o2.charAt(0);
        // A one-character String's hashCode is that character's code; an empty input makes
        // charAt(0) throw.
        int first = ("" + firstChar).toUpperCase().hashCode();
        int second = ("" + secondChar).toUpperCase().hashCode();
        boolean f;
        f = (first >= 65 && first <= 90) ? false : true;
        boolean s =(second >= 65 && second <= 90) ? false : true;
        if(f && !s) { // # greater
            return 1;
        } else if (!f && s) {// # less
            return -1;
        }else{
            return first-second;
        }
    }
}
