// Stand-in for the com.evmero.protocol band SDK (not available here): sport-mode record read.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.util.List;

public interface ISportModelOriginListener extends IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
    void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData);
    void onItemChangeListListener(List<SportModelOriginItemData> sportModelOriginItemDataList);
    void onReadOriginComplete();
}
