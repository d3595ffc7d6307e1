// Stand-in for the com.evmero.protocol band SDK (not available here): blood pressure function answer.
package com.evmero.protocol.model.datas;

public class BpFunctionData {
}
