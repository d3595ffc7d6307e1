// Stand-in for the renrilin UK band SDK (not available here): orders a night's sleep records on
// the night's axis (18:00 of the evening before the given day to 18:00 of that day) and finds where
// the sleep modes change.
package com.renrilin.ukprotocollibary.model.sleep.filter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SleepFilter {
    public static final int AWAKE = 3;
    private static final int EVENING = 18 * 60;

    private SleepFilter() {
    }

    /** The records of the night ending on year-month-day, each with its axis minute, in time order. */
    public static List<SleepFilterData> filter(int year, int month, int day, List<?> records) {
        List<SleepFilterData> out = new ArrayList<>();
        if (records == null) {
            return out;
        }
        for (Object o : records) {
            SleepFilterData d = (SleepFilterData) o;
            boolean sameDay = d.getYear() == year && d.getMonth() == month && d.getDay() == day;
            if (sameDay && d.getMinutes() < EVENING) {
                d.minutesAxes = d.getMinutes() + (24 * 60 - EVENING);
            } else if (!sameDay && d.getMinutes() >= EVENING) {
                d.minutesAxes = d.getMinutes() - EVENING;
            } else {
                continue;
            }
            out.add(d);
        }
        out.sort(Comparator.comparingInt(SleepFilterData::getMinutesAxes));
        return out;
    }

    /**
     * The records where a sleep segment begins: from the first non-awake record to the last
     * non-awake one, each record whose mode differs from the one before. Empty when there is no sleep.
     */
    public static List<SleepFilterData> filterBeginAndEnd(List<SleepFilterData> data) {
        List<SleepFilterData> out = new ArrayList<>();
        int first = -1;
        int last = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMode() != AWAKE) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        for (int i = first; first >= 0 && i <= last; i++) {
            if (i == first || data.get(i).getMode() != data.get(i - 1).getMode()) {
                out.add(data.get(i));
            }
        }
        return out;
    }

    /** The index of the first awake record after the record at the given minute of day, or -1. */
    public static int getFirstAwakeIndex(List<SleepFilterData> data, int minutes) {
        int from = -1;
        for (int i = 0; i < data.size(); i++) {
            if (from < 0 && data.get(i).getMinutes() == minutes) {
                from = i;
            } else if (from >= 0 && data.get(i).getMode() == AWAKE) {
                return i;
            }
        }
        return -1;
    }
}
