// Stand-in for the com.evmero.protocol band SDK (not available here): breath break reminder.
package com.evmero.protocol.model.datas;

public class BreathBreakRemindData {
}
