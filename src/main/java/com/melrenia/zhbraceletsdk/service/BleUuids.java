/*
 * Constant UUIDs on the Bluetooth base UUID, differing only in the 16-bit value in the first
 * group.
 */
package com.melrenia.zhbraceletsdk.service;

import java.util.UUID;

class BleUuids {
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, written to switch
     * notifications or indications on.
     */
    static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID uuid1 = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID uuid2 = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    static final UUID uuid3 = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    static final UUID uuid3d02 = UUID.fromString("00003d02-0000-1000-8000-00805f9b34fb");
    static final UUID uuid3d01 = UUID.fromString("00003d01-0000-1000-8000-00805f9b34fb");
}
