/*
 * Android Service holding one BLE GATT link to a bracelet, with settings kept in
 * DeviceSettingsStore and commands and incoming notifications passed through a BleProtocol2
 * commander. Connecting saves a MAC, runs a one-second LE scan, then calls connectGatt on the
 * saved MAC; BleGattCallback discovers services 300 ms after connecting, picks the service
 * matching BleUuids.uuid1 and, 300 ms later, enables notifications before telling connector
 * listeners. The saved MAC doubles as a reconnect flag: while non-empty, each disconnect closes
 * the link and rescans, and disconnectDevice clears it to stop this. Most setters save to the
 * store, then send.
 */
package com.melrenia.zhbraceletsdk.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙的处理类
 */
class FatherBraceletService extends Service
{

	/**
	 * Set only by initAdapter, which onCreate reaches once; while it is null, scanning does
	 * nothing and connectGatt returns false.
	 */
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothManager bluetoothManager;
	BleGattCallback gattCallback;
	/**
	 * The current link, replaced by connectGatt and by the connected callback, and set to null by
	 * closeGatt.
	 */
	BluetoothGatt gatt;
	/**
	 * Becomes true on STATE_CONNECTED, before services are discovered or notifications enabled,
	 * and false whenever closeGatt runs.
	 */
	boolean connected;
	private BluetoothGattCharacteristic writeCharacteristic;
	private BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Holds the last discovered service whose UUID equals BleUuids.uuid1.
	 */
	private BluetoothGattService primaryService = null;

	BleProtocol2 commander;
	/**
	 * Built with the no-argument constructor, so posted runnables run on the looper of the thread
	 * that creates the service, which for a Service is the main thread.
	 */
	Handler handler = new Handler();
	DeviceSettingsStore settingsStore;

	private final String logTag = "FatherBraceletService.class";
	// 存放变化的监听广播
	ArrayList<ConnectorListener> connectorListeners;
	ArrayList<SimplePerformerListener> performerListeners;
	public final LocalBinder binder = new LocalBinder();// 提供绑定器

	/**
	 * The contains check drops duplicates, so a listener added twice is still notified once per
	 * event.
	 */
	public void addConnectorListener(ConnectorListener connectorListener)
	{
		if (!connectorListeners.contains(connectorListener))
		{
			this.connectorListeners.add(connectorListener);
		}
	}

	// 添加
	public void addSimplePerformerListenerLis(SimplePerformerListener performerListener)
	{
		// Registration is held by the commander.
		commander.addListener(performerListener);
	}

	// 每次扫描一秒钟
	void scanForDevices()
	{
		// Without an adapter nothing is scanned and the saved device is not connected.
		if (bluetoothAdapter != null)
		{
			// Scan results are ignored because the callback body is empty; the scan only runs
			// during the second before the connect.
			bluetoothAdapter.startLeScan(leScanCallback);

			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					bluetoothAdapter.stopLeScan(leScanCallback);

					// The MAC is read from the store after the delay, so a MAC saved or cleared
					// within that second decides what is connected.
					connectSavedDevice();

				}
			}, 1000);
		}
	}

	// 保存设备mac
	private void saveDevice(String name, String address)
	{
		// Only the address is stored; the name argument is not used.
		settingsStore.saveBleMac(address);
	}

	void startScan()
	{
		this.scanForDevices();
	}

	// 扫描后执行
	void connectSavedDevice()
	{
		// disconnectDevice stores an empty string to mark no device, so both null and empty skip
		// the connection.
		String mac = settingsStore.getBleMac();
		if (mac != null && !mac.equals(""))
			connectGatt(mac);
	}

	// 保存mac并开始扫描连接
	public void connectDevice(String mac)
	{
		// The MAC is saved before the null check, so a null argument still overwrites the stored
		// value, though no scan starts.
		settingsStore.saveBleMac(mac);
		if (mac != null)
		{
			startScan();
		}
	}

	// 连接蓝牙
	boolean connectGatt(final String address)
	{
		// 如果gatt不为null则先关闭
		if (gatt != null)
		{
			// closeGatt also clears the connected flag and sets gatt to null.
			gatt.close();
			closeGatt();
		}
		// 确认蓝牙适配器和地址是否可用
		if (bluetoothAdapter == null || address == null)
		{
			// false means no connection attempt was started.
			return false;
		}
		// 连接
		if (gatt != null)
		{
			// 如果 deviceAddress所对应的设备已经连接则返回true，否则返回false
			if (gatt.connect())
			{
				return true;
			} else
			{
				return false;
			}
		}
		// 获取device，填入参数MAC地址，device = BluetoothDevice
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

		if (device == null)
		{

			return false;
		}

		// 连接bluetoothGatt 1.true自动连接 多次连接 2. false手动连接 一次连接(但是不代表一定成功)
		gatt = device.connectGatt(this, false, gattCallback);
		// The commander gets the new link object at once; connectGatt is asynchronous, so true
		// only means the attempt began.
		commander.setGatt(gatt);// 正常的连接
		return true;
	}

	// 发送挂断电话命令
	public void sendCloseCall()
	{
		commander.sendStatusQuery();
	}

	// 进入固件升级模式
	public void input_dfu()
	{
		commander.sendCommandI();
	}

	// 恢复出厂设置
	public void restore_factory()
	{
		commander.sendCommandH();
	}

	// 手机寻找手环
	public void findDevice()
	{
		commander.sendDeviceQuery();

	}

	// 修改语言
	void setLanguagen(int languagen)
	{
		settingsStore.saveNewLanguage(languagen);
		commander.sendCommandWithId(languagen);
	}

	// 设置手环心率自动测试模式
	public void setContinuousHr(boolean enabled)
	{

		settingsStore.saveHeartMeasurement(enabled);
		commander.sendBooleanCommandC(enabled);
	}

	// 设置目标步数
	public void setUserTargetStep(int userTargetStep)
	{

		settingsStore.saveStepTarget(userTargetStep);
		commander.sendIntCommand(userTargetStep);
	}

	// 设置是否台湾的日历模式
	public void setTaiWan(boolean enable)
	{

		settingsStore.saveTaiwan(enable);
		commander.sendBooleanCommandD(enable);
	}

	// 立即拍照
	public void sendShowPhoto()
	{
		commander.sendSettingsQuery();
	}

	// 设置勿扰
	public void setNotDisturb(boolean isNotDisturb)
	{

		settingsStore.saveNotDisturb(isNotDisturb);
		commander.sendBooleanCommandE(isNotDisturb);
	}

	// 设置时间制式boolean =1 24
	public void setTimeFormat(boolean is24Format)
	{

		settingsStore.saveColockType(is24Format);
		commander.sendBooleanCommandB(is24Format);
	}

	// 设置用户信息
	public void setUserInfo(UserInfo deviceInfo)
	{

		// Height, weight, age and sex are stored one by one before the whole object is sent; a
		// null argument throws before anything is stored.
		settingsStore.saveUserHeight(deviceInfo.getUserHeight());
		settingsStore.saveUserWeight(deviceInfo.getUserWeight());
		settingsStore.saveUserAge(deviceInfo.getAge());
		settingsStore.saveUserSexFlag(deviceInfo.getSex());
		commander.sendUserInfo(deviceInfo);
	}

	// 设置个人睡眠时间目标
	public void setUserTargetSleep(int userTargetSleep)
	{

		settingsStore.saveSleepTarget(userTargetSleep);
		commander.sendIntCommandC(userTargetSleep);
	}

	// 设置计量单位

	public void setUnit(boolean isMetric)
	{

		settingsStore.saveDeviceUnit(isMetric);
		commander.sendBooleanCommand(isMetric);
	}

	/**
	 * setDeviceScreensaverInfo calls this after storing the screensaver values.
	 */
	void refreshSettings()
	{
		commander.sendScreenSettings();
	}

	// 清除保存的mac并断开连接
	public void disconnectDevice()
	{
		// Clearing the MAC first makes the STATE_DISCONNECTED callback close the link without
		// starting a new scan.
		settingsStore.saveBleMac("");
		// bluetoothGatt.disconnect();的出来方法回调onConnectionStateChange
		if (gatt != null)
		{
			// With no link only the MAC is cleared; the disconnect itself is reported later
			// through onConnectionStateChange.
			gatt.disconnect();
		}
	}

	// 发送提醒信息到手环显示
	public void setRemind(String informition, int remindType)
	{
		commander.sendStringCommand(informition, remindType);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Every client gets the same LocalBinder, which adds no methods.
		return binder;
	}

	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
		{

		}
	};

	// bind 模式 特点 一对一 生命周期 跟着activity连接和销毁 底层调用onBind()---onDestroy()
	public class LocalBinder extends Binder
	{

	}

	@Override
	public void onCreate()
	{
		// Lists and store are created before logBluetoothState sets up the adapter; the callback
		// and the commander, which receives this service, come last.
		this.connectorListeners = new ArrayList<ConnectorListener>();
		this.performerListeners = new ArrayList<SimplePerformerListener>();
		settingsStore = new DeviceSettingsStore(this);
		/*
		 * 当前服务被创建的时候调用 onStartCommand方法在onCreate之后调用 onStartCommand方法但调用多次
		 * onCreate方法只调用一次
		 * 
		 */
		logBluetoothState();
		gattCallback = new BleGattCallback();
		commander = new BleProtocol2(this);
	}

	// 打印蓝牙状态
	private void logBluetoothState()
	{
		// The adapter lookup is the real effect here; the log calls are discarded.
		if (initAdapter())
		{
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
			{
				BraceletUtils.log(logTag, "Bluetooth state = STATE_OFF");
			}
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
			{
				BraceletUtils.log(logTag, "Bluetooth state = STATE_ON");
			}
		}
	}

	private boolean initAdapter()
	{
		/*
		 * 获取蓝牙适配器BluetoothAdapter：Android系统里的蓝牙操作都通过BluetoothAdapter来执行。
		 */
		if (bluetoothManager == null)
		{

			bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null)
			{
				return false;
			}
		}
		// 蓝牙适配器
		bluetoothAdapter = bluetoothManager.getAdapter();
		// The adapter is fetched again on every call, even when the manager is cached.
		if (bluetoothAdapter != null)
		{
			return true;
		} else
		{
			return false;
		}
	}

	// 关闭gatt
	private void closeGatt()
	{
		// The flag is cleared even when there is no link to close.
		setConnected(false);
		if (gatt == null)
		{
			return;
		}
		gatt.close();
		// Nulling the field makes getGattServices return null and lets the next connectGatt build
		// a fresh link.
		gatt = null;
	}

	// 设置连接状态
	private void setConnected(boolean newValue)
	{

		connected = newValue;
	}

	// 获取蓝牙连接状态
	public boolean getBleConnectState()
	{
		// Can be true before services are discovered or notifications are on.
		return connected;
	}

	@Override
	public void onDestroy()
	{

		// Releases the link on destroy; the saved MAC stays in the store.
		closeGatt();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	public void openMeasurement()
	{
		commander.sendCommandF();
	}

	public void closeMeasurement()
	{
		commander.sendCommandG();
	}

	public void removeConnectorListener(ConnectorListener connectorListener)
	{
		// A listener that was never added is ignored.
		if (this.connectorListeners.contains(connectorListener))
		{
			this.connectorListeners.remove(connectorListener);
		}
	}

	// 移除
	public void removeSimplePerformerListenerLis(SimplePerformerListener performerListener)
	{
		commander.removeListener(performerListener);
	}

	// 设置天气
	public void setWatherInfo(List<WeatherInfo> list)
	{
		commander.sendWeather(list);
	}

	// 闹钟提醒
	public void setAlarmData(ArrayList<AlarmInfo> alarmData)
	{

		commander.sendAlarms(alarmData);
	}

	// 推送测量数据 手动测量
	public void setMeasureInfo(final MesureInfo measureInfo)
	{
		commander.sendMeasureInfo(measureInfo);
	}

	// 设置喝水提醒
	public void setDrinkInfo(final DrinkInfo drinkInfo)
	{
		commander.sendDrinkInfo(drinkInfo);
	}

	// 同步时间跟日期
	public void syncTime()
	{
		commander.resetAndSend();
	}

	public void getDeviceInfo()
	{
		commander.sendCommandE();
	}

	public void getDeviceScreensaverInfo()
	{
		commander.sendCommandK();
	}

	// 发送屏保图片，序号限制在0到4之间
	public void sendScreensaverData(Bitmap bitmap, int index)
	{
		// The bitmap is converted before the index is checked.
		byte[] data = BitmapUtils.bitmapToBytes(bitmap);
		if (index < 0)
		{
			index = 0;
		}
		// Clamps to 0..4, e.g. -2 becomes 0 and 7 becomes 4; the clamped value is what the store
		// receives.
		int screensaverIndex = index > 4 ? 4 : index;
		settingsStore.saveScreensaverSpeedLevel(screensaverIndex);
		// The converted bytes go to the commander as one payload.
		commander.sendPayload(data);
	}

	public void setDeviceScreensaverInfo(ScreensaverSetInfo screensaverSetInfo)
	{
		int color = screensaverSetInfo.getScreenSetTextColor();
		int coordinat_x = screensaverSetInfo.getScreenCoordinatX();
		int coordinat_y = screensaverSetInfo.getScreenCoordinatY();
		int screen_width = settingsStore.getScreensaverResolutionWidth();
		int screen_height = settingsStore.getScreensaverResolutionHeight();
		int time_width = settingsStore.getScreensaverTimeWidth();
		int time_height = settingsStore.getScreensaverTimeHeight();
		// check x y is valid
		if (screen_width != 0 && time_width != 0)
		{
			// Clamping runs only when both the screen width and the time width are non-zero; x is
			// held in 0..screen_width-time_width, e.g. 240 and 100 allow 0..140, so 180 becomes
			// 140 and -5 becomes 0.
			if (coordinat_x < 0)
			{
				coordinat_x = 0;
			}
			// If time_width exceeds screen_width this is negative, and x, even after being raised
			// to 0, drops to that negative value.
			int validWidth = screen_width - time_width;
			if (coordinat_x > validWidth)
			{
				coordinat_x = validWidth;
			}
		}
		if (screen_height != 0 && time_height != 0)
		{
			// Same rule for y with the heights, e.g. 240 and 60 allow 0..180.
			if (coordinat_y < 0)
			{
				coordinat_y = 0;
			}
			int validHeight = screen_height - time_height;
			if (coordinat_y > validHeight)
			{
				coordinat_y = validHeight;
			}
		}
		// save to local
		settingsStore.saveScreensaverColor(color);
		// The clamped coordinates are saved, not the ones passed in.
		settingsStore.saveScreensaverXTime(coordinat_x);
		settingsStore.saveScreensaverYTime(coordinat_y);
		settingsStore.saveDeviceScreensaver(screensaverSetInfo.isScreenEnable());
		// Sends only after all four values are stored.
		refreshSettings();

	}

	public void getDeviceCheckValue()
	{
		commander.sendCommandJ();
	}

	// 血压校准
	public void setUserCalibration(UserCalibration userCalibration)
	{
		// The three values are stored before the calibration is sent.
		settingsStore.saveUserCalibrationHr(userCalibration.getUserCalibrationHR());
		settingsStore.saveUserCalibrationSbp(userCalibration.getUserCalibrationSBP());
		settingsStore.saveUserCalibrationDbp(userCalibration.getUserCalibrationDBP());
		commander.sendUserCalibration(userCalibration);
	}

	// 设置社交数据开关
	public void setSwitchState(final SwitchInfo switchInfo)
	{
		commander.sendSwitchInfo(switchInfo);
	}

	// 设置会议数据
	public void setMeetingInfo(final MeetingInfo meetingInfo)
	{
		commander.sendMeetingInfo(meetingInfo);
	}

	// 设置久坐提醒
	public void setSitInfo(final SitInfo sitInfo)
	{
		commander.sendSitInfo(sitInfo);
	}

	// 用药提醒
	public void setMedicalInfo(final MedicalInfo medicalInfo)
	{
		commander.sendMedicalInfo(medicalInfo);
	}

	// GATT回调
	class BleGattCallback extends BluetoothGattCallback
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTING)
			{
				BraceletUtils.log(logTag, "STATE_CONNECTING");
			} else if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				BraceletUtils.log(logTag, "已连接");// 手机与ble连接的状态
				setConnected(true);
				// The callback's link replaces the field, so later calls use the link that
				// actually connected.
				FatherBraceletService.this.gatt = gatt;
				BraceletUtils.log(logTag, "STATE_CONNECTED = " + FatherBraceletService.this.gatt.getDevice().getAddress() + "  Name = " + FatherBraceletService.this.gatt.getDevice().getName());
				// Service discovery waits 300 ms instead of starting inside the callback.
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						gatt.discoverServices();
					}
				}, 300);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				BraceletUtils.log(logTag, "STATE_DISCONNECTED");
				FatherBraceletService.this.gatt.close();
				setConnected(false);
				// Listeners hear of the disconnect before any reconnect scan starts.
				ConnectorUtils.notifyDisconnected(connectorListeners);
				String mac = settingsStore.getBleMac();
				// A non-empty saved MAC starts a new scan and reconnect after every drop;
				// disconnectDevice empties it to end this loop.
				if (mac != null && !mac.equals(""))
				{
					gatt.close();
					closeGatt();
					startScan();
				} else
				{
					gatt.close();
					closeGatt();
				}

			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			// Other statuses are ignored, leaving a connected link with no notification set up.
			if (status == BluetoothGatt.GATT_SUCCESS)
			{

				List<BluetoothGattService> services = getGattServices();
				boolean canAdd = false;
				// If several services match, the last one is kept.
				for (BluetoothGattService service : services)
				{
					if (service.getUuid().equals(BleUuids.uuid1))
					{
						canAdd = true;
						primaryService = service;
					}
				}
				// Without a match nothing more happens and connector listeners are never told of
				// the connection.
				if (canAdd)
				{
					// 写入特征
					writeCharacteristic = primaryService.getCharacteristic(BleUuids.uuid2);

					// 通知特征
					notifyCharacteristic = primaryService.getCharacteristic(BleUuids.uuid3);

					// 延时300毫秒后使能通知
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							BraceletUtils.log(logTag, "enableNotificationBoolean");

							// Uses the field, not the callback's argument; enableNotification
							// returns false if either the link or the characteristic is null.
							if (enableNotification(FatherBraceletService.this.gatt, notifyCharacteristic))
							{
								BraceletUtils.log(logTag, "使能服务 = true");
								// The MAC is stored again only once notifications are on, and
								// connector listeners are told after that.
								saveDevice(gatt.getDevice().getName(), gatt.getDevice().getAddress());
								ConnectorUtils.notifyConnected(connectorListeners);
							} else
							{
								// Clearing the MAC before disconnecting means the resulting
								// disconnect does not start a reconnect scan.
								disconnectDevice();
								BraceletUtils.log(logTag, "使能服务 = false");
							}

						}
					}, 300);

				}

			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			// Each notification from the band is handed to the commander.
			commander.onCharacteristicChanged(characteristic);
		}

	}

	// 使能服务
	private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		if (gatt == null || characteristic == null)
			return false;
		// 开启本地通知
		gatt.setCharacteristicNotification(characteristic, true);
		// setCharacteristicNotification only changes local routing; the band starts sending after
		// this client-config descriptor is written.
		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(BleUuids.clientConfigDescriptorUuid);
		// 0x01 enable_notification_value
		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		// true means the write was started, not that the band accepted it.
		return gatt.writeDescriptor(clientConfig);
	}

	// 获取GATT的所有的可用服务
	private List<BluetoothGattService> getGattServices()
	{
		// Returns null when there is no link.
		if (gatt == null)
		{
			return null;
		}
		return gatt.getServices();
	}

}
