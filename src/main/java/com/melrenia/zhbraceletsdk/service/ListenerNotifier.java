/*
 * Fans one event out to every SimplePerformerListener in a given list, with one static method per
 * callback. Each walks the list by index, in order, and calls the matching callback with the same
 * argument on the caller's thread. An empty list does nothing, and an exception thrown by a
 * listener ends the loop, so later listeners miss that event.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffBpInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 回调
 *
 */
class ListenerNotifier {

	static void notifyComplete(ArrayList<SimplePerformerListener> performerListeners) {
		// size() is read on every pass, so a listener added during a callback is also called in
		// the same round.
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseComplete();
		}
	}

	/**
	 * The progress value is passed through unchanged; its range is set by the caller.
	 */
	static void notifyScreensaverProgress(ArrayList<SimplePerformerListener> performerListeners, float progress) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseScreensaverProgress(progress);
		}
	}

	static void notifySetState(ArrayList<SimplePerformerListener> performerListeners, int state) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseSetState(state);
		}
	}

	static void notifyDeviceInfo(ArrayList<SimplePerformerListener> performerListeners, DeviceInfo deviceInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseDeviceInfo(deviceInfo);
		}
	}

	static void notifyHeartInfo(ArrayList<SimplePerformerListener> performerListeners, HeartInfo heartInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseHeartInfo(heartInfo);
		}
	}

	static void notifyMotionInfo(ArrayList<SimplePerformerListener> performerListeners, MotionInfo motionInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseMotionInfo(motionInfo);
		}
	}

	static void notifyScreensaverInfo(ArrayList<SimplePerformerListener> performerListeners, ScreensaverInfo screensaverInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseScreensaverInfo(screensaverInfo);
		}
	}

	static void notifySleepInfo(ArrayList<SimplePerformerListener> performerListeners, SleepInfo sleepInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseSleepInfo(sleepInfo);
		}
	}

	static void notifyWoHeartInfo(ArrayList<SimplePerformerListener> performerListeners, WoHeartInfo woHeartInfo) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseWoHeartInfo(woHeartInfo);
		}
	}

	/**
	 * Every listener gets the same list instance, so changes one listener makes are seen by those
	 * called after it.
	 */
	static void notifyOffBpList(ArrayList<SimplePerformerListener> performerListeners, List<OffBpInfo> heartList) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseOffBpList(heartList);
		}
	}

	/**
	 * The flag is passed through unchanged to each listener.
	 */
	static void notifyCheckDevice(ArrayList<SimplePerformerListener> performerListeners, boolean isFirstDevice) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseCheckDevice(isFirstDevice);
		}
	}

	// 拍了照片
	static void notifyPhoto(ArrayList<SimplePerformerListener> performerListeners) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponsePhoto();
		}
	}

	// 手环寻找手机
	static void notifyFindPhone(ArrayList<SimplePerformerListener> performerListeners) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseFindPhone();
		}
	}

	// 屏保状态
	static void notifyScreensaverState(ArrayList<SimplePerformerListener> performerListeners, boolean screensaverSate) {
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseScreensaverState(screensaverSate);
		}
	}

	static void notifyCloseCall(ArrayList<SimplePerformerListener> performerListeners) {
		// Carries no data; each listener only learns that the event happened.
		for (int t = 0; t < performerListeners.size(); ++t) {
			performerListeners.get(t).onResponseCloseCall();
		}
	}
}
