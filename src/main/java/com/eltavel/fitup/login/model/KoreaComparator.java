/*
 * Sorts strings by the index of their first character in the array given to the constructor. The
 * character must match exactly, with no case folding, unlike AreaComparator.
 */
package com.eltavel.fitup.login.model;

import java.util.Comparator;

public class KoreaComparator implements Comparator<String> {
    private String[] datas;

    public KoreaComparator(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int compare(String o1, String o2) {
        String s1 = "" + o1.charAt(0);
        String s2 = "" + o2.charAt(0);
        // A first character missing from datas gets rank 100 and sorts after characters found at
        // lower indexes. The full scan lets a later duplicate entry replace an earlier one.
        int i1 = 100;
        int i2 = 100;
        for (int i = 0; i < datas.length; i++) {
            String s = datas[i];
            if (s.equals(s1)) {
                i1 = i;
            }
            if (s.equals(s2)) {
                i2 = i;
            }
        }
        return Integer.compare(i1, i2);
    }

}
