// Stand-in for the renrilin UK band SDK (not available here): what a countdown timer write does.
package com.renrilin.ukprotocollibary.model.enums;

public enum TimerOpt {
    SETTING, BEGIN, END
}
