// Stand-in for the far end of a ZH band's GATT link (com.melrenia.zhbraceletsdk talks to a real band over
// BluetoothGatt): the band's GATT service, and a callback placed between the phone's GATT and the SDK's
// callback that answers the ZH commands the SDK writes as the registered band would. Written commands are
// recorded on the band (received: "zh:<command id>"); the time format and the time written read back from
// band.settings ("timeFormat24" Boolean, "time" int[]{year%100, month, day, hour, minute, second}); the device
// info query is answered from what was registered (battery, functions "deviceNumber=N", "deviceVersion=N").
// Nothing here invents data. The host (e.g. Robolectric's GATT shadow) connects and writes; this answers.
package standin.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public final class ZhBand extends BluetoothGattCallback {
    static final UUID SERVICE = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Bands.Band band;
    private final BluetoothGattCallback app;
    private final BluetoothGattService service = service();

    /** Answers for the band; app is the SDK's own callback that the phone's GATT was opened with. */
    public ZhBand(Bands.Band band, BluetoothGattCallback app) {
        this.band = band;
        this.app = app;
    }

    /** The band's GATT service: write characteristic, notify characteristic with its client config. */
    public static BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        return s;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        synchronized (Bands.class) {
            band.connected = newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED;
        }
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        app.onCharacteristicChanged(gatt, characteristic);
    }

    /** A command from the phone (frames of at most 20 bytes: the ZH commands answered here fit in one). */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicWrite(gatt, characteristic, status);
        byte[] v = characteristic.getValue();
        if (v == null || v.length < 11 || (v[0] & 0xff) != 0xAB) {
            return;
        }
        int command = v[10] & 0xff;
        synchronized (Bands.class) {
            band.received.add("zh:" + command);
            if (command == 9 && v.length > 13) {
                band.settings.put("timeFormat24", v[13] == 1);
            } else if (command == 1 && v.length > 16) {
                band.settings.put("time", new int[]{(v[13] & 0xFC) >> 2, ((v[13] & 0x03) << 2) | ((v[14] & 0xC0) >> 6),
                        (v[14] & 0x3E) >> 1, ((v[14] & 0x01) << 4) | ((v[15] & 0xF0) >> 4),
                        ((v[15] & 0x0F) << 2) | ((v[16] & 0xC0) >> 6), v[16] & 0x3F});
            }
        }
        if (command == 28) {
            notify(gatt, deviceInfo());
        }
    }

    /** The device info frame: battery, device number (type) and version number of the registered band. */
    private byte[] deviceInfo() {
        byte[] r = new byte[20];
        r[0] = (byte) 0xAB;
        r[3] = 12;
        r[8] = 3;
        r[10] = 8;
        r[13] = (byte) band.battery;
        r[14] = (byte) function("deviceNumber");
        r[15] = (byte) function("deviceVersion");
        return r;
    }

    private int function(String key) {
        for (String f : band.functions) {
            if (f.startsWith(key + "=")) {
                return (int) Double.parseDouble(f.substring(key.length() + 1));
            }
        }
        return 0;
    }

    private void notify(BluetoothGatt gatt, byte[] frame) {
        BluetoothGattCharacteristic n = gatt.getService(SERVICE) == null ? service.getCharacteristic(NOTIFY)
                : gatt.getService(SERVICE).getCharacteristic(NOTIFY);
        n.setValue(frame);
        app.onCharacteristicChanged(gatt, n);
    }
}
