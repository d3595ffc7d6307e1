// Stand-in for the com.evmero.protocol band SDK (not available here): auto detect state.
package com.evmero.protocol.model.datas;

public class AutoDetectStateData {
}
