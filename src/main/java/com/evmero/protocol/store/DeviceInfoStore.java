/*
 * Persists watch capability flags, settings, identity, and host app and phone details as
 * SharedPrefs entries under fixed string keys. Callers obtain the shared instance from
 * getInstance, whose first call captures the application context in the static mContext that every
 * write uses. Public save methods read a model object field by field and route each value through
 * one of three writers. EFunctionStatus values go to saveFunctionStatusPair, which maps a status
 * onto a support key and an optional open key; ints go to storeCount and strings to storeString.
 * Every writer skips a null or empty key, and nothing is read back in this class.
 */
package com.evmero.protocol.store;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.util.DateUtil2;

/**
 * <p>description：<br>
 * 手表设备信息存储工具<br>
 *
 *
 */
public class DeviceInfoStore {

    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a partly built instance.
     */
    private static volatile DeviceInfoStore instance;

    /**
     * Static and set only on the call that creates the instance, so later getInstance calls with a
     * different Context do not replace it; every SharedPrefs write goes through this value.
     */
    private static Context mContext;

    /**
     * Passes an empty open key, which saveBoolean skips, so only the support key is ever written;
     * for example, SUPPORT_OPEN stores true under functionKey and nothing else.
     */
    private void saveFunctionStatus(EFunctionStatus eStatus, String functionKey) {
        saveFunctionStatusPair(eStatus, functionKey, "");
    }

    /**
     * Writes a support key and an optional open key from one status. SUPPORT sets only the support
     * key and leaves the open key untouched. SUPPORT_OPEN sets both to true. SUPPORT_CLOSE sets
     * support true and open false.
     */
    private void saveFunctionStatusPair(EFunctionStatus eStatus, String functionKey, String functionKey2) {
        // A null status counts as unsupported: both keys are cleared, and an empty functionKey2 is
        // then skipped by saveBoolean.
        if (eStatus == null) {
            saveBoolean(false, functionKey);
            saveBoolean(false, functionKey2);
            return;
        }
        switch (eStatus) {
            case SUPPORT:
                saveBoolean(true, functionKey);
                return;
            case SUPPORT_CLOSE:
                saveBoolean(true, functionKey);
                break;
            case SUPPORT_OPEN:
                saveBoolean(true, functionKey);
                saveBoolean(true, functionKey2);
                return;
            case UNSUPPORT:
                saveBoolean(false, functionKey);
                break;
            default:
                // other states only clear the support key
                saveBoolean(false, functionKey);
                return;
        }
        // Reached only from SUPPORT_CLOSE and UNSUPPORT, so both of them store false for the open
        // key.
        saveBoolean(false, functionKey2);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing key turns the write into a
     * no-op instead of storing under an empty name.
     */
    private void saveBoolean(boolean b, String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putBoolean(mContext, key, b);
        }
    }

    /**
     * Resets all five detecting flags at once; "is_detecting_beath" has no single setter in this
     * class, so this is the only place here that writes it.
     */
    private void clearDetectingStates() {
        saveBoolean(false, "is_detecting_rate");
        saveBoolean(false, "is_detecting_bp");
        saveBoolean(false, "is_detecting_spo2h");
        saveBoolean(false, "is_detecting_ftg");
        saveBoolean(false, "is_detecting_beath");
    }

    /**
     * Thin alias of storeCount with the same empty-key guard.
     */
    private void saveCount(int count, String countKey) {
        storeCount(count, countKey);
    }

    //单例
    public static DeviceInfoStore getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DeviceInfoStore.class) {
                if (instance == null) {
                    // mContext is written before the volatile write of instance, so any thread
                    // that reads a non-null instance also sees mContext. A null context throws
                    // here, but only on the first call, because later calls never touch the
                    // argument.
                    mContext = context.getApplicationContext();
                    instance = new DeviceInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * All int settings, including raw counts from the device, are stored unchanged under countKey.
     */
    private void storeCount(int count, String countKey) {
        if (!TextUtils.isEmpty(countKey)) {
            SharedPrefs.putInt(mContext, countKey, count);
        }
    }

    /**
     * Thin alias of storeString; both apply the same empty-key guard.
     */
    private void saveStringValue(String value, String key) {
        storeString(value, key);
    }

    private void storeString(String value, String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putString(mContext, key, value);
        }
    }

    /**
     * Returns without writing anything for null input. Each status here is written through
     * saveFunctionStatus, so only the support flag is kept: getBp() returning SUPPORT_CLOSE stores
     * true under "is_have_fuction_bp", the same as SUPPORT_OPEN.
     */
    public void saveDeviceSupport(FunctionDeviceSupportData functionDeviceSupportData) {
        if (functionDeviceSupportData == null)
            return;
        saveFunctionStatus(functionDeviceSupportData.getBp(), "is_have_fuction_bp");
        saveFunctionStatus(functionDeviceSupportData.getDrink(), "is_have_fuction_drink");
        saveFunctionStatus(functionDeviceSupportData.getLongseat(), "is_have_fuction_longseat");
        saveFunctionStatus(functionDeviceSupportData.getWeChatSport(), "is_have_fuction_wechat_sport");
        saveFunctionStatus(functionDeviceSupportData.getCamera(), "is_have_fuction_camera");
        saveFunctionStatus(functionDeviceSupportData.getFatigue(), "is_have_fuction_ftg");
        saveFunctionStatus(functionDeviceSupportData.getSpo2H(), "is_have_fuction_spo2h");
        saveFunctionStatus(functionDeviceSupportData.getSpo2HAdjuster(), "is_have_fuction_spo2h_adjuster");
        saveFunctionStatus(functionDeviceSupportData.getSpo2HBreathBreak(), "is_have_fuction_spo2h_breather_break");
        // Ints from the device, such as message length, day counts and style numbers, are stored
        // as received with no range check.
        storeCount(functionDeviceSupportData.getAllMsgLength(), "count_message_post_number");
        saveFunctionStatus(functionDeviceSupportData.getHeartWaring(), "is_have_fuction_heartwaring");
        saveFunctionStatus(functionDeviceSupportData.getNightTurnSetting(), "is_have_fuction_nightturn_setting");
        saveFunctionStatus(functionDeviceSupportData.getWomen(), "is_have_fuction_women_setting");
        saveFunctionStatus(functionDeviceSupportData.getScreenLight(), "is_have_fuction_screenlight");
        saveFunctionStatus(functionDeviceSupportData.getNewCalcSport(), "is_have_fuction_calc_step_new");
        saveFunctionStatus(functionDeviceSupportData.getAngioAdjuster(), "is_have_fuction_angio_adjuster");
        saveFunctionStatus(functionDeviceSupportData.getAlarm2(), "is_have_fuction_multi_alarm");
        saveFunctionStatus(functionDeviceSupportData.getHeartDetect(), "is_have_fuction_rate");
        saveFunctionStatus(functionDeviceSupportData.getCountDown(), "is_have_fuction_countdown");
        storeCount(functionDeviceSupportData.getWathcDay(), "count_data_day");
        storeCount(functionDeviceSupportData.getContactMsgLength(), "count_nickname_post_number");
        saveFunctionStatus(functionDeviceSupportData.getHidFuction(), "is_have_fuction_hid");
        saveFunctionStatus(functionDeviceSupportData.getSportModel(), "is_have_fuction_sport_model");
        storeCount(functionDeviceSupportData.getSportmodelday(), "count_sport_model_day");
        saveFunctionStatus(functionDeviceSupportData.getScreenStyleFunction(), "is_have_fuction_screen_style");
        storeCount(functionDeviceSupportData.getScreenstyle(), "count_screen_style_type");
        storeCount(functionDeviceSupportData.getOriginProtcolVersion(), "count_origin_protocol_version");
        saveFunctionStatus(functionDeviceSupportData.getBeathFunction(), "is_have_fuction_breath");
        saveFunctionStatus(functionDeviceSupportData.getHrvFunction(), "is_have_fuction_hrv");
        saveFunctionStatus(functionDeviceSupportData.getWeatherFunction(), "is_have_fuction_weather");
        //天气页面类型
        storeCount(functionDeviceSupportData.getWeatherStyle(), "count_weather_style_type");
        //背光时间设置
        saveFunctionStatus(functionDeviceSupportData.getScreenLightTime(), "is_have_fuction_screen_time");
        //高精度睡眠
        saveFunctionStatus(functionDeviceSupportData.getPrecisionSleep(), "is_have_fuction_precisionsleep");
        //ecg
        saveFunctionStatus(functionDeviceSupportData.getEcg(), "is_have_fuction_ecg");
        //运动多种模式
        saveFunctionStatus(functionDeviceSupportData.getMultSportModel(), "is_have_fuction_multsportmodel");
        //低功耗
        saveFunctionStatus(functionDeviceSupportData.getLowPower(), "is_have_fuction_low_power");
    }

    /**
     * Phone and msg go through the single-key path, so their one key, although named open,
     * receives the support result; SUPPORT_CLOSE stores true there. The other apps use key pairs
     * instead.
     */
    public void saveSocialMsg(FunctionSocailMsgData functionSocailMsgData) {
        if (functionSocailMsgData == null)
            return;
        // 微信、qq、sina
        saveFunctionStatus(functionSocailMsgData.getPhone(), "is_msg_open_phonecall");
        saveFunctionStatus(functionSocailMsgData.getMsg(), "is_msg_open_phonenote");
        // Pair example: wechat SUPPORT_CLOSE stores "is_msg_support_wechat"=true and
        // "is_msg_open_wechat"=false; SUPPORT alone leaves the open key as it was.
        saveFunctionStatusPair(functionSocailMsgData.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
        saveFunctionStatusPair(functionSocailMsgData.getQq(), "is_msg_support_qq", "is_msg_open_qq");
        saveFunctionStatusPair(functionSocailMsgData.getSina(), "is_msg_support_sina", "is_msg_open_sina");
        // facebook，twitter
        saveFunctionStatusPair(functionSocailMsgData.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
        saveFunctionStatusPair(functionSocailMsgData.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
        // flickr
        saveFunctionStatusPair(functionSocailMsgData.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
        // linkedin
        saveFunctionStatusPair(functionSocailMsgData.getLinkin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
        // whatsapp、line
        saveFunctionStatusPair(functionSocailMsgData.getWhats(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
        saveFunctionStatusPair(functionSocailMsgData.getLine(), "is_msg_support_line", "is_msg_open_line");
        // instagram、snapchat、skype
        saveFunctionStatusPair(functionSocailMsgData.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
        saveFunctionStatusPair(functionSocailMsgData.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
        saveFunctionStatusPair(functionSocailMsgData.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
        // gmail
        saveFunctionStatusPair(functionSocailMsgData.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
        // other
        saveFunctionStatusPair(functionSocailMsgData.getOther(), "is_msg_support_other", "is_msg_open_other");
    }

    /**
     * Null input returns without writing, leaving any earlier device info in place.
     */
    public void saveDeviceInfo(PwdData pwdData) {
        if (pwdData == null)
            return;
        saveStringValue(pwdData.getDeviceTestVersion(), "info_device_version_test");
        saveStringValue(pwdData.getDeviceVersion(), "info_device_version_release");
        // Concatenating with "" turns the device number into its text form, so it is stored as a
        // string rather than through storeCount.
        saveStringValue(pwdData.getDeviceNumber() + "", "info_device_number");
        saveBoolean(pwdData.isHaveDrinkData(), "is_have_drink_data");
        // These three statuses each set a support key and an open key; the night-turn status
        // writes "is_night_trun_wrist" as its support flag.
        saveFunctionStatusPair(pwdData.isOpenNightTurnWriste(), "is_night_trun_wrist", "is_open_nightturn_setting");
        saveFunctionStatusPair(pwdData.getFindPhoneFunction(), "is_have_fuction_find_device", "is_open_find_device");
        saveFunctionStatusPair(pwdData.getWearDetectFunction(), "is_have_fuction_check_wear", "is_open_check_wear");
    }

    /**
     * Every status except skin writes a support and open key pair. Skin writes only its support
     * flag, with its level stored separately as a count.
     */
    public void saveCustomSetting(CustomSettingData customSettingData) {
        if (customSettingData == null)
            return;
        saveFunctionStatusPair(customSettingData.getMetricSystem(), "is_have_fuction_metricsystem", "is_metricsystem");
        saveBoolean(customSettingData.is24Hour(), "is_state_hour_format_24");
        saveFunctionStatusPair(customSettingData.getAutoHeartDetect(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
        saveFunctionStatusPair(customSettingData.getAutoBpDetect(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
        saveFunctionStatusPair(customSettingData.getSportOverRemain(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
        saveFunctionStatusPair(customSettingData.getVoiceBpHeart(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
        saveFunctionStatusPair(customSettingData.getFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
        saveFunctionStatusPair(customSettingData.getSecondsWatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
        saveFunctionStatusPair(customSettingData.getLowSpo2hRemain(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
        saveFunctionStatus(customSettingData.getSkin(), "is_have_fuction_skin");
        saveCount(customSettingData.getSkinLevel(), "count_skin_level");
        saveFunctionStatusPair(customSettingData.getAutoHrv(), "is_have_fuction_auto_hrv", "is_open_auto_hrv");
        saveFunctionStatusPair(customSettingData.getAutoIncall(), "is_have_fuction_autoincall", "is_open_autoincall");
        saveFunctionStatusPair(customSettingData.getDisconnectRemind(), "is_have_fuction_disconnect_remind", "is_open_disconnect_remind");
        saveFunctionStatusPair(customSettingData.getSOS(), "is_have_fuction_sos", "is_open_sos");
        saveFunctionStatusPair(customSettingData.getPpg(), "is_have_fuction_ppg", "is_open_ppg");
        saveFunctionStatusPair(customSettingData.getMusicControl(), "is_have_fuction_music_control", "is_open_music_control");

    }

    /**
     * The oad flag is written before the mac and name, each under one fixed key, so a later call
     * replaces the earlier device's identity.
     */
    public void saveDeviceIdentity(String mac, String name, boolean oad) {
        saveBoolean(oad, "is_oad_model");
        storeString(mac, "info_device_mac");
        storeString(name, "info_device_name");
    }

    /**
     * Stores whatever string DateUtil2.getDateInfo returns at the moment of the call.
     */
    public void saveUseDate() {
        storeString(DateUtil2.getDateInfo(), "info_use_dateinfo");
    }

    /**
     * Public entry to clearDetectingStates; the four set…Detecting methods below write individual
     * flags, which stay set until changed there or cleared here.
     */
    public void clearDetecting() {
        clearDetectingStates();
    }

    public void saveAppInfo(String packageName, String appName, String version) {
        saveStringValue(packageName, "info_app_package_name");
        saveStringValue(appName, "info_app_name");
        saveStringValue(version, "info_app_version");
    }

    public void savePhoneInfo(String model, String version, String apiLevel) {
        saveStringValue(model, "info_phone_model");
        saveStringValue(version, "info_phone_version");
        saveStringValue(apiLevel, "info_phone_google_api_level");
    }

    /**
     * The key is built per device: mac "AA" gives "info_update_dateinfo_AA", and a null mac gives
     * "info_update_dateinfo_null". Because the key is never empty, this write always happens.
     */
    public void saveUpdateDate(String mac, String data) {
        storeString(data, "info_update_dateinfo_" + mac);
    }

    /**
     * Each detecting setter overwrites one flag; nothing resets it automatically.
     */
    public void setRateDetecting(boolean state) {
        saveBoolean(state, "is_detecting_rate");
    }

    public void setBpDetecting(boolean state) {
        saveBoolean(state, "is_detecting_bp");
    }

    public void setSpo2hDetecting(boolean state) {
        saveBoolean(state, "is_detecting_spo2h");
    }

    public void setFtgDetecting(boolean state) {
        saveBoolean(state, "is_detecting_ftg");
    }

    /**
     * Written directly through storeString, under a key separate from the protocol version stored
     * by saveSdkProtocolVersion.
     */
    public void saveSdkInfo(String sdkInfo) {
        storeString(sdkInfo, "info_updateuse_sdkinfo");
    }

    public void saveSdkProtocolVersion(String sdkProtocol) {
        saveStringValue(sdkProtocol, "info_sdk_protocol_version");
    }

    /**
     * Stores the given text as is under "info_device_pwd", replacing any earlier value.
     */
    public void savePassword(String pwd) {
        storeString(pwd, "info_device_pwd");
    }

    /**
     * Zero or negative heights fall back to 175: 0 stores 175, -5 stores 175 and 180 stores 180.
     */
    public void savePersonHeight(int height) {
        storeCount(height <= 0 ? 175 : height, "count_person_height");
    }
}
