/*
 * Sorts strings by where their upper-cased first character appears in the array given to the
 * constructor, so the caller's letter list sets the order of area names.
 */
package com.eltavel.fitup.login.model;

import java.util.Comparator;

public class AreaComparator implements Comparator<String> {
    private String[] datas;

    public AreaComparator(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int compare(String o1, String o2) {
        String s1=o1.charAt(0)+"";
        String s2=o2.charAt(0)+"";
        s1=s1.toUpperCase();
        s2=s2.toUpperCase();
        // 100 is the rank for a first letter that is not in datas. Such strings sort after every
        // letter found below index 100, and tie with each other. An empty string makes charAt(0)
        // throw.
        int i1=100;
        int i2=100;
        // The scan never breaks early, so if a letter appears twice in datas, the later index
        // wins.
        for(int i=0;i<datas.length;i++) {
            String s = datas[i];
            if(s.equals(s1)){
                i1=i;
            }
            if(s.equals(s2)){
                i2 = i;
            }
        }
        return Integer.compare(i1,i2);
    }

}
