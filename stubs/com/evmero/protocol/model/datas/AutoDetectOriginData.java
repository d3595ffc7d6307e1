// Stand-in for the com.evmero.protocol band SDK (not available here): auto detect record.
package com.evmero.protocol.model.datas;

public class AutoDetectOriginData {
}
