package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.model.sport.SportData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UkOptManager implements IOptManager {
    private String tag = "UkOptManager";

    private Context context;
    private GlobalGreenDAO globalGreenDAO;
    private HealthDataListener healthDataListener;
    private int watchDay;

    private List<ApplicationLayerBpListItemPacket> bpTotalList;

    private List<ApplicationLayerSpo2Packet> spo2Packets;

    private void checkData(){
        String today = DateUtil.getTodayDate();
        Logger.i(tag,"today = " + today + "watchDay = " + watchDay);
        for(int i=0;i<watchDay;i++){
            String date = DateUtil.getDateByDate(today,-i);
            long datel = DateUtil.getDate(date);
            int year = DateUtil.getYear(datel);
            int month = DateUtil.getMonth(datel);
            int day = DateUtil.getDay(datel);
            Logger.i(tag," year = " + year+ " month = " + month + " day = " + day);
            // Each pass handles one day, walking back from today (i = 0) for watchDay days; a
            // watchDay of zero or less skips the sleep and step loops entirely.
            List<SleepFilterData> sleepDataList = SleepFilter.filter(year,month,day,globalGreenDAO.loadSleepDataByDateSpec(year,month,day));
            List<SleepFilterData> sleepFilterDataList = SleepFilter.filterBeginAndEnd(sleepDataList);
            // More than two entries are required because the first entry reads entry j + 1 for its
            // duration, and the start and end need separate entries.
            if (sleepFilterDataList != null && sleepFilterDataList.size() > 2) {
                Logger.i(tag,"sleep size = " + sleepFilterDataList.size());
                Logger.i(tag,"sleep size = " + sleepFilterDataList.size());
                Sleep sleep = new Sleep();
                int sleepAll = 0;
                int sleepDeep = 0;
                int sleepLow = 0;
                int sleepWake = 0;
                String sleepDown = "";
                String sleepUp = "";
                int sleepFall = 0;
                List<SleepDurationInfo> infos = new ArrayList<>();

                for(int j=0;j<sleepFilterDataList.size();j++){
                    SleepFilterData item = sleepFilterDataList.get(j);
                    Logger.i(tag,"sleep data  = " + item.toString());
                    int mode = item.getMode();

                    //目前开始和结束
                    int minutes = item.getMinutes();
                    int hou = minutes/60%24;
                    int min = minutes%60;
                    int sec = item.getMinutesAxes();

                    int lastTime = 0 ;
                    if(j==0){
                        sleepDown = TimeData.getTwoStr(item.getYear())+"-"+TimeData.getTwoStr(item.getMonth())+"-"+TimeData.getTwoStr(item.getDay())+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min);
                        // A segment's length is the next entry's axis value minus this one's, e.g.
                        // 30 and 75 give 45. The length of the first segment is also kept as the
                        // time taken to fall asleep.
                        lastTime = sleepFilterDataList.get(j + 1).getMinutesAxes() - sec;
                        sleepFall = lastTime;

                    }else if(j==sleepFilterDataList.size()-1){
                        //获取到最后一个数据，并获取到最后一个数据中有数据的seg值
                        int position = SleepFilter.getFirstAwakeIndex(sleepDataList,item.getMinutes());
                        if(position >= 0 && position < sleepDataList.size()){
                            SleepFilterData sleepFilterData = sleepDataList.get(position);
                            lastTime = sleepFilterData.getMinutesAxes() - sec;
                            //计算结束时间
                            int last = sleepFilterData.getMinutes();
                            int last_hou = last/60%24;
                            int last_min = last%60;
                            sleepUp = TimeData.getTwoStr(sleepFilterData.getYear())+"-"+TimeData.getTwoStr(sleepFilterData.getMonth())+"-"+TimeData.getTwoStr(sleepFilterData.getDay())+" "+TimeData.getTwoStr(last_hou)+":"+TimeData.getTwoStr(last_min);

                        }else {
                            sleepUp = TimeData.getTwoStr(item.getYear())+"-"+TimeData.getTwoStr(item.getMonth())+"-"+TimeData.getTwoStr(item.getDay())+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min);

                        }

                    }else {
                        lastTime = sleepFilterDataList.get(j + 1).getMinutesAxes() - sec;
                    }

                    // Mode 1 counts as light sleep and mode 2 as deep sleep, and both add to the
                    // total. Mode 3 only increments the wake count. Each segment is stored with
                    // the tags 2, 3 and 4 respectively.
                    if(mode == 1){
                        sleepAll = sleepAll + lastTime;
                        sleepLow = sleepLow + lastTime;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(2,lastTime);
                        infos.add(sleepDurationInfo);
                    }else if(mode == 2){
                        sleepAll = sleepAll + lastTime;
                        sleepDeep = sleepDeep + lastTime;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(3,lastTime);
                        infos.add(sleepDurationInfo);
                    }else if(mode == 3){
                        sleepWake ++;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(4,lastTime);
                        infos.add(sleepDurationInfo);
                    }
                }

                sleep.setDate(date);
                sleep.setCali_flag(0);
                sleep.setWakeCount(sleepWake);
                sleep.setDeepSleepTime(sleepDeep);
                sleep.setLowSleepTime(sleepLow);
                sleep.setAllSleepTime(sleepAll);
                sleep.setSleepLine("");
                // The per-segment list is serialized to JSON in time order. It is the only segment
                // detail stored, since the sleep line is left empty.
                sleep.setOneSleLine(new Gson().toJson(infos));
                sleep.setSpan(1);
                Logger.i(tag,"sleepDown = " + sleepDown + "sleepUp = " + sleepUp);

                long down = DateUtil.getTime(sleepDown);
                sleep.setSleepDown(new TimeData(DateUtil.getYear(down),DateUtil.getMonth(down),DateUtil.getDay(down),DateUtil.getHour(down),DateUtil.getMinute(down)));
                down = DateUtil.getTime(sleepUp);
                sleep.setSleepUp(new TimeData(DateUtil.getYear(down),DateUtil.getMonth(down),DateUtil.getDay(down),DateUtil.getHour(down),DateUtil.getMinute(down)));
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();

                // Devices that report SleepQuality2 support are scored with getSleepQuality2. All
                // other devices use the fall-asleep-based score below.
                boolean isDeviceSupportDetailSleep = deviceFunction!=null&&deviceFunction.getSleepQuality2() == EFunctionStatus.SUPPORT;
                if (isDeviceSupportDetailSleep) {//睡眠明细质量算法----编程方式二
                    int sleepQulityIDs = getSleepQuality2(sleepLow+sleepDeep,sleepDeep,sleepWake);
                    sleep.setSleepQulity(sleepQulityIDs);
                } else {
                    // Only light plus deep minutes are passed as the total, so awake segments
                    // never count toward sleep length.
                    int sleepQulityIDs = getSleepQuality(sleepFall, sleepDeep, sleepLow + sleepDeep, sleepWake);
                    sleep.setSleepQulity(sleepQulityIDs);
                }

                Logger.i(tag,"sleep data = " + sleep.toString());
                // Each day's result is delivered on its own, and onSleepDataComplete follows only
                // after every day has been tried.
                healthDataListener.onSleepDataChange(sleep);
            }else{
                Logger.i(tag,"sleep size = 0 ");
            }
        }
        healthDataListener.onSleepDataComplete();


        //获取血压数据
        if(bpTotalList != null && bpTotalList.size() > 0){
            //从小到大排序
            Collections.sort(bpTotalList, new Comparator<ApplicationLayerBpListItemPacket>() {
                @Override
                public int compare(ApplicationLayerBpListItemPacket o1, ApplicationLayerBpListItemPacket o2) {
                    // The device year is stored as an offset from 2000. The minutes value counts
                    // from midnight, e.g. 605 becomes 10:05.
                    int year = o1.getmYear() + 2000;
                    int month = o1.getmMonth();
                    int day = o1.getmDay();
                    int min1 = o1.getmMinutes();
                    int hou = min1/60;
                    min1 = min1%60;
                    long tt1 = DateUtil.getTime(year+"-"+TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day)+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min1));
                    year = o2.getmYear() + 2000;
                    month = o2.getmMonth();
                    day = o2.getmDay();
                    min1 = o2.getmMinutes();
                    hou = min1/60;
                    min1 = min1%60;
                    long tt2 = DateUtil.getTime(year+"-"+TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day)+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min1));

                    // Readings are sorted ascending by timestamp because the bucketing below only
                    // merges a reading into the previous bucket.
                    return Long.compare(tt1,tt2);
                }
            });

            List<HalfHourBpData> halfHourBpDataList = new ArrayList<>();
            Long curTime = DateUtil.getCurTime();
            int curYear =DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            int curHour = DateUtil.getHour(curTime);
            int curMinute = DateUtil.getMinute(curTime);
            // This value is not used below. The current-slot checks compare minutes directly.
            int cur10Minute = curMinute/10;

            int month = 0 ;
            int day = 0;
            int lastHour = 0;
            int lastMinute = 0;
            int highValue = 0;
            int lowValue = 0;
            int year = 0;


            //按照10分钟为单位进行数据的排列
            for(ApplicationLayerBpListItemPacket tt:bpTotalList){
                int year2 = tt.getmYear() + 2000;
                int month2 = tt.getmMonth();
                int day2 = tt.getmDay();
                int min = tt.getmMinutes();
                int hou = min/60;
                min = min%60;
                if(year == 0){
                    year = year2;
                    month = month2;
                    day = day2;
                    lastHour = hou;
                    // Buckets start on a 10-minute boundary, e.g. 10:37 falls in the 10:30 bucket.
                    lastMinute = min/10*10;
                    highValue = tt.getmHighValue();
                    lowValue = tt.getmLowValue();
                }else{
                    // A reading joins the open bucket only if no date or hour field is later than
                    // the bucket's. Otherwise the bucket is emitted and a new one is started.
                    if(year2 <= year && month2 <= month && day2 <=day && hou<=lastHour){
                        Logger.i(tag,"min = " + min + "preMin" + lastMinute);
                        if(min - lastMinute > 9){
                            //重新计算时间
                            if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                                TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                                //计算每形数据
                                HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                                Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                                halfHourBpDataList.add(halfHourBpData);
                            }
                            year = year2;
                            month = month2;
                            day = day2;
                            lastHour = hou;
                            lastMinute = min/10*10;
                            highValue = tt.getmHighValue();
                            lowValue = tt.getmLowValue();
                        }else{
                            // Each new reading is averaged with the running value, so later
                            // readings weigh more. For example, 120, 130 and 140 give 125 and then
                            // 132.
                            highValue = (int)((highValue + tt.getmHighValue())/2.0f);
                            lowValue = (int)((lowValue + tt.getmLowValue())/2.0f);
                        }
                    }else{
                        if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                            TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                            //计算每形数据
                            HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                            Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                            halfHourBpDataList.add(halfHourBpData);
                        }
                        year = year2;
                        month = month2;
                        day = day2;
                        lastHour = hou;
                        lastMinute = min/10*10;
                        highValue = tt.getmHighValue();
                        lowValue = tt.getmLowValue();
                    }
                }
            }

            // The last open bucket is never emitted inside the loop, so it is flushed here under
            // the same current-slot rule.
            if(year > 0){
                if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                    TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                    //计算每形数据
                    HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                    Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                    halfHourBpDataList.add(halfHourBpData);
                }
            }

            // Only the blood pressure slot of this payload is filled; the step and other slots are
            // null.
            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,null,halfHourBpDataList, 0);
            healthDataListener.onHalfHourData(originHalfHourData);
        }


        for(int i=0;i<watchDay;i++){
            //计算历史的步数
            String date = DateUtil.getDateByDate(today,-i);
            long datel = DateUtil.getDate(date);
            int year = DateUtil.getYear(datel);
            int month = DateUtil.getMonth(datel);
            int day = DateUtil.getDay(datel);
            Logger.i(tag," year2 = " + year+ " month2 = " + month + " day2 = " + day);
            List<SportData> sportDatas0 = globalGreenDAO.loadSportDataByDate(year,month,day);
            List<SportData> sportDataList = new ArrayList<>(sportDatas0);
            if(sportDataList.size() > 0){
                Logger.i(tag,"step size = " + sportDataList.size());
                //对步数进行计算，获得半小时步数
                SportData sportData = null;
                for(int j=0;j<sportDataList.size();j++){
                    SportData item = sportDataList.get(j);
                    Logger.i(tag,"item= " + item.toString());
                    int year2 = item.getYear();
                    int month2 = item.getMonth();
                    int day2 = item.getDay();
                    int off = item.getOffset();
                    // The offset counts 15-minute steps from midnight, e.g. offset 5 is 01:15.
                    int min = 15*off;//offset*15
                    int hou = min/60;
                    min = min%60;
                    Logger.i(tag," year2 = " + year2+ " month2 = " + month2 + " day2 = " + day2+" hour = " + hou+" minute = "+min);
                    // Minutes of 0 or 30 start a half hour. Such an entry is held in sportData
                    // until the next entry shows whether it can be merged.
                    if(min%10 == 0){
                        //30分钟的时间差，
                        //将上一条数据进行转换
                        if(sportData != null){
                            int year1 = sportData.getYear();
                            int month1 = sportData.getMonth();
                            int day1 = sportData.getDay();
                            int off1 = sportData.getOffset();
                            int min1 = 15*off1;//offset*15
                            int hou1 = min1/60;
                            min1 = min1%60;
                            TimeData timeData = new TimeData(year1,month1,day1,hou1,min1);
                            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,sportData.getStepCount(),sportData.getStepCount(),sportData.getDistance()/1000.0f,sportData.getCalory()/1000.0f);
                            Logger.i(tag,"step5 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);

                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);

                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(tag,"step2 size = " + halfHourSportDataList.size());

                        }

                        // When the last entry starts a half hour there is no later entry to pair
                        // with, so it is sent right away.
                        if(j == sportDataList.size()-1){
                            TimeData timeData = new TimeData(year2,month2,day2,hou,min);
                            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                            Logger.i(tag,"step6 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);

                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);
                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(tag,"step3 size = " + halfHourSportDataList.size());
                        }

                        sportData = item;
                    }else{
                        // Entries at :15 or :45 are reported under the half hour they belong to,
                        // i.e. :00 or :30.
                        int min3 = min==15?0:30;
                        //计算时间
                        TimeData timeData = new TimeData(year2,month2,day2,hou,min3);

                        List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                        if(sportData != null){
                            int offs = sportData.getOffset();
                            Logger.i(tag,"offSet = " + off + "offSet2 = " + offs);
                            // If the held entry is exactly one offset earlier, e.g. offsets 4 and
                            // 5, both quarters are summed into one half-hour record.
                            if(off == offs + 1){
                                //是上个只相差1，计算一条数据
                                HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount()+sportData.getStepCount(),item.getStepCount()+sportData.getStepCount(),(item.getDistance()+sportData.getDistance())/1000.0f,(item.getCalory()+sportData.getCalory())/1000.0f);
                                Logger.i(tag,"step1 = " + halfHourSportData.toString());
                                halfHourSportDataList.add(halfHourSportData);

                            }else if(off > offs + 1){
                                //中间缺失一条数据，需要补点计算
                                //计算上一条数据进去
                                int year1 = sportData.getYear();
                                int month1 = sportData.getMonth();
                                int day1 = sportData.getDay();
                                int off1 = sportData.getOffset();
                                int min2 = 15*off1;//offset*15
                                int hou2 = min2/60;
                                min2 = min2%60==15?0:30;
                                TimeData timeData2 = new TimeData(year1,month1,day1,hou2,min2);
                                HalfHourSportData halfHourSportData = new HalfHourSportData(timeData2,sportData.getStepCount(),sportData.getStepCount(),sportData.getDistance()/1000.0f,sportData.getCalory()/1000.0f);
                                Logger.i(tag,"step2 = " + halfHourSportData.toString());
                                halfHourSportDataList.add(halfHourSportData);

                                HalfHourSportData halfHourSportData2 = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                                Logger.i(tag,"step3 = " + halfHourSportData2.toString());
                                halfHourSportDataList.add(halfHourSportData2);
                            }

                        }else{
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                            Logger.i(tag,"step4 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);
                        }

                        OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);
                        healthDataListener.onHalfHourData(originHalfHourData);
                        Logger.i(tag,"step1 size = " + halfHourSportDataList.size());
                        // Clearing the held entry keeps it from being sent again when the next
                        // half-hour start arrives.
                        sportData = null;
                    }

                }

            }else{
                Logger.i(tag,"step size = 0 ");
            }

        }

        // These completion callbacks fire in a fixed order after all sleep, blood pressure and
        // step data has been sent. queryTodayTotal runs last.
        healthDataListener.onHrComplete(false);

        healthDataListener.onTemperatureComplete(false);

        healthDataListener.onSpo2List(spo2Packets);

        healthDataListener.onBaseDataComplete(1, false);

        queryTodayTotal();


    }

    private void startLogin(){
        WristbandManager.getInstance(context).startLoginProcess(getUserID());
    }

    /**
     * Converts one device sport packet into SportInfoBean records, one per item, and attaches
     * per-minute heart rate taken from the local store.
     */
    private void dearSport(ApplicationLayerSportPacket packet){
        String date = "";
        int year2 = packet.getYear() + 2000;
        int month2 = packet.getMonth();
        int day2 = packet.getDay();
        date = TimeData.getTwoStr(year2) +"-" +TimeData.getTwoStr(month2) + "-" + TimeData.getTwoStr(day2);
        List<ApplicationLayerSportItemPacket> itemList = packet.getSportItems();
        Logger.i(tag,"item = "+ packet.toString());
        for(ApplicationLayerSportItemPacket item:itemList){
            Logger.i(tag,"item = "+ item.toString());
            int sportType = item.getSportModel();
            int stepCount = item.getSteps();
            int calorie = item.getCalories();
            int distance = item.getDistance();
            int minutes = item.getMinutes();
            int hour = minutes/60;
            int minute = minutes%60;
            int sportMinute = item.getSportMinute();
            int sportSecond = item.getSportSecond();
            int runTime = sportMinute * 60 + sportSecond;

            String start = date +" "+TimeData.getTwoStr(hour)+":"+TimeData.getTwoStr(minute);
            long time = DateUtil.getTime(start);

            // Models 0, 1, 2, 5, 7 and 8 need at least 100 in distance, and every other model
            // needs a run time of at least 10 s. A failing item returns from the whole method, so
            // later items in the packet are not sent.
            if(sportType == 0 || sportType == 1 || sportType == 2 || sportType == 5 || sportType == 7 || sportType == 8){
                if(distance < 100){
                    return;
                }
            }else{
                if(runTime < 10){
                    return;
                }
            }

            //保存数据
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType("UK");
            sportInfoBean.setSportModel(item.getSportModel());
            sportInfoBean.setDatestr(date);
            sportInfoBean.setT(time/1000);
            // Models 9 and 10 have their duration scaled by 1000. All other models keep the
            // duration in seconds.
            if(item.getSportModel() == 9 || item.getSportModel() == 10){
                sportInfoBean.setDuration(runTime*1000);
            }else{
                sportInfoBean.setDuration(runTime);
            }
            sportInfoBean.setDurPause(0);
            sportInfoBean.setSteps(stepCount);
            sportInfoBean.setLength(distance/1000.0f);
            sportInfoBean.setEnergy(calorie/1000.0f);
            sportInfoBean.setRateArrayType(0);

            sportInfoBean.setRespirationRate(item.getRespirationRate());
            sportInfoBean.setRespirationRateMinute(item.getRespirationRateMinute());
            //添加心率记录
            List<HrpData> hrpDataList = globalGreenDAO.loadHrpDataByDate(year2,month2,day2);
            if(hrpDataList != null && hrpDataList.size()>0){
                //开始对比数据
                Logger.i(tag,"size = " + hrpDataList.size());
                // A partial minute counts as a whole one, so 3 min 20 s gives 4 slots.
                int minSize = sportMinute;
                if(sportSecond > 0){
                    minSize = minSize + 1;
                }
                int[] arrHB = new int[minSize];
                int totalHB = 0;
                int hbCount = 0;
                // Slot j is matched against the heart rate records at minute start + j. Zero
                // readings are ignored, and each slot holds the integer mean of its readings, or 0
                // if it has none.
                for(int j=0;j<minSize;j++){
                    int curMin = minutes + j;
                    int curHB = 0;
                    int curCount = 0;
                    for(int k=0;k<hrpDataList.size();k++){
                        HrpData tt = hrpDataList.get(k);
                        int min3 = tt.getMinutes();
                        if(min3 == curMin ){
                            int bb = tt.getValue();
                            if(bb > 0){
                                curHB = curHB + bb;
                                curCount ++;
                            }
                        }else if(min3 > curMin){
                            // The early break relies on the records being ordered by ascending
                            // minute. If they are not, later matches are missed.
                            break;
                        }
                    }
                    if(curCount > 0){
                        curHB = curHB/curCount;
                        arrHB[j] = curHB;
                        if(curHB > 0){
                            totalHB = totalHB + curHB;
                            hbCount ++;
                        }
                    }else{
                        arrHB[j] = 0;
                    }
                }
                sportInfoBean.setArrHB(arrHB);
                // The average uses only slots with a nonzero value, so minutes with no reading do
                // not pull it down.
                if(hbCount > 0){
                    totalHB = totalHB/hbCount;
                    sportInfoBean.setAvgHB(totalHB);
                }else{
                    sportInfoBean.setAvgHB(0);
                }
            }

            Logger.i(tag,"sportInfoBean = "+sportInfoBean.toString());
            if(healthDataListener != null) {
                healthDataListener.onSportData(sportInfoBean);
            }

        }


    }

    /**
     * Bits 6 down to 0 become a 7-character string with the highest bit first, e.g. 5 gives
     * "0000101". Bit 7 is ignored.
     */
    private String parseRepeat(byte value){
        Logger.i(tag,"repeat = "+ value);
        String week = "";
        for(int i=6;i>=0;i--){
            if(((value >> i) & 0x01) == 1){
                week = week + "1";
            }else{
                week = week + "0";
            }
        }
        Logger.i(tag,"str = " + week);
        return week;
    }

    /**
     * This is the inverse of the byte version. The first character maps to bit 6. Any string that
     * is not exactly 7 characters gives 0, and a non-digit character throws NumberFormatException.
     */
    private byte parseRepeat(String week){
        int value = 0;
        Logger.i(tag,"repeat = "+ week);
        final int WEEK_LEN = 7;
        if(week != null && week.length() == WEEK_LEN){
            for(int i=0;i<WEEK_LEN;i++){
                int tt = Integer.parseInt(week.substring(i,i+1));
                if(tt == 1){
                    value += Math.pow(2,WEEK_LEN-1-i);
                }
            }
        }
        Logger.i(tag,"result  = "+value);
        return (byte) (value & 0xff);

    }


    /**
     * The score starts at 5. Under 2 hours of sleep it is 0 at once. One point is lost for each of
     * these: falling asleep takes over 60 min, total sleep is under 4 h, deep sleep is under 30 %
     * of the total, or there are more than 2 wakes. For example, 300 min total with 80 min deep
     * and 3 wakes scores 3.
     */
    public int getSleepQuality(float sleepFall,float sleepDeep,float sleepAll,int sleepWake){
        int value = 5;
        Log.i(tag,"fall = " + sleepFall+"deep = " + sleepDeep+"all = " + sleepAll+"wakeNum = " + sleepWake);
        float onehouer = 60f;
        float twohouer = 2*onehouer;
        if(sleepAll < twohouer){
            return 0;
        }
        if(sleepFall > onehouer){
            value--;
        }
        float fourhouer = 4*onehouer;
        if(sleepAll < fourhouer){
            value--;
        }
        float deepRate = 0.30f;
        if(sleepDeep/sleepAll < deepRate ){
            value --;
        }
        int sleepwake = 2;
        if(sleepWake > sleepwake){
            value--;
        }
        return value;
    }


}
