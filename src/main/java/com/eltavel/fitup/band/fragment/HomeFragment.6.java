/*
 * Syncs a band's language setting and pulls its sport and health records into local storage and
 * the server. setLanguage picks a device language from the saved selection or the system locale,
 * and once the band confirms it, step syncing is scheduled. Sport records are turned into
 * SportInfoBean objects on a worker thread, matched to a stored GPS path within ten seconds, saved
 * through SportDataDao and uploaded when a user is logged in. differentialSync collects health
 * data from listener callbacks into per-call lists and hands copies to save methods as each
 * completion event arrives. It records the position and time of today's last packet, then sends
 * message code 4 to the handler when the sync ends or fails.
 */
package com.eltavel.fitup.band.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.HomeHrvBean;
import com.eltavel.fitup.band.bean.HomeSpo2Bean;
import com.eltavel.fitup.band.bean.SyncInfo;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.dao.DifferentialSyncDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.mode.DeviceLanguage;
import com.eltavel.fitup.deviceopt.mode.OneHourData;
import com.eltavel.fitup.deviceopt.mode.Sleep;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.Dao.PathDataDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.sport.bean.PathData;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ELanguage;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DAO fields start null and are created on first use by whichever method needs them, including
 * methods that run on threads started here.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {
    /**
     * Receives message code 15 after SaveSportThread has processed a batch, and message code 4,
     * carrying secondDay, when a health sync completes or fails.
     */
    private MyHandler handler;

    private Devices myDevices;

    private DifferentialSync sync;
    private SportDataDao sdd2;
    private PathDataDao pathDataDao;
    private HrvDao hrvDao;
    private DifferentialSyncDao dDao;
    /**
     * lastPos and lastTime are reset at the start of every differentialSync call and set by
     * onFiveMinuteData. If lastTime is still empty at completion, no sync point is stored or
     * uploaded.
     */
    private int lastPos;
    private String lastTime;
    /**
     * Holds the fragment only through a WeakReference, so a pending thread does not keep it
     * reachable. If the fragment has been collected by the time run executes, nothing is saved and
     * no message is sent.
     */
    private static class SaveSportThread extends Thread{
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment homeFragment, Collection<BandSportData> sportDataCollections){
            reference = new WeakReference<>(homeFragment);
            this.sportDataCollections = sportDataCollections;
        }
        @Override
        public void run() {
            // The thread was built without a Runnable, so Thread.run does nothing here and all the
            // work is in the lines below.
            super.run();
            HomeFragment homeFragment = reference.get();
            if (homeFragment != null){
                homeFragment.saveSport(sportDataCollections);
                // Sent only after saveSport has returned, that is after every record in the batch
                // has been stored locally and any uploads have been started.
                homeFragment.handler.sendEmptyMessage(15);
            }
        }
    }
    /**
     * Maps the stored language selection to an ELanguage and sends it to the band. Values 1 to 11
     * choose a language directly; any other value, such as 0, falls back to the system locale. For
     * example, a stored 0 on a phone set to zh_TW gives CHINA_TRADITIONAL.
     */
    private void setLanguage(){
        ELanguage eLanguage ;
        switch (SpUtil.getSelectLanguage(getMyActivity().getApplicationContext())){
            case 1:
                eLanguage = ELanguage.CHINA;
                break;
            case 2:
                eLanguage = ELanguage.CHINA_TRADITIONAL;
                break;
            case 3:
                eLanguage = ELanguage.ENGLISH;
                break;
            case 4:
                eLanguage = ELanguage.JAPAN;
                break;
            case 5:
                eLanguage = ELanguage.DEUTSCH;
                break;
            case 6:
                eLanguage = ELanguage.FRENCH;
                break;
            case 7:
                eLanguage = ELanguage.ITALIA;
                break;
            case 8:
                eLanguage = ELanguage.SPANISH;
                break;
            case 9:
                eLanguage = ELanguage.RUSSIA;
                break;
            case 10:
                eLanguage = ELanguage.KOREA;
                break;
            case 11:
                eLanguage = ELanguage.PORTUGUESA;
                break;
            default:
                Locale locale;
                // On API 24 and above the first entry of the locale list is used; older versions
                // only have the single configuration locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                String lang = locale.getLanguage();
                String contry = locale.getCountry();
                // A missing language code is treated the same as an unsupported one and falls back
                // to English.
                if (lang == null){
                    eLanguage = ELanguage.ENGLISH;
                }else {
                    // Any zh variant defaults to simplified Chinese. Only the country codes TW and
                    // HK switch it to traditional, so zh_CN and zh_SG both stay CHINA.
                    if (lang.startsWith("zh")){
                        eLanguage = ELanguage.CHINA;
                        if (contry.equals("TW") || contry.equals("HK")){
                            eLanguage = ELanguage.CHINA_TRADITIONAL;
                        }
                    }else if (lang.startsWith("en")){
                        eLanguage = ELanguage.ENGLISH;
                    }else if (lang.startsWith("fr")){
                        eLanguage = ELanguage.FRENCH;
                    }else if (lang.startsWith("de")){
                        eLanguage = ELanguage.DEUTSCH;
                    }else if (lang.startsWith("es")){
                        eLanguage = ELanguage.SPANISH;
                    }else if (lang.startsWith("it")){
                        eLanguage = ELanguage.ITALIA;
                    }else if (lang.startsWith("ru")){
                        eLanguage = ELanguage.RUSSIA;
                    }else if (lang.startsWith("pt")){
                        eLanguage = ELanguage.PORTUGUESA;
                    }else if (lang.startsWith("ja")){
                        eLanguage = ELanguage.JAPAN;
                    }else if (lang.startsWith("ko")){
                        eLanguage = ELanguage.KOREA;
                    }else {
                        eLanguage = ELanguage.ENGLISH;
                    }
                }
                break;
        }

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setLanguage(eLanguage);
        setLanguage(deviceLanguage);
    }
    /**
     * Sends the language to the band. Only inside the confirmation callback is the language marked
     * as synced and step syncing scheduled, so step syncing waits for the band's answer and never
     * starts if no answer arrives.
     */
    private void setLanguage(DeviceLanguage deviceLanguage){
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage language) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
            }
        });
    }



    /**
     * Moves the database, bitmap and upload work off the caller's thread; completion is reported
     * through handler message 15.
     */
    private void saveSportData(Collection<BandSportData> sportDataCollections) {
        SaveSportThread thread = new SaveSportThread(this, sportDataCollections);
        thread.start();
    }

    /**
     * Converts each band sport record into a SportInfoBean, stores it and, when a user is logged
     * in, uploads it. A null collection is ignored.
     */
    private void saveSport(Collection<BandSportData> sportDataCollections) {
        if(sportDataCollections != null){
            for (BandSportData sportData : sportDataCollections) {
                SportModelOriginHeadData headData = sportData.getHeadData();
                List<SportModelOriginItemData> itemData = sportData.getListData();
                // Records whose head distance is below 0.1 are skipped completely: they are
                // neither stored nor uploaded.
                if(headData.getDistance() >= 0.1){
                    SportInfoBean sportInfoBean = new SportInfoBean();
                    sportInfoBean.setSportType("DEVICE");
                    sportInfoBean.setDatestr(headData.getDate());
                    TimeData timeData = headData.getStartTime();
                    //取到的是运动开始的时间,需要精确到秒
                    String date = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " "
                            + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute) + ":" + TimeData.getTwoStr(timeData.second);
                    // The start time is kept in seconds; queryPath uses the same unit for its
                    // window of plus or minus ten seconds.
                    long startTime = DateUtil.getTime(date)/1000L;//转成秒
                    sportInfoBean.setT(startTime);
                    sportInfoBean.setLength((float) headData.getDistance());
                    sportInfoBean.setDuration(headData.getSportTime());
                    sportInfoBean.setSpeed(headData.getPeisu());
                    sportInfoBean.setEnergy((int) headData.getKcals());
                    sportInfoBean.setSteps(headData.getStepCount());
                    sportInfoBean.setPauses(headData.getPauseCount());
                    sportInfoBean.setDurAe(headData.getOxsporttimes());
                    sportInfoBean.setDurPause(headData.getPauseTime());
                    sportInfoBean.setJoule(headData.getSportCount());

                    // The five arrays run in parallel, so index i in each holds the values of item
                    // i of the list data.
                    int[] arrSteps = new int[itemData.size()];
                    float[] arrLen = new float[itemData.size()];
                    float[] arrCal = new float[itemData.size()];
                    int[] arrHB = new int[itemData.size()];
                    int[] arrJo = new int[itemData.size()];
                    for (int i = 0; i < itemData.size() ;i++){
                        SportModelOriginItemData itemData1 = itemData.get(i);
                        arrSteps[i] = itemData1.getStepCount();
                        // Item distance and kcal are divided by 1000 before FloatUtil.parser2. For
                        // example, a distance of 1530 becomes 1.53 before parsing.
                        arrLen[i] = FloatUtil.parser2(itemData1.getDistance()/1000.0F);
                        arrCal[i] = FloatUtil.parser2(itemData1.getKcal()/1000.0F);
                        arrHB[i] = itemData1.getRate();
                        arrJo[i] = itemData1.getSportCount();
                    }
                    sportInfoBean.setArrSteps(arrSteps);
                    sportInfoBean.setArrLen(arrLen);
                    sportInfoBean.setArrCal(arrCal);
                    sportInfoBean.setArrHB(arrHB);
                    sportInfoBean.setArrJo(arrJo);
                    // The key is the head CRC as text, followed by the device MAC when one is
                    // known. For example, CRC 1234 with no device gives "1234".
                    String dmKey = "" + headData.getCrc();
                    Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (myDevices != null){
                        dmKey = dmKey + myDevices.getMac();
                    }
                    sportInfoBean.setDmKey(dmKey);
                    sportInfoBean.setUploadFlag(0);
                    sportInfoBean.setSportModel(headData.getSportType());


                    // Path matching is by time only: a path saved within ten seconds of the
                    // sport's start is attached to it.
                    PathData pathData = queryPath(startTime);
                    if (pathData != null){
                        String path = pathData.getPath();
                        if (path != null){
                            // Each "#"-separated piece must parse as a double, because
                            // Double.parseDouble throws on anything else.
                            String[] split = path.split("#");//以#分隔的坐标串转成数组
                            if (split != null && split.length > 0) {
                                double[] d = new double[split.length];
                                for (int i =0;i<split.length;i++){
                                    d[i] = Double.parseDouble(split[i]);
                                }
                                sportInfoBean.setPath(d);//坐标
                            }
                        }
                        // The picture is stored as the image file path, with the extension fixed
                        // to jpg.
                        String url = pathData.getFilePath();
                        if (url != null){
                            sportInfoBean.setPicture(url);
                            sportInfoBean.setExtension("jpg");
                        }
                    }
                    if (sdd2 == null){
                        sdd2 = new SportDataDao(getMyActivity());
                    }
                    // The record is written locally before its picture field is replaced with
                    // Base64 further down.
                    sdd2.insertOrUpdate(sportInfoBean);
                    // Without user info nothing is uploaded, and the record keeps upload flag 0.
                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                    if (uirb != null){
                        UploadSportBean usb = new UploadSportBean();
                        usb.setSessionID(uirb.getSessionID());
                        usb.setUserID(uirb.getUserID());
                        String picture = sportInfoBean.getPicture();
                        // Before upload, the picture field changes from a file path to Base64
                        // image data. It becomes an empty string when there is no path or the file
                        // cannot be decoded.
                        if (picture != null){
                            Bitmap bitmap = BitmapFactory.decodeFile(picture);
                            if (bitmap != null){
                                sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(bitmap));
                            }else {
                                sportInfoBean.setPicture("");
                            }
                        }else {
                            sportInfoBean.setPicture("");
                        }
                        usb.setData(sportInfoBean);
                        uploadBandSportData(usb);
                    }
                }
            }
        }
    }

    /**
     * Looks up a path between time minus 10 and time plus 10. For example, time 1000 searches from
     * 990 to 1010. The result is whatever the DAO returns, which the caller checks for null.
     */
    private PathData queryPath(long time) {
        if (pathDataDao == null){
            pathDataDao = new PathDataDao(getMyActivity());
        }
        long min = time - 10;
        long max = time + 10;
        PathData pathData = pathDataDao.query(min,max);
        return pathData;
    }

    /**
     * Every callback only logs; nothing here retries the upload or changes the record's upload
     * flag.
     */
    private void uploadBandSportData(UploadSportBean usb) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication()));
        fitupHttpUtil.uploadSportData(usb, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i("HomeFragment","upload band sport data begin");
            }

            @Override
            public void onSuccess(String data) {
                Logger.i("HomeFragment",data);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i("HomeFragment","upload band sport data fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /**
     * Sends a delete request for health data. The result is only logged, and a network error is
     * ignored.
     */
    private void deleteHealthData(DeleteHealthBean dhb) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication()));
        fitupHttpUtil.deleteHealthData(dhb, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Logger.i("HomeFragment","delete health data success" + data);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i("HomeFragment","delete health data fail");
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * Starts a health sync from the given day and position, passing startDay, position, secondDay
     * and isAll straight to syncHealthData. All accumulators are local to this call and captured
     * by the listener, so each sync collects its own data. Both the completion and the failure
     * path send message 4 with secondDay and mark health data as synced.
     */
    private void differentialSync(final String mac, int startDay, final int position, final int secondDay, boolean isAll) {
        Logger.i("HomeFragment","mac=" + mac + "day=" + startDay + "position=" + position + "watchDay=" +secondDay);
        final List<Sleep> sleeps = new ArrayList<>();
        final List<OriginData> makeData = new ArrayList<>();
        final List<HalfHourSportData> allHalfHalfHourSportData = new ArrayList<>();
        final List<HalfHourBpData> allHalfHourBpData = new ArrayList<>();
        final List<HalfHourSportData> allOneHourSportData = new ArrayList<>();
        final HashMap<String, Integer> map = new HashMap<>();//保存总的健康指标
        final List<HomeHrvBean> allHomeHrvBeans = new ArrayList<>();//所有的hrv详细数据
        final List<HRVOriginData> allHrvOriginData = new ArrayList<>();
        final List<HomeSpo2Bean> allHomeSpo2h = new ArrayList<>();
        final List<Spo2hOriginData> allSpo2hOriginData = new ArrayList<>();

        // Cleared before the sync starts so that a sync point from an earlier run cannot be saved
        // again.
        lastPos = 0;
        lastTime = "";
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(startDay, position , secondDay, isAll, new HealthDataListener() {
            @Override
            public void onHealthDataFail() {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = secondDay;//已经同步到的天数
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onSleepDataChange(Sleep sleep) {
                if (sleep != null){
                    Logger.i("HomeFragment","sleep = " + sleep.toString());
                    sleeps.add(sleep);
                }
            }

            @Override
            public void onSleepDataComplete() {
                if (sleeps != null && sleeps.size() > 0){
                    final List<Sleep> ss = new ArrayList<>(sleeps);
                    Collections.sort(ss, new Comparator<Sleep>() {
                        @Override
                        public int compare(Sleep f1, Sleep f2) {
                            TimeData startSleep1 = f1.getSleepDown();
                            TimeData startSleep2 = f2.getSleepDown();
                            String start1 = TimeData.getTwoStr(startSleep1.year) + "-" + TimeData.getTwoStr(startSleep1.month) + "-" + TimeData.getTwoStr(startSleep1.day) + " "
                                    + TimeData.getTwoStr(startSleep1.hour) + ":" + TimeData.getTwoStr(startSleep1.minute) ;
                            String start2 = TimeData.getTwoStr(startSleep2.year) + "-" + TimeData.getTwoStr(startSleep2.month) + "-" + TimeData.getTwoStr(startSleep2.day) + " "
                                    + TimeData.getTwoStr(startSleep2.hour) + ":" + TimeData.getTwoStr(startSleep2.minute) ;
                            long s1 = DateUtil.getTime(start1);
                            long s2 = DateUtil.getTime(start2);
                            if (s2 > s1) {
                                return -1;
                            }
                            if (s2 == s1) {
                                return 0;
                            }
                            return 1;
                        }
                    });
                    saveSleep(ss);
                }
            }

            @Override
            public void onFiveMinuteData(OriginData originData) {
                if (originData != null){
                    // OriginData3 records are always kept. Other records are kept only when their
                    // heart rate is above 40, so a reading of 38 is dropped. The packet check
                    // below runs on every record, kept or not.
                    if (originData instanceof  OriginData3){
                        makeData.add(originData);
                    } else if (originData.getRateValue() > 40){//确保原始数据的心率有值
                        makeData.add(originData);
                    }
                    // Only records dated today can set the sync point. When packageNumber equals
                    // allPackage, for example packet 96 of 96, that total becomes lastPos and the
                    // record's time, to the minute, becomes lastTime.
                    if (originData.getDate().equals(DateUtil.getTodayDate())) {//保存当天的
                        int packageNumber = originData.getPackageNumber();
                        if (packageNumber == originData.getAllPackage()) {//最后一包数据
                            lastPos = originData.getAllPackage();
                            TimeData timeData = originData.getmTime();
                            lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " "
                                    + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                        }
                    }
                }

            }

            @Override
            public void onHrComplete() {
                // A copy of the list is handed over, so saveHr never works on the list the
                // listener keeps adding to.
                if (makeData != null && makeData.size() > 0) {
                    List<OriginData> oData = new ArrayList<>();
                    oData.addAll(makeData);
                    saveHr(oData);
                }
            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {
                // Half-hour step, distance and calorie lists and blood-pressure lists are appended
                // separately; a null list of either kind is skipped.
                if (originHalfHourData == null) return;
                List<HalfHourSportData> halfHourSportDatas = originHalfHourData.getHalfHourSportDatas();//步数距离卡路里
                if (halfHourSportDatas != null) {
                    allHalfHalfHourSportData.addAll(halfHourSportDatas);
                }
                List<HalfHourBpData> halfHourBps = originHalfHourData.getHalfHourBps();//血压
                if (halfHourBps != null) {
                    allHalfHourBpData.addAll(halfHourBps);
                }
            }

            @Override
            public void onHourData(OneHourData oneHourData) {
                Logger.i("ZhOptManager","oneHourData = " + oneHourData.toString());
                List<HalfHourSportData> sportDatas = oneHourData.getSportDatas();
                if (sportDatas != null) {
                    allOneHourSportData.addAll(sportDatas);
                }
            }

            @Override
            public void onBaseDataComplete(int day) {
                if (allHalfHalfHourSportData != null && allHalfHalfHourSportData.size() > 0) {
                    List<HalfHourSportData> halfData = new ArrayList<>();
                    halfData.addAll(allHalfHalfHourSportData);
                    saveHalfStep(halfData,day);  //保存半小时步数
                }
                if (allOneHourSportData != null && allOneHourSportData.size() > 0) {
                    List<HalfHourSportData> oneData = new ArrayList<>();
                    oneData.addAll(allOneHourSportData);
                    saveOneStep(oneData);//保存1小时步数
                }
                if (allHalfHourBpData != null && allHalfHourBpData.size() > 0) {
                    List<HalfHourBpData> halfBp = new ArrayList<>();
                    halfBp.addAll(allHalfHourBpData);
                    saveBp(halfBp);//保存血压
                }
            }

            @Override
            public void onSpo2hData(HomeSpo2Bean homeSpo2Bean) {
                if (homeSpo2Bean != null){
                    allHomeSpo2h.add(homeSpo2Bean);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> dataList) {
                if (dataList != null && dataList.size() > 0){
                    allSpo2hOriginData.addAll(dataList);
                }
            }

            @Override
            public void onSpo2Complete() {
                if (allHomeSpo2h != null && allHomeSpo2h.size() > 0){
                    List<HomeSpo2Bean> list = new ArrayList<>();
                    list.addAll(allHomeSpo2h);
                    saveSpo2(list);
                }
                if (allSpo2hOriginData != null && allSpo2hOriginData.size() > 0){
                    saveSpo2List(allSpo2hOriginData);
                }
            }

            @Override
            public void onHrvIndex(int type, String name, int value) {
                map.put(name, value);
            }

            @Override
            public void onHrvData(HomeHrvBean homeHrvBean) {
                if (homeHrvBean != null) {
                    Logger.i("HomeFragment","hrv data = " + homeHrvBean.toString());
                    allHomeHrvBeans.add(homeHrvBean);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvOriginDataList) {
                if (hrvOriginDataList != null){
                    allHrvOriginData.addAll(hrvOriginDataList);
                }
            }

            @Override
            public void onHrvComplete() {
                if (allHomeHrvBeans != null && allHomeHrvBeans.size() > 0 && map != null){
                    List<HomeHrvBean> list = new ArrayList<>();
                    list.addAll(allHomeHrvBeans);
                    HashMap<String, Integer> healthIndex = new HashMap<>();
                    healthIndex.putAll(map);
                    saveHrv(list,healthIndex);
                }
                if (allHrvOriginData != null && allHrvOriginData.size() > 0 && map != null){
                    List<HRVOriginData> list = new ArrayList<>();
                    list.addAll(allHrvOriginData);
                    HashMap<String,Integer> healthIndex = new HashMap<>();
                    healthIndex.putAll(map);
                    saveHrvList(list,healthIndex);
                }
            }

            @Override
            public void onHealthDataComplete() {
                Logger.i("HomeFragment","OriginDataComplete last post = " + lastPos + "lastTime = " + lastTime);
                if (!lastTime.isEmpty()){//保存最后同步的位置序号和时间
                    if (dDao == null){
                        dDao = new DifferentialSyncDao(getMyActivity());
                    }
                    dDao.delete();
                    DifferentialSync sync = new DifferentialSync();
                    sync.setDeviceMac(mac);
                    sync.setPosition(lastPos);
                    sync.setLastDate(lastTime);
                    dDao.insert(sync);

                    //手环健康数据同步完成，上传同步信息
                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                    if (uirb != null){
                        UploadSyncInfo usi = new UploadSyncInfo();
                        usi.setSessionID(uirb.getSessionID());
                        usi.setUserID(uirb.getUserID());
                        SyncInfo syncInfo = new SyncInfo();
                        syncInfo.setLastReadMAC(mac);
                        // lastTime holds minute precision, so the uploaded read time is in seconds
                        // with zero seconds.
                        syncInfo.setLastReadT(DateUtil.getTime(lastTime)/1000L);
                        syncInfo.setLastReadPos(lastPos);
                        // The last changed date sent to the server is the bind date stored in
                        // preferences.
                        syncInfo.setLastChangedDate(SpUtil.getBindDate(getMyActivity().getApplicationContext()));
                        usi.setData(syncInfo);
                        uploadSyncInfo(usi);//上传同步信息
                    }
                }
                // Sent whether or not a sync point was saved; obj carries secondDay.
                Message msg = new Message();
                msg.what = 4;
                msg.obj = secondDay;//已经同步到的天数
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }
        });
    }

    /**
     * Saves HRV detail beans together with the collected health indexes on a new thread, creating
     * the HrvDao there on first use.
     */
    private void saveHrv(final List<HomeHrvBean> list, final Map<String,Integer> healthIndex) {//保存hrv详细数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null){
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvDao.insertOrUpdate(list,healthIndex);
            }
        }).start();
    }
    /**
     * Same as saveHrv but for raw HRV origin data, stored through insertOrUpdate3 on its own
     * thread.
     */
    private void saveHrvList(final List<HRVOriginData> hrvOriginDataList, final Map<String,Integer> healthIndex){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null){
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvDao.insertOrUpdate3(hrvOriginDataList,healthIndex);
            }
        }).start();
    }

}
