/*
 * Orders strings by their first character, ignoring case, and places names starting with A to Z
 * before all others.
 */
package com.eltavel.fitup.setup.bean;

import java.util.Comparator;

public class ContactComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        // A one-character string's hashCode equals its char value, so these are just upper-cased
        // character codes; an empty string makes charAt(0) throw.
        int hashcode1 = ((lhs.charAt(0) + "")).toUpperCase().hashCode();
        int hashcodeA = "A".hashCode();
        int hashcodeZ = "Z".hashCode();
        int hashcode2 = ((rhs.charAt(0) + "")).toUpperCase().hashCode();

        if (hashcode1 < hashcodeA || hashcode1 > hashcodeZ) {
            //如果左边字符不在 A-Z之间
            if (hashcode2 >= hashcodeA && hashcode2 <= hashcodeZ) {
                //如果 右边字符在A-Z之间
                return 1;
            }
        }

        if (hashcode1 >= hashcodeA && hashcode1 <= hashcodeZ) {
            //如果左边字符在 A-Z之间
            if (hashcode2 < hashcodeA || hashcode2 > hashcodeZ) {
                //如果 右边字符不在A-Z之间
                return -1;
            }
        }

        // When both sides fall in the same group, the plain difference decides: 'b' against 'a'
        // gives 66 - 65 = 1, so 'a' sorts first.
        return hashcode1 - hashcode2;
    }
}
