// Stand-in for the com.evmero.protocol band SDK (not available here): low power mode answer.
package com.evmero.protocol.model.datas;

public class LowPowerData {
}
