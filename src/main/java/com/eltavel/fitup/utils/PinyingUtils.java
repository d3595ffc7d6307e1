package com.eltavel.fitup.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin of Chinese names, for sorting and indexing contacts.
 */
public class PinyingUtils {

    private static Transliterator transliterator;

    /** name in lower-case Latin letters without tones or spaces ("张三" gives "zhangsan"). */
    public static synchronized String getPingYin(String name) {
        // null gives an empty string.
        if (name == null) return "";
        // Created on first use and then reused. The method is synchronized, so creation happens
        // once.
        if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        String latin = transliterator.transliterate(name);
        // Latin input passes through, only lower-cased and without spaces.
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
