// Stand-in for the com.evmero.protocol band SDK (not available here): history read of protocol version 3.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import java.util.List;

public interface IOriginData3Listener extends IListener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> originData3List);
    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList);
    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList);
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onReadOriginComplete();
}
