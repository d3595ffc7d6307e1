// Stand-in for the com.evmero.protocol band SDK (not available here): SpO2 history read.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;

public interface ISpo2hOriginDataListener extends IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData);
    void onReadOriginComplete();
}
