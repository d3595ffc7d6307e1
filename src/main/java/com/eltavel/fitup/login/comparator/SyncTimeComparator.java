/*
 * Orders SubUserInfo records by last device sync time, newest first: with the arguments swapped,
 * Long.compare puts 200 before 100.
 */
package com.eltavel.fitup.login.comparator;

import com.eltavel.fitup.login.model.SubUserInfo;

import java.util.Comparator;

public class SyncTimeComparator  implements Comparator<SubUserInfo> {
    @Override
    public int compare(SubUserInfo info1, SubUserInfo info2) {
        return Long.compare(info2.getLastSyncDeviceTime(), info1.getLastSyncDeviceTime());
    }
}
