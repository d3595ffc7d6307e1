/*
 * This activity lets the user pick a distance unit (metric or imperial) and a temperature unit
 * (Celsius or Fahrenheit). onCreate finds the views, loads both saved choices from SpUtil, marks
 * the chosen row with its check image, and then wires the click handlers. Tapping the row that is
 * not selected flips the matching boolean field, swaps the check images and calls a setter. Each
 * setter saves the choice locally. If a device is connected, it also sends the change through
 * DeviceDataManager, DeviceOptManager or VPOperateManager, and it shows the success toast either
 * right away or from a device callback.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EWeatherType;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

public class UnitSettingActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "UnitSettingActivity";
    private ImageButton ib_back;
    private RelativeLayout rl_mertric_unit, rl_english_unit;
    private ImageView iv_mertric_selected, iv_english_selected;
    private RelativeLayout rl_celsius_unit, rl_fahrenheit_unit;
    private ImageView iv_celsius_selected, iv_fahrenheit_selected;
    /**
     * Holds the saved distance choice and is read in onClick. A tap on the row that is already
     * selected therefore causes no new preference write and no device traffic.
     */
    private boolean isMertric;
    /**
     * Holds the temperature choice in the same way that isMertric holds the distance choice.
     */
    private boolean isCelsius;
    /**
     * Wraps the Celsius/Fahrenheit rows. initData shows it only for device names found in
     * DeviceDataManager's getUkNames list.
     */
    private LinearLayout ll_temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // initView must run first because initData writes to the views it finds. addListener runs
        // last, so clicks are handled only after the fields hold the saved state.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);

        rl_mertric_unit = findViewById(R.id.rl_mertric_unit);
        iv_mertric_selected = findViewById(R.id.iv_mertric_selected);
        rl_english_unit = findViewById(R.id.rl_english_unit);
        iv_english_selected = findViewById(R.id.iv_english_selected);

        ll_temp = findViewById(R.id.ll_temp);
        rl_celsius_unit = findViewById(R.id.rl_celsius_unit);
        iv_celsius_selected = findViewById(R.id.iv_celsius_selected);
        rl_fahrenheit_unit = findViewById(R.id.rl_fahrenheit_unit);
        iv_fahrenheit_selected = findViewById(R.id.iv_fahrenheit_selected);
    }

    private void initData() {
        // 距离单位
        isMertric = SpUtil.getMertricSystem(getApplicationContext());

        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        // The null check on deviceName runs before contains. If no name is stored, or the name is
        // not in the list, the temperature section is GONE and takes no space.
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            ll_temp.setVisibility(View.VISIBLE);
        } else {
            ll_temp.setVisibility(View.GONE);
        }

        // INVISIBLE is used instead of GONE, so both rows keep their layout whichever one is
        // checked.
        if (isMertric) {
            iv_mertric_selected.setVisibility(View.VISIBLE);
            iv_english_selected.setVisibility(View.INVISIBLE);
        } else {
            iv_mertric_selected.setVisibility(View.INVISIBLE);
            iv_english_selected.setVisibility(View.VISIBLE);
        }
        // 温度单位
        isCelsius = SpUtil.getCelsius(getApplicationContext());
        if (isCelsius) {
            iv_celsius_selected.setVisibility(View.VISIBLE);
            iv_fahrenheit_selected.setVisibility(View.INVISIBLE);
        } else {
            iv_celsius_selected.setVisibility(View.INVISIBLE);
            iv_fahrenheit_selected.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_mertric_unit.setOnClickListener(this);
        rl_english_unit.setOnClickListener(this);
        rl_celsius_unit.setOnClickListener(this);
        rl_fahrenheit_unit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_mertric_unit:
                // The block is guarded by the current state: for example, with isMertric already
                // true, this tap falls through to break.
                if (!isMertric) {
                    isMertric = true;
                    iv_mertric_selected.setVisibility(View.VISIBLE);
                    iv_english_selected.setVisibility(View.INVISIBLE);
                    setMetric();

                }
                break;
            case R.id.rl_english_unit:
                if (isMertric) {
                    isMertric = false;
                    iv_mertric_selected.setVisibility(View.INVISIBLE);
                    iv_english_selected.setVisibility(View.VISIBLE);
                    setEnglish();

                }
                break;
            case R.id.rl_celsius_unit:
                if (!isCelsius) {
                    isCelsius = true;
                    iv_celsius_selected.setVisibility(View.VISIBLE);
                    iv_fahrenheit_selected.setVisibility(View.INVISIBLE);
                    setCelsius();
                }
                break;
            case R.id.rl_fahrenheit_unit:
                if (isCelsius) {
                    isCelsius = false;
                    iv_celsius_selected.setVisibility(View.INVISIBLE);
                    iv_fahrenheit_selected.setVisibility(View.VISIBLE);
                    setFahrenheit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 公制：厘米、公斤
     */
    private void setMetric() {
        // The preference is written before the connection check, so the choice is kept even when
        // no device is connected.
        SpUtil.setMertricSystem(getApplicationContext(), true);
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device!=null&&device.isConnect()){
            //时间制/距离制/自动心率
            SwitchSetting oldCustomSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (oldCustomSetting!=null) {
                // The second CustomSetting argument is the only one that differs from setEnglish
                // (true here, false there). The 24-hour flag comes from the phone. Auto heart and
                // blood-pressure detection stay on only when the old status equals SUPPORT_OPEN.
                CustomSetting customSetting= new CustomSetting(true, true, PhoneSystemUtil.is24Hour(getApplicationContext()),
                        oldCustomSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, oldCustomSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
                // Copying the lock, dual-slide and voice-assistant values keeps them unchanged on
                // the device while the unit changes.
                customSetting.setIsOpenLongClickLockScreen(oldCustomSetting.getAutoLock());

                SwitchSetting setting = new SwitchSetting(customSetting);
                setting.setDualSlide(oldCustomSetting.getDualSlide());
                setting.setVoiceAssistant(oldCustomSetting.getVoiceAssistant());
                setCustomSetting(setting);
            }
            // The device's weather unit follows the distance choice, not the temperature rows:
            // metric sends EWeatherType.C.
            setVpWeatherUnit(true);
        }else {
            // With no connected device, the change is local only, so the toast shows at once.
            showSuccessToast(getString(R.string.app_setting_success));
        }
    }

    /**
     * 英制：英寸、磅
     */
    private void setEnglish() {
        // Mirrors setMetric with the metric flag set to false. The weather unit sent below is
        // therefore Fahrenheit.
        SpUtil.setMertricSystem(getApplicationContext(), false);
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device!=null&&device.isConnect()){
            //距离制/时间制/自动心率
            SwitchSetting oldCustomSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (oldCustomSetting!=null) {
                CustomSetting customSetting = new CustomSetting(true, false, PhoneSystemUtil.is24Hour(getApplicationContext()),
                        oldCustomSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN, oldCustomSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
                customSetting.setIsOpenLongClickLockScreen(oldCustomSetting.getAutoLock());

                SwitchSetting setting = new SwitchSetting(customSetting);
                setting.setDualSlide(oldCustomSetting.getDualSlide());
                setting.setVoiceAssistant(oldCustomSetting.getVoiceAssistant());
                setCustomSetting(setting);
            }
            // The call is made whether or not a cached custom setting was found.
            setVpWeatherUnit(false);
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }
    }

    //设置滤奇天气单位
    private void setVpWeatherUnit(boolean isCelsius){
        // The weather unit is sent only when capability data is cached and the weather status
        // equals SUPPORT exactly. Any other status skips the send without notice.
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction!=null){
            EFunctionStatus weatherFunction=deviceFunction.getWeatherFunction();
            if (weatherFunction!=null&&weatherFunction== EFunctionStatus.SUPPORT){
                WeatherStatusSetting weatherStatusSetting=new WeatherStatusSetting();
                // The weather display is switched on along with the unit change.
                weatherStatusSetting.setOpen(true);
                weatherStatusSetting.seteWeather(isCelsius? EWeatherType.C:EWeatherType.F);


                // Both callbacks are empty, so the write result and any weather data are ignored,
                // and this path never shows a toast.
                VPOperateManager.getMangerInstance(getApplicationContext()).settingWeatherStatusInfo(new IBleWriteResponse() {
                    @Override
                    public void onResponse(int i) {

                    }
                }, weatherStatusSetting, new IWeatherStatusDataListener() {
                    @Override
                    public void onWeatherDataChange(WeatherStatusData weatherStatusData) {

                    }
                });
            }
        }

    }

    /**
     * 设置自定义设置距离单位等
     */
    private void setCustomSetting(SwitchSetting switchSetting) {
        // The result arrives asynchronously through the listener, and only a SETTING_SUCCESS
        // status is acted on. Any other status is dropped without a log or toast.
        DeviceOptManager.getInstance(UnitSettingActivity.this).setCustomSetting(switchSetting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting setting) {
                if (setting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    Logger.i(tag, "set custom success");
                    // The confirmed setting replaces the cached one, so the next unit change
                    // builds from what the device accepted.
                    DeviceDataManager.getInstance().setCustomSettingData(setting);
                    showSuccessToast(getString(R.string.app_setting_success));
                }
            }
        });
    }

    /*************温度单位********************/
    private void setCelsius() {
        // The unit is stored in both the app preferences and the wristband config store, before
        // the connection is checked.
        SpUtil.setCelsius(getApplicationContext(), true);
        SPWristbandConfigInfo.setTempUnit(getApplicationContext(),true);
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device!=null&&device.isConnect()){
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // The unit is sent to the device only when the capability data says temperature
            // measurement equals SUPPORT.
            if (deviceFunction!=null&&deviceFunction.getTemperatureMeasure()==EFunctionStatus.SUPPORT){
                DeviceOptManager.getInstance(UnitSettingActivity.this).setTemperatureUnit(true, new TemperatureSettingListener() {
                    @Override
                    public void onSuccess() {
                        // The toast waits for the device to confirm. onFail and onSetting are
                        // empty, so a failure leaves the local choice saved with no message.
                        showSuccessToast(getString(R.string.app_setting_success));
                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSetting(ApplicationLayerTemperatureControlPacket temperatureControlPacket) {

                    }
                });
            }else {
                // The device lacks temperature support, so only the local stores changed, yet the
                // same success toast is shown.
                showSuccessToast(getString(R.string.app_setting_success));
            }
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }
    }

    /**
     * Mirrors setCelsius, passing false to both stores and to setTemperatureUnit.
     */
    private void setFahrenheit() {
        SpUtil.setCelsius(getApplicationContext(), false);
        SPWristbandConfigInfo.setTempUnit(getApplicationContext(),false);
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device!=null&&device.isConnect()){
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction!=null&&deviceFunction.getTemperatureMeasure()==EFunctionStatus.SUPPORT){
                // The success toast appears only after the device reports onSuccess.
                DeviceOptManager.getInstance(UnitSettingActivity.this).setTemperatureUnit(false, new TemperatureSettingListener() {
                    @Override
                    public void onSuccess() {
                        showSuccessToast(getString(R.string.app_setting_success));
                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSetting(ApplicationLayerTemperatureControlPacket temperatureControlPacket) {

                    }
                });
            }else {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }

    }
}
