/*
 * Resolves which locale the app displays and applies it to Android Contexts and Resources.
 * getLanguageLocale and getLanguage both read the user's stored index from SpUtil and turn it into
 * a Locale or a DLanguage. An index with no fixed mapping falls back to detecting the device's
 * first system locale by its language prefix. wrap, attachBaseContext and changeAppLanguage push
 * the locale from getLanguageLocale into a Configuration, either by building a new configuration
 * context or by updating the given Resources in place. getLanguageCode ignores the stored choice
 * and reports a short code for the device language only.
 */
package com.eltavel.fitup.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.eltavel.fitup.deviceopt.model.DLanguage;

import java.util.Locale;

public class LanguageUtil {
    /**
     * Maps the device's first system locale, not the stored choice, to a short code by language
     * prefix. Only ten languages are recognized; anything else, including sv, tr and ug, which
     * getLanguageLocale does handle, yields "zh". Example: a device set to sv_SE returns "zh", and
     * one set to en_GB returns "en".
     */
    public static String getLanguageCode(Context context) {
        Locale curLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            curLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            curLocale = Locale.getDefault();
        }
        String curLanguageCodeInSys = curLocale.getLanguage();
        String country = curLocale.getCountry();
        String curLanguageCode;
        if (curLanguageCodeInSys != null) {
            // Chinese is split by country alone: zh_CN gives "zh", while zh_TW or zh_HK give
            // "zh_TW".
            if (curLanguageCodeInSys.startsWith("zh")) {
                if (country.equalsIgnoreCase("cn")) {
                    curLanguageCode = "zh";
                } else {
                    curLanguageCode = "zh_TW";
                }
            } else if (curLanguageCodeInSys.startsWith("en")) {
                curLanguageCode = "en";
            } else if (curLanguageCodeInSys.startsWith("fr")) {
                curLanguageCode = "fr";
            } else if (curLanguageCodeInSys.startsWith("de")) {
                curLanguageCode = "de";
            } else if (curLanguageCodeInSys.startsWith("es")) {
                curLanguageCode = "es";
            } else if (curLanguageCodeInSys.startsWith("it")) {
                curLanguageCode = "it";
            } else if (curLanguageCodeInSys.startsWith("ru")) {
                curLanguageCode = "ru";
            } else if (curLanguageCodeInSys.startsWith("pt")) {
                curLanguageCode = "pt";
            } else if (curLanguageCodeInSys.startsWith("ja")) {
                curLanguageCode = "ja";
            } else if (curLanguageCodeInSys.startsWith("ko")) {
                curLanguageCode = "ko";
            } else {
                curLanguageCode = "zh";
            }
        } else {
            curLanguageCode = "zh";
        }
        return curLanguageCode;
    }

    /**
     * Returns a wrapper around a context whose configuration carries the stored locale and a font
     * scale forced to 1, so the system font-size setting does not enlarge text in contexts
     * produced here. On API 17 and above the wrapper holds a new configuration context built from
     * the changed configuration. Below API 17 the given context's own Resources are updated in
     * place, and the wrapper holds the original context.
     */
    @SuppressLint("NewApi")
    public static ContextWrapper wrap(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLanguageLocale(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.fontScale = 1;
            LocaleList localeList = new LocaleList(locale);
            // Also replaces the process-wide default LocaleList, so after this call
            // LocaleList.getDefault() returns the app locale instead of the device one; the
            // "system language" lookups in this class read the system Resources instead.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            configuration.fontScale = 1;
            context = context.createConfigurationContext(configuration);
        } else {
            // Before API 17 there is no createConfigurationContext, so the legacy locale field is
            // set and updateConfiguration applies the change directly to these Resources.
            configuration.locale = locale;
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    /**
     * select_language =
     * 14（维语） ug
     * 13（土耳其语） tr
     * 12（瑞典语） sv
     * 11（葡萄牙语） pt
     * 10（韩语） ko
     * 9（俄语） ru
     * 8（西班牙语） es
     * 7（意大利语） it
     * 6（法语） fr
     * 5（德语） de
     * 4（日语） ja
     * 3（英语） en
     * 2（繁体） zh
     * 1（简体） zh
     * 0 系统语言
     */
    public static Locale getLanguageLocale(Context context) {
        // Turns the stored selection index into a Locale following the table above, except that
        // index 2 yields Traditional Chinese (zh_TW) rather than plain zh. Any index outside 0 to
        // 14 takes the default branch, which maps the device locale onto the supported languages.
        // Example: stored 0 on a device in fr_CA returns fr_CA unchanged, while stored 20 on the
        // same device returns Locale.FRENCH.
        Locale locale;
        int selectLanguage = SpUtil.getSelectLanguage(context.getApplicationContext());
        // Each call is logged through Logger.i, which also passes the line to saveLog for the file
        // log.
        Logger.i("BaseActivity", "selectLanguage=" + selectLanguage);
        switch (selectLanguage) {
            case 0:
                // Index 0 uses the device locale; on API 24 and above it is read from the system
                // Resources, since wrap() replaces the process default.
                locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Resources.getSystem().getConfiguration().getLocales().get(0)
                        : Locale.getDefault();
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 3:
                locale = Locale.ENGLISH;
                break;
            case 4:
                locale = Locale.JAPANESE;
                break;
            case 5:
                locale = Locale.GERMAN;
                break;
            case 6:
                locale = Locale.FRENCH;
                break;
            case 7:
                locale = Locale.ITALIAN;
                break;
            case 8:
                locale = new Locale("es", "");
                break;
            case 9:
                locale = new Locale("ru", "");
                break;
            case 10:
                locale = Locale.KOREAN;
                break;
            case 11:
                locale = new Locale("pt", "");
                break;
            case 12:
                locale = new Locale("sv", "");
                break;
            case 13:
                locale = new Locale("tr", "");
                break;
            case 14:
                // Uyghur is built with the country taken from Locale.CHINA, giving ug_CN.
                locale = new Locale("ug", Locale.CHINA.getCountry());
                break;
            // Reached for any index outside 0 to 14, such as a negative or larger value. Unlike
            // case 0, it never returns the device locale itself. It picks a fixed supported Locale
            // by language prefix, so a device in de_AT yields plain Locale.GERMAN.
            default:
                Locale curLocale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    curLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                } else {
                    curLocale = Locale.getDefault();
                }
                String curLanguageCode = curLocale.getLanguage();// 识别语言，如日语ja，法语fr，韩文ko等
                String country = curLocale.getCountry();
                if (curLanguageCode != null) {
                    if (curLanguageCode.startsWith("zh")) {
                        if (country.equalsIgnoreCase("cn")) {
                            locale = Locale.SIMPLIFIED_CHINESE;
                        } else {
                            locale = Locale.TRADITIONAL_CHINESE;
                        }
                    } else if (curLanguageCode.startsWith("en")) {
                        locale = Locale.ENGLISH;
                    } else if (curLanguageCode.startsWith("fr")) {
                        locale = Locale.FRENCH;
                    } else if (curLanguageCode.startsWith("de")) {
                        locale = Locale.GERMAN;
                    } else if (curLanguageCode.startsWith("es")) {
                        locale = new Locale("es", "");
                    } else if (curLanguageCode.startsWith("it")) {
                        locale = Locale.ITALIAN;
                    } else if (curLanguageCode.startsWith("ru")) {
                        locale = new Locale("ru", "");
                    } else if (curLanguageCode.startsWith("pt")) {
                        locale = new Locale("pt", "");
                    } else if (curLanguageCode.startsWith("ja")) {
                        locale = Locale.JAPANESE;
                    } else if (curLanguageCode.startsWith("ko")) {
                        locale = Locale.KOREAN;
                    } else if (curLanguageCode.startsWith("sv")) {
                        locale = new Locale("sv", "");
                    } else if (curLanguageCode.startsWith("tr")) {
                        locale = new Locale("tr", "");
                    } else if (curLanguageCode.startsWith("ug")) {
                        locale = new Locale("ug", Locale.CHINA.getCountry());
                    } else {
                        // Any unrecognized device language falls back to English here, whereas
                        // getLanguageCode falls back to "zh".
                        locale = Locale.ENGLISH;
                    }

                } else {
                    locale = Locale.ENGLISH;
                }
                break;
        }
        return locale;
    }

    /**
     * Uses the same index scheme as getLanguageLocale but yields a DLanguage. There is no case for
     * 0 or 14, so both use the device-language detection in the default branch. Example: stored 14
     * (Uyghur) on a ug device reaches the final else and returns ENGLISH, since no DLanguage
     * branch handles ug. On a tr device the same index returns TURKISH.
     */
    public static DLanguage getLanguage(Context context) {
        DLanguage dLanguage;
        int selectLanguage = SpUtil.getSelectLanguage(context.getApplicationContext());
        switch (selectLanguage) {
            case 1:
                dLanguage = DLanguage.CHINA;
                break;
            case 2:
                dLanguage = DLanguage.CHINA_TRADITIONAL;
                break;
            case 3:
                dLanguage = DLanguage.ENGLISH;
                break;
            case 4:
                dLanguage = DLanguage.JAPAN;
                break;
            case 5:
                dLanguage = DLanguage.DEUTSCH;
                break;
            case 6:
                dLanguage = DLanguage.FRENCH;
                break;
            case 7:
                dLanguage = DLanguage.ITALIA;
                break;
            case 8:
                dLanguage = DLanguage.SPANISH;
                break;
            case 9:
                dLanguage = DLanguage.RUSSIA;
                break;
            case 10:
                dLanguage = DLanguage.KOREA;
                break;
            case 11:
                dLanguage = DLanguage.PORTUGUESA;
                break;
            case 12:
                dLanguage = DLanguage.SWEDISH;
                break;
            case 13:
                dLanguage = DLanguage.TURKISH;
                break;
            default:
                Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                } else {
                    locale = Locale.getDefault();
                }
                String curLanguageCode = locale.getLanguage();// 识别语言，如日语ja，法语fr，韩文ko等
                String country = locale.getCountry();
                if (curLanguageCode != null) {
                    if (curLanguageCode.startsWith("zh")) {
                        if (country.equalsIgnoreCase("cn")) {
                            dLanguage = DLanguage.CHINA;
                        } else {
                            dLanguage = DLanguage.CHINA_TRADITIONAL;
                        }
                    } else if (curLanguageCode.startsWith("en")) {
                        dLanguage = DLanguage.ENGLISH;
                    } else if (curLanguageCode.startsWith("fr")) {
                        dLanguage = DLanguage.FRENCH;
                    } else if (curLanguageCode.startsWith("de")) {
                        dLanguage = DLanguage.DEUTSCH;
                    } else if (curLanguageCode.startsWith("es")) {
                        dLanguage = DLanguage.SPANISH;
                    } else if (curLanguageCode.startsWith("it")) {
                        dLanguage = DLanguage.ITALIA;
                    } else if (curLanguageCode.startsWith("ru")) {
                        dLanguage = DLanguage.RUSSIA;
                    } else if (curLanguageCode.startsWith("pt")) {
                        dLanguage = DLanguage.PORTUGUESA;
                    } else if (curLanguageCode.startsWith("ja")) {
                        dLanguage = DLanguage.JAPAN;
                    } else if (curLanguageCode.startsWith("ko")) {
                        dLanguage = DLanguage.KOREA;
                    } else if (curLanguageCode.startsWith("sv")) {
                        dLanguage = DLanguage.SWEDISH;
                    } else if (curLanguageCode.startsWith("tr")) {
                        dLanguage = DLanguage.TURKISH;
                    } else {
                        dLanguage = DLanguage.ENGLISH;
                    }

                } else {
                    dLanguage = DLanguage.ENGLISH;
                }
                break;
        }

        return dLanguage;
    }

    /**
     * On API 24 and above, returns a new configuration context carrying the stored locale. On
     * older levels the given context is returned unchanged, and this call applies no locale.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        } else {
            return context;
        }
    }


    /**
     * Follows the same locale steps as wrap's API 24 branch, but leaves fontScale and the
     * process-wide default LocaleList untouched. It is only called from attachBaseContext after
     * its API 24 check, which the LocaleList calls require.
     */
    private static Context updateResources(Context context) {
        Resources resources = context.getResources();
        Locale locale = getLanguageLocale(context);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        configuration.setLocales(localeList);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Writes the stored locale into the given context's Resources in place through
     * updateConfiguration, instead of returning a new context. fontScale is left as it is.
     */
    public static void changeAppLanguage(Context context) {
        // 本地语言设置
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(getLanguageLocale(context));
        res.updateConfiguration(conf, res.getDisplayMetrics());

    }
}
