// Stand-in for the com.evmero.protocol band SDK (not available here): date text helper.
package com.evmero.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil2 {
    /** The current local date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateInfo() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
