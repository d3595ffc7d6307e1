// Stand-in for the renrilin UK band SDK (not available here): the SDK's store of the history
// synced from the band (steps by quarter hour, sleep records, heart-rate records), kept in memory
// for the process. WristbandManager fills it while a history sync delivers records.
package com.renrilin.ukprotocollibary.model.db;

import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.model.sport.SportData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlobalGreenDAO {
    private static GlobalGreenDAO instance;

    private final Map<String, List<SportData>> sport = new HashMap<>();
    private final Map<String, List<SleepFilterData>> sleep = new HashMap<>();
    private final Map<String, List<HrpData>> hrp = new HashMap<>();

    private GlobalGreenDAO() {
    }

    public static synchronized GlobalGreenDAO getInstance() {
        if (instance == null) {
            instance = new GlobalGreenDAO();
        }
        return instance;
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    public synchronized void saveSportData(SportData data) {
        List<SportData> list = sport.computeIfAbsent(key(data.getYear(), data.getMonth(), data.getDay()),
                k -> new ArrayList<>());
        list.removeIf(d -> d.getOffset() == data.getOffset());
        list.add(data);
        list.sort(Comparator.comparingInt(SportData::getOffset));
    }

    public synchronized void saveSleepData(SleepFilterData data) {
        List<SleepFilterData> list = sleep.computeIfAbsent(key(data.getYear(), data.getMonth(), data.getDay()),
                k -> new ArrayList<>());
        list.removeIf(d -> d.getMinutes() == data.getMinutes());
        list.add(data);
        list.sort(Comparator.comparingInt(SleepFilterData::getMinutes));
    }

    public synchronized void saveHrpData(int year, int month, int day, HrpData data) {
        List<HrpData> list = hrp.computeIfAbsent(key(year, month, day), k -> new ArrayList<>());
        list.removeIf(d -> d.getMinutes() == data.getMinutes());
        list.add(data);
        list.sort(Comparator.comparingInt(HrpData::getMinutes));
    }

    public synchronized List<SportData> loadSportDataByDate(int year, int month, int day) {
        return new ArrayList<>(sport.getOrDefault(key(year, month, day), new ArrayList<>()));
    }

    public synchronized List<HrpData> loadHrpDataByDate(int year, int month, int day) {
        return new ArrayList<>(hrp.getOrDefault(key(year, month, day), new ArrayList<>()));
    }

    /** The sleep records of the night ending on this day: the evening before (from 18:00) and this day. */
    public synchronized List<SleepFilterData> loadSleepDataByDateSpec(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, -1);
        List<SleepFilterData> out = new ArrayList<>();
        for (SleepFilterData d : sleep.getOrDefault(key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)), new ArrayList<>())) {
            if (d.getMinutes() >= 18 * 60) {
                out.add(d);
            }
        }
        for (SleepFilterData d : sleep.getOrDefault(key(year, month, day), new ArrayList<>())) {
            if (d.getMinutes() < 18 * 60) {
                out.add(d);
            }
        }
        return out;
    }
}
