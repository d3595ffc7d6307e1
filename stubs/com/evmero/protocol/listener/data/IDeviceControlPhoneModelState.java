// Stand-in for the com.evmero.protocol band SDK (not available here): phone controls pressed on the band.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface IDeviceControlPhoneModelState extends IListener {
    void knocknotify(int type);
    void nextMusic();
    void previousMusic();
    void pauseAndPlayMusic();
    void rejectPhone();
    void cliencePhone();
    void sos();
    void inPttModel();
    void outPttModel();
}
