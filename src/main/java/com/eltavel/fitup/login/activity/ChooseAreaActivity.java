/*
 * initData, called from onCreate once lv_area is found, turns the JDK's ISO country codes into
 * display names, sorts them, binds them to a single-choice list and re-checks the saved code.
 * names and codes share one contract: an adapter position indexes names, and each name keys its
 * code. onItemClick walks that back from position to code, saves it and replaces this screen with
 * LoginActivity.
 */
package com.eltavel.fitup.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.login.model.AreaComparator;
import com.eltavel.fitup.login.model.KoreaComparator;
import com.eltavel.fitup.login.model.StrokeCountComparator;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Region step between the login-type screens and LoginActivity: lists the countries and regions by
 * their names in the app language, ordered by initial letter (Latin), initial syllable (Korean) or
 * stroke count of the first character (Chinese). Tapping one stores its ISO code and opens login.
 */
public class ChooseAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String tag = "ChooseAreaActivity";
    private static final String SP_NAME = "area";
    private static final String KEY_AREA = "area";
    /**
     * Latin initials handed to AreaComparator, used for every language that is neither Chinese nor
     * exactly Korean.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Fourteen Hangul initial syllables handed to KoreaComparator when the language code is
     * exactly ko.
     */
    private static final String[] HANGUL = {"가", "나", "다", "라", "마", "바", "사", "아", "자", "차", "카", "타", "파", "하"};

    private ListView lv_area;
    private final List<String> names = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        setContentView(R.layout.activity_choose_area);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);

        lv_area = findViewById(R.id.lv_area);
        initData();
        lv_area.setOnItemClickListener(this);
    }

    private void initData() {
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry(locale);
            // A name shared by two codes keeps only the first code met, so the later region is not
            // listed; null or empty names are skipped.
            if (name != null && !name.isEmpty() && !codes.containsKey(name)) {
                names.add(name);
                codes.put(name, code);
            }
        }
        // A full name order first; the language's comparator then groups by the first character and
        // the stable sort keeps that order inside each group.
        Collections.sort(names, Collator.getInstance(locale));
        // The grouping comparator is chosen from LanguageUtil's app language, while the name order
        // above comes from the configuration locale.
        Collections.sort(names, comparatorFor(LanguageUtil.getLanguageCode(this)));

        lv_area.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_area.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));

        String saved = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_AREA, null);
        // With nothing saved yet, as on a first run, the loop exits at once and no row is checked.
        for (int i = 0; saved != null && i < names.size(); i++) {
            if (saved.equals(codes.get(names.get(i)))) {
                lv_area.setItemChecked(i, true);
                lv_area.setSelection(i);
                break;
            }
        }
    }

    private Comparator<String> comparatorFor(String language) {
        // Any zh prefix matches, so zh-TW and zh-CN both get stroke order; ko must match exactly,
        // so ko-KR or null falls to Latin letters.
        if (language != null && language.startsWith("zh")) {
            return new StrokeCountComparator(this);
        }
        if ("ko".equals(language)) {
            return new KoreaComparator(HANGUL);
        }
        return new AreaComparator(LETTERS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Never null: every entry of names was put into codes together with it.
        String code = codes.get(names.get(position));
        SharedPreferences.Editor editor = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AREA, code);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the area is readable immediately.
        editor.apply();
        Logger.d(tag, "area=" + code);

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Removes the chooser from the back stack, so Back from login does not return here.
        finish();
    }
}
