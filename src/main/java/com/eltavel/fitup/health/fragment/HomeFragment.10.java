package com.eltavel.fitup.health.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：健康主页
 */
public class HomeFragment extends Fragment implements View.OnClickListener,IBleWriteResponse  {

    private ConnectListener connectListener;
    private MyHandler handler;

    private boolean dataLost;
    private String today;

    private BadgeDao badgeDao;

    private Devices myDevices;

    private Bitmap bitmap;

    private SportDataDao sdd2;

    private String pwd;

    private int type;
    private int lastPos;
    private String lastTime;
    private int target;
    private int targetKcal;

    /**
     * 差量同步
     */
    private void differentialSync(String mac, int day, int position, int watchDay, boolean is24hour) {
        Logger.i("HomeFragment", "mac=" + mac + "day=" + day + "position=" + position + "watchDay=" + watchDay);
        List<Sleep> sps = new ArrayList<>();
        List<OriginData> originDataList = new ArrayList<>();
        List<OriginData> originRateList = new ArrayList<>();

        List<HalfHourSportData> sss = new ArrayList<>();
        List<HalfHourBpData> bps = new ArrayList<>();
        List<HalfHourSportData> sss2 = new ArrayList<>();
        HashMap<String, Integer> healthIndex = new HashMap<>();

        List<HomeHrvBean> hrvDatas = new ArrayList<>();
        List<HRVOriginData> hrvList = new ArrayList<>();
        List<HomeSpo2Bean> spo2s = new ArrayList<>();
        List<Spo2hOriginData> spo2List = new ArrayList<>();
        List<TemperatureBean> temps = new ArrayList<>();
        List<TemperatureBean> tempList = new ArrayList<>();

        List<ApplicationLayerSpo2Packet> spo2PacketList = new ArrayList<>();

        // Reset the per-sync progress fields before the sync starts. The completion callbacks read
        // them, so values left over from an earlier sync would otherwise be saved as this sync's
        // last position and time.
        lastPos = 0;
        lastTime = "";
        type = 0;

        // The window start is measured in milliseconds. The L suffix on 1000 makes the final
        // multiplication in `day * 24 * 60 * 60 * 1000L` a long, so it does not overflow.
        long curDay = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(day, position, watchDay, is24hour, new HealthDataListener() {
            @Override
            public void onSleepDataChange(Sleep sleep) {
                Logger.i("HomeFragment", "sleep data = " + sleep);
                if (sleep != null) {
                    sps.add(sleep);
                }
            }

            @Override
            public void onSleepDataComplete() {
                // Sleep records are saved together once the device signals the end of sleep data,
                // not one by one as they arrive.
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSleepData(sps);
            }

            @Override
            public void onFiveMinuteData(OriginData originData) {

                if (originData != null) {
                    // OriginData3 records are kept whatever their rate. Other records are kept
                    // only when the rate is above 40; lower ones are dropped from storage and
                    // upload. The date and package check below still runs for every record.
                    if (originData instanceof OriginData3) {
                        originDataList.add(originData);
                    } else {
                        if (originData.getRateValue() > 40) {
                            originDataList.add(originData);
                        }
                    }
                    // The resume point is taken only from today's record whose package number
                    // equals the total, which is the last package of the batch. A later matching
                    // record overwrites an earlier one. If there is no such record, lastPos stays
                    // 0 and lastTime stays "".
                    if (originData.getDate().equals(DateUtil.getTodayDate())) {
                        if (originData.getPackageNumber() == originData.getAllPackage()) {
                            lastPos = originData.getAllPackage();
                            TimeData timeData = originData.getmTime();
                            lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " +
                                    TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                        }
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> originData) {
                if (originData != null && originData.size() > 0) {
                    originRateList.addAll(originData);
                    for (OriginData originData1 : originData) {
                        if (originData1.getDate().equals(DateUtil.getTodayDate())) {
                            if (originData1.getPackageNumber() == originData1.getAllPackage()) {
                                lastPos = originData1.getAllPackage();
                                TimeData timeData = originData1.getmTime();
                                lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " +
                                        TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                // Only the first matching record in each list is used. A later
                                // list can still overwrite it.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onHrComplete(boolean sucess) {
                if (sucess) {
                    // Stored heart-rate rows in the window are deleted only when the device
                    // reports success. The window runs from `day` days before today's start to the
                    // end of today. For example, with day = 2 it covers three days: two days ago,
                    // yesterday and today. A failed transfer therefore keeps the old rows, and the
                    // rows collected so far are still saved.
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteHr(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveRateData(originDataList, originRateList);
            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {

                if (originHalfHourData != null) {
                    List<HalfHourSportData> halfHourData = originHalfHourData.getHalfHourSportDatas();
                    if (halfHourData != null) {
                        sss.addAll(halfHourData);
                    }

                    List<HalfHourBpData> bp = originHalfHourData.getHalfHourBps();
                    if (bp != null) {
                        bps.addAll(bp);
                    }
                }
            }

            @Override
            public void onHourData(OneHourData oneHourData) {
                // oneHourData is dereferenced without a null check, unlike the half-hour callback.
                List<HalfHourSportData> sports = oneHourData.getSportDatas();
                if (sports != null) {
                    sss2.addAll(sports);
                }
            }

            @Override
            public void onBaseDataComplete(int type, boolean isPlan) {
                // Step rows in the sync window are always deleted, whatever the outcome.
                // Blood-pressure rows are deleted only when isPlan is true, because bps is saved
                // again below either way.
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteStep(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                if (isPlan) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteBp2(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }

                HomeFragment.this.type = type;
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveBaseData(HomeFragment.this.type, sss, sss2, bps, target, targetKcal);
                // Copies are passed so the upload works on a snapshot taken at this moment. The
                // second argument is the interval in seconds: 1800 for half-hour data and 3600 for
                // hourly data.
                ArrayList<HalfHourSportData> halfHourSportData = new ArrayList<>(sss);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData, 1800, target);
                ArrayList<HalfHourSportData> halfHourSportData2 = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData2, 3600, target);
            }

            @Override
            public void onSpo2hData(HomeSpo2Bean homeSpo2Bean) {
                if (homeSpo2Bean != null) {
                    spo2s.add(homeSpo2Bean);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> spo2hOriginData) {
                if (spo2hOriginData != null) {
                    spo2List.addAll(spo2hOriginData);
                }
            }

            @Override
            public void onSpo2Complete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteSpo2(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2Data(spo2s);
                if (spo2List != null && spo2List.size() > 0) {
                    // The upload receives a reversed copy, so the accumulated list keeps its
                    // arrival order.
                    ArrayList<Spo2hOriginData> helper = new ArrayList<>(spo2List);
                    Collections.reverse(helper);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List(helper);
                }
            }

            @Override
            public void onHrvIndex(int sdk, String key, int value) {
                // A later value for the same key replaces the earlier one.
                healthIndex.put(key, value);
            }

            @Override
            public void onHrvData(HomeHrvBean homeHrvBean) {
                if (homeHrvBean != null) {
                    hrvDatas.add(homeHrvBean);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvOriginData) {
                if (hrvOriginData != null) {
                    Logger.i("HomeFragment", "hrv list = " + hrvOriginData.size());
                    hrvList.addAll(hrvOriginData);
                }
            }

            @Override
            public void onHrvComplete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteHrv(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvData(hrvDatas, healthIndex);
                // The raw HRV list is saved only when non-empty. saveHrvData above always runs,
                // even with empty lists.
                if (hrvList != null && hrvList.size() > 0) {
                    if (healthIndex != null) {
                        ArrayList<HRVOriginData> helper = new ArrayList<>(hrvList);
                        Collections.reverse(helper);
                        // The HRV index map is copied so the saved list is paired with the index
                        // values present at this point.
                        HashMap<String, Integer> healthIndexHelper = new HashMap<>(healthIndex);
                        DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvList(helper, healthIndexHelper);
                    }
                }
            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> packetList) {
                // The packet list keeps growing across calls. Each call saves and uploads the
                // whole list, including packets already handled by earlier calls, not just the new
                // batch.
                if (spo2PacketList != null) {
                    spo2PacketList.addAll(packetList);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List2(spo2PacketList);

                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadSpo2Data2(spo2PacketList);
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean temperatureBean) {
                if (temperatureBean != null) {
                    temps.add(temperatureBean);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> temperatureBeans) {
                if (temperatureBeans != null) {
                    tempList.addAll(temperatureBeans);
                }
            }

            @Override
            public void onTemperatureComplete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteTemp(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                // Summary and list temperatures are saved in separate calls, each only when
                // non-empty. The upload below sends both lists combined in one call.
                if (temps != null && temps.size() > 0) {
                    ArrayList<TemperatureBean> arrayList = new ArrayList<>(temps);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveTemp(arrayList);
                }
                if (tempList != null && tempList.size() > 0) {
                    ArrayList<TemperatureBean> arrayList = new ArrayList<>(tempList);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveTemp(arrayList);
                }

                List<TemperatureBean> helper = new ArrayList<>();
                if(temps != null){
                    helper.addAll(temps);
                }
                if(tempList != null){
                    helper.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadTempData(helper);
            }

            @Override
            public void onHealthDataComplete(boolean sucess) {
                Logger.i("HomeFragment", "OriginDataComplete last post = " + lastPos + "lastTime = " + lastTime);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).updateDevice(watchDay, myDevices);
                // The last sync position is saved even when no record from today finished a batch.
                // In that case it is saved as 0 and "".
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveLastSyncTime(mac, lastTime, lastPos);

                // 上传原始数据
                List<OriginData> originData = new ArrayList<>();
                if (originDataList != null) {
                    originData.addAll(originDataList);
                }
                if (originRateList != null) {
                    originData.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadRateData2(originData);

                ArrayList<HalfHourBpData> halfHourSportData3 = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBpData2(halfHourSportData3);

                Message message = new Message();
                message.what = 4;
                // The handler receives watchDay as the message object, with what = 4 on success.
                message.obj = watchDay;
                handler.sendMessage(message);
                // The synced flag is set on both the success and the failure path, so a failed
                // sync still counts as done for DeviceDataManager.
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            // The failure path saves whatever arrived without deleting any stored rows first, so
            // existing data stays alongside the partial batch. It then uploads the same sets as
            // the success path and posts message 0 instead of 4.
            @Override
            public void onHealthDataFail() {
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).updateDevice(watchDay, myDevices);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveRateData(originDataList, originRateList);

                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveBaseData(type, sss, sss2, bps, target, targetKcal);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2Data(spo2s);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvData(hrvDatas, healthIndex);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveLastSyncTime(mac, lastTime, lastPos);


                ArrayList<HalfHourSportData> halfHourSportData = new ArrayList<>(sss);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData, 1800, target);
                ArrayList<HalfHourSportData> halfHourSportData2 = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData2, 3600, target);

                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List2(spo2PacketList);

                // 上传原始数据
                List<OriginData> originData = new ArrayList<>();
                if (originDataList != null) {
                    originData.addAll(originDataList);
                }
                if (originRateList != null) {
                    originData.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadRateData2(originData);

                ArrayList<HalfHourBpData> halfHourSportData3 = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBpData2(halfHourSportData3);

                List<TemperatureBean> mixTempHelper = new ArrayList<>();
                if (temps != null) {
                    mixTempHelper.addAll(temps);
                }
                if (tempList != null) {
                    mixTempHelper.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadTempData(mixTempHelper);

                Message message = new Message();
                message.what = 0;
                message.obj = watchDay;
                handler.sendMessage(message);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.i("HomeFragment", "onDataLost");
                // The flag makes a sync report data loss only once. Message 34 is posted once,
                // 5000 ms later, and the flag is never cleared here.
                if (!dataLost) {
                    handler.sendEmptyMessageDelayed(34, 5000L);
                    dataLost = true;
                }
            }

            @Override
            public void onSportData(SportInfoBean sportInfoBean) {

                Devices temp = ((MyApplication) (getMyActivity().getApplication())).getMyDevices();
                if (temp != null) {
                    // The key combines the session time with the current device MAC. It is left
                    // unset when no device is registered.
                    sportInfoBean.setDmKey(sportInfoBean.getT() + "-" + temp.getMac());
                }
                // The DAO is created on first use and reused after that.
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The bean is stored before its picture field is replaced below. The stored row
                // keeps the file path, while only the uploaded copy carries the Base64 text or "".
                sdd2.insertOrUpdate(sportInfoBean);

                // Sport model 10 earns at most one badge per session: the highest threshold
                // reached. Duration is in milliseconds: 10 min or more gives badge 12, 5 min or
                // more gives 11, and 2 min or more gives 10. Under 2 min earns no badge.
                if (sportInfoBean.getSportModel() == 10) {
                    long useTime = sportInfoBean.getDuration();
                    if (useTime >= 10 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(12);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (useTime >= 5 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(11);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (useTime >= 2 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(10);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    }
                }

                UserInfoResultBean uirb2 = ((MyApplication) (getMyActivity().getApplication())).getUirb();
                // Sport data is uploaded only when a logged-in user is present. Otherwise it is
                // only stored locally.
                if (uirb2 != null) {
                    UploadSportBean msb = new UploadSportBean();
                    msb.setSessionID(uirb2.getSessionID());
                    msb.setUserID(uirb2.getUserID());
                    // A missing path or an undecodable file both result in an empty picture string
                    // being uploaded.
                    String path = sportInfoBean.getPicture();
                    if (path != null) {
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        if (bmp != null) {
                            sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(bmp));
                        } else {
                            sportInfoBean.setPicture("");
                        }
                    } else {
                        sportInfoBean.setPicture("");
                    }
                    msb.setData(sportInfoBean);

                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBandSportData(msb);
                }
            }
        });
    }

    /**
     * Stores the badge, pushes it as a one-item list, then shows it. The DAO is created on first
     * use.
     */
    private void saveBadge(Badge badge) {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        badgeDao.insert(badge);
        List<Badge> badgeList = new ArrayList<>();
        badgeList.add(badge);
        updateBadge(badgeList);
        showBadge(badge);
    }

    /**
     * The password is kept in a field before checking, so it can be read after the connect
     * listener answers.
     */
    private void confirmPwd(String pwd, boolean is24Mode) {
        Logger.i("HomeFragment", "confirmPwd is24mode=" + is24Mode);

        // Stored on the fragment for later reads outside this call.
        this.pwd = pwd;

        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd, is24Mode, connectListener);
    }

}
