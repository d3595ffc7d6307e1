// Stand-in for the com.evmero.protocol band SDK (not available here): wear detection switch.
package com.evmero.protocol.model.settings;

public class CheckWearSetting {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
