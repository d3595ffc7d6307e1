// Stand-in for the com.evmero.protocol band SDK (not available here): the day's HRV score.
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.List;

public class HrvScoreUtil {
    /**
     * The mean of the records' HRV values that are above zero, limited to 0..100; 0 when there are
     * none.
     */
    public static int getSocre(List<HRVOriginData> list) {
        if (list == null) {
            return 0;
        }
        int sum = 0;
        int count = 0;
        for (HRVOriginData data : list) {
            if (data != null && data.getHrvValue() > 0) {
                sum += data.getHrvValue();
                count++;
            }
        }
        return count == 0 ? 0 : Math.min(100, Math.round((float) sum / count));
    }
}
