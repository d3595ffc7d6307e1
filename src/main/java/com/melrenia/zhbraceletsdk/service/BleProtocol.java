/*
 * Builds the byte frames sent to the bracelet and decodes the frames it sends back, as stateless
 * static helpers. Most outgoing frames share one layout: 0xAB at index 0, a length byte at index
 * 3, a command-type byte at index 10, a payload-length byte at index 12 and payload bytes from
 * index 13, with all other header bytes left zero. Dates and times are packed bit by bit: six bits
 * of two-digit year, four of month, five of day, five of hour, six of minute and six of second,
 * spread across consecutive bytes, and decodeDate reverses that packing. Parsers verify the
 * checksum through ProtocolUtils before reading, cap record counts to what the array actually
 * holds, and return null when the frame is rejected.
 */
package com.melrenia.zhbraceletsdk.service;

import android.graphics.Color;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffBpInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds command frames for the bracelet and parses its responses.
 */
class BleProtocol {

	/** Command codes looked up by {@link #findCommandIndex(int)}. */
	static int knownCommands[] = {2, 3, 4, 7, 8, 9, 10, 21, 22, 23, 26, 27,
			30, 31, 32, 41, 49, 50, 60};

	/** @return index in {@link #knownCommands}, or -1 */
	static int findCommandIndex(int code) {
		// Linear scan that returns the first matching position, so a code that appears nowhere in
		// the table yields -1.
		for (int j = 0; j < knownCommands.length; j++) {
			if (code == knownCommands[j])
				return j;
		}
		return -1;
	}

	static HeartInfo parseHeartInfo(byte[] _Response, int _Age, int _Gender, int _Weight) {
		// Masking with 255 reads the byte as unsigned, so 0xB4 gives 180 rather than -76; both
		// calorie figures are derived from this one heart-rate byte together with age and gender.
		int _HeartInfoHR = _Response[13] & 255;
		int _HeartInfoCalorieA = ProtocolUtils.calcCalorieDiff(_HeartInfoHR, _Age, _Gender);
		int _HeartInfoCalorieB = ProtocolUtils.calcCalorieDiffScaled(_HeartInfoHR, _Age, _Gender);
		return new HeartInfo(_HeartInfoHR, _HeartInfoCalorieA, _HeartInfoCalorieB);
	}

	static MotionInfo parseMotionInfo(byte[] _Response, float _Kcal_Height, float _Kcal_Weight) {
		// The checksum is checked first, so a corrupt frame returns null before any index is read.
		if (!ProtocolUtils.verifyChecksum(_Response)){
			return null;
		}
		if (_Response.length < 17) {
			return null;
		}
		String _MotionInfoTime = ProtocolUtils.parseDate(_Response);
		// The count is the low five bits of byte 16, capped by the number of whole two-byte values
		// after index 16. Example: byte 16 = 0x23 and a 21-byte frame give min(3, (21-17)/2) = 2
		// values.
		int _MotionInfoRateCount = Math.min(_Response[16] & 0x1F, (_Response.length - 17) / 2);
		int n = 17;
		List<Integer> _MotionInfoRate = new ArrayList<Integer>();
		int _MotionInfoStep = 0;
		for (int i = 0; i < _MotionInfoRateCount; i++) {
			// Each value is a big-endian 16-bit word, so 0x01 0x2C reads as 300; the step total is
			// the sum of all these words.
			int _MotionInfoRate_mid = ((_Response[n] & 255) << 8)
					| (_Response[n + 1] & 255);
			_MotionInfoRate.add(_MotionInfoRate_mid);
			_MotionInfoStep = _MotionInfoStep + _MotionInfoRate_mid;
			n = n + 2;
		}
		// Calories and distance both come from the summed step total, so when no words are present
		// they are computed from zero steps.
		float _MotionInfoCal = ProtocolUtils.calcEnergyByHeightWeight(_Kcal_Height, _Kcal_Weight, _MotionInfoStep);
		float _MotionInfoDis = ProtocolUtils.calcEnergyBySteps(_Kcal_Height, _MotionInfoStep);
		return new MotionInfo(_MotionInfoTime, _MotionInfoCal, _MotionInfoDis, _MotionInfoStep, _MotionInfoRate);
	}

	static SleepInfo parseSleepInfo(byte[] _Response) {
		// Rejects the frame on a bad checksum, and the length check below also requires at least
		// one two-byte entry starting at index 16.
		if (!ProtocolUtils.verifyChecksum(_Response)){
			return null;
		}
		if (_Response.length < 18) {
			return null;
		}
		byte _SleepInfoSleepLevelCount = _Response[15];
		// Entry count comes from byte 15, capped by the number of complete two-byte entries after
		// index 15.
		int _SleepInfoLevelCount = Math.min(_SleepInfoSleepLevelCount, (_Response.length - 16) / 2);
		List<SleepData> _SleepData = new ArrayList<SleepData>();
		// The reported date is the day after the date parsed from the frame header.
		String _SleepInfoBreakBack = ProtocolUtils.nextDay(ProtocolUtils.parseDate(_Response));
		// Every entry packs hour in the top five bits of its first byte and minute across the low
		// three bits of that byte plus the top three bits of the second. Example: 0xB9 0x40 gives
		// hour 23 and minute (1<<3)|2 = 10, that is 23:10.
		int _SleepInfoFirstHour = (_Response[16] & 248) >> 3;
		int _SleepInfoFirstMin = ((_Response[16] & 7) << 3)
				| ((_Response[17] & 224) >> 5);
		int _SleepInfoTimeBefore;
		// A first entry from 08:00 up to 22:59 counts as a normal start with no lead time; any
		// other first hour is measured from a synthetic state-0 entry at 23:00 placed at the head
		// of the list.
		if (_SleepInfoFirstHour < 23 && _SleepInfoFirstHour >= 8) {
			_SleepInfoTimeBefore = 0;
		} else {
			SleepData _SleepInfoStartData = new SleepData("0", "23:00");
			String _SleepInfoFirstHour_text = (_SleepInfoFirstHour < 10 ? "0" : "") + _SleepInfoFirstHour;
			String _SleepInfoFirstMin_text = (_SleepInfoFirstMin < 10 ? "0" : "") + _SleepInfoFirstMin;
			_SleepData.add(_SleepInfoStartData);
			// The lead time is the number of minutes from 23:00 to the first entry, as computed by
			// calcMinutesBetween.
			_SleepInfoTimeBefore = ProtocolUtils.calcMinutesBetween("23:00",
					_SleepInfoFirstHour_text + ":" + _SleepInfoFirstMin_text);
		}
		int _SleepInfoSleepWeak = 0;
		int _SleepInfoSleepShallow = 0;
		int _SleepInfoBreak = 0;
		int _SleepInfoDuringWeak = 0;
		// time of the last entry with state 1
		int _SleepInfoMarkHour = 0;
		int _SleepInfoMarkMin = 0;
		// Entries are visited in order, and each one closes when the following entry begins.
		for (int m = 0; m < _SleepInfoLevelCount; m++) {
			int _index = 16 + m * 2;
			int _SleepInfoStartTime_hour = (_Response[_index] & 248) >> 3;
			int _SleepInfoStartTime_min = ((_Response[_index] & 7) << 3)
					| ((_Response[_index + 1] & 224) >> 5);
			int _SleepInfoEndTime_hour;
			int _SleepInfoEndTime_min;
			// Every entry except the last ends where the next one starts; the last entry's end is
			// set to its own start time.
			if (m < _SleepInfoLevelCount - 1) {
				int _nextIndex = 16 + (m + 1) * 2;
				_SleepInfoEndTime_hour = (_Response[_nextIndex] & 248) >> 3;
				_SleepInfoEndTime_min = ((_Response[_nextIndex] & 7) << 3)
						| ((_Response[_nextIndex + 1] & 224) >> 5);
			} else {
				_SleepInfoEndTime_hour = _SleepInfoStartTime_hour;
				_SleepInfoEndTime_min = _SleepInfoStartTime_min;
			}
			String _SleepInfoStartTime_hour_text = (_SleepInfoStartTime_hour < 10 ? "0" : "") + _SleepInfoStartTime_hour;
			String _SleepInfoStartTime_min_text = (_SleepInfoStartTime_min < 10 ? "0" : "") + _SleepInfoStartTime_min;
			String _SleepInfoEndTime_hour_text = (_SleepInfoEndTime_hour < 10 ? "0" : "") + _SleepInfoEndTime_hour;
			String _SleepInfoEndTime_min_text = (_SleepInfoEndTime_min < 10 ? "0" : "") + _SleepInfoEndTime_min;
			String _SleepInfoStartText = _SleepInfoStartTime_hour_text + ":" + _SleepInfoStartTime_min_text;
			String _SleepInfoEndText = _SleepInfoEndTime_hour_text + ":" + _SleepInfoEndTime_min_text;

			// The state is the low four bits of the entry's second byte, the same byte whose top
			// three bits complete the minute.
			int _SleepInfoState = _Response[_index + 1] & 15;
			_SleepData.add(new SleepData(String.valueOf(_SleepInfoState), _SleepInfoStartText));
			// State 1 only records its time as a mark for a later state 5; states 2 and 3 add
			// their durations to separate totals; state 4 is counted per occurrence.
			if (_SleepInfoState == 1) {
				_SleepInfoMarkMin = _SleepInfoStartTime_min;
				_SleepInfoMarkHour = _SleepInfoStartTime_hour;
			} else if (_SleepInfoState == 2) {
				_SleepInfoSleepShallow += ProtocolUtils.calcMinutesBetween(_SleepInfoStartText, _SleepInfoEndText);
			} else if (_SleepInfoState == 3) {
				_SleepInfoSleepWeak += ProtocolUtils.calcMinutesBetween(_SleepInfoStartText, _SleepInfoEndText);
			} else if (_SleepInfoState == 4) {
				_SleepInfoBreak = _SleepInfoBreak + 1;
			} else if (_SleepInfoState == 5) {
				// For a daytime start, state 5 measures from the last state-1 mark. Example: mark
				// 22:40 and state 5 at 01:10 give an hour difference of -21, so the midnight
				// branch yields (1+24-22)*60 + (10-40) = 150 minutes.
				if (_SleepInfoFirstHour < 23 && _SleepInfoFirstHour >= 8) {
					int _hourDiff = _SleepInfoStartTime_hour - _SleepInfoMarkHour;
					if (_hourDiff >= 0) {
						_SleepInfoDuringWeak = _hourDiff * 60 + (_SleepInfoStartTime_min - _SleepInfoMarkMin);
					} else {
						// crossed midnight
						_SleepInfoDuringWeak = (_SleepInfoStartTime_hour + 24 - _SleepInfoMarkHour) * 60
								+ (_SleepInfoStartTime_min - _SleepInfoMarkMin);
					}
				} else {
					// For the 23:00-anchored case, this is minutes since 23:00: a state 5 at 06:30
					// gives (6+1)*60 + 30 = 450.
					_SleepInfoDuringWeak = (_SleepInfoStartTime_hour + 1) * 60 + _SleepInfoStartTime_min;
				}
			}
		}
		// The overall duration is the sum of the state-2 and state-3 minutes only; state-4 entries
		// add no time.
		int _SleepInfoStartdur = _SleepInfoSleepShallow + _SleepInfoSleepWeak;
		return new SleepInfo(_SleepInfoBreakBack, _SleepInfoStartdur,
				_SleepInfoSleepWeak, _SleepInfoSleepShallow,
				_SleepInfoTimeBefore, _SleepInfoBreak, _SleepData,
				_SleepInfoDuringWeak);
	}

	private static byte hexCharValue(char ch) {
		// Looks the character up in the hex digit string, so a decimal digit character maps to its
		// own value, '7' giving 7.
		return (byte) "0123456789ABCDEF".indexOf(ch);
	}

	static byte[] buildTimeSyncCommand() {
		byte[] _Command = new byte[17];
		// The current local time is formatted as fourteen digits; characters 2-3 give the
		// two-digit year and each following pair gives month, day, hour, minute and second.
		SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		char[] yyyymmdd = _dateFormat.format(
				new Date(System.currentTimeMillis())).toCharArray();
		int year = hexCharValue(yyyymmdd[2]) * 10
				+ hexCharValue(yyyymmdd[3]);
		int month = hexCharValue(yyyymmdd[4]) * 10
				+ hexCharValue(yyyymmdd[5]);
		int day = hexCharValue(yyyymmdd[6]) * 10
				+ hexCharValue(yyyymmdd[7]);
		int hour = hexCharValue(yyyymmdd[8]) * 10
				+ hexCharValue(yyyymmdd[9]);
		int minute = hexCharValue(yyyymmdd[10]) * 10
				+ hexCharValue(yyyymmdd[11]);
		int second = hexCharValue(yyyymmdd[12]) * 10
				+ hexCharValue(yyyymmdd[13]);

		// Type 1 with a four-byte payload holding the packed date and time.
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 9;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 1;
		_Command[12] = (byte) 4;
		// The date is spread across four bytes. Example: month 11 (binary 1011) puts its high bits
		// 10 in the low two bits of byte 13 and its low bits 11 in the top two bits of byte 14;
		// the hour splits likewise, its top bit going to bit 0 of byte 14 and its low four bits to
		// the high nibble of byte 15.
		_Command[13] = (byte) ((year << 2) | (month >> 2));
		_Command[14] = (byte) (((month & 3) << 6) | (day << 1) | (hour >> 4));
		_Command[15] = (byte) (((hour & 15) << 4) | (minute >> 2));
		_Command[16] = (byte) (((minute & 3) << 6) | second);
		return _Command;
	}
	
	static byte[] buildRawFrame(int _command, int _identifier, byte _payload) {
		// This frame uses a separate 0x55 0xAA header; only the command at index 5, the identifier
		// at index 7 and the single payload byte at index 18 are set, and every other byte stays
		// zero.
		byte[] _Command = new byte[20];
		_Command[0] = 0x55;
		_Command[1] = (byte) 0xAA;
		_Command[2] = 0;
		_Command[3] = 0;
		_Command[4] = 0;
		_Command[5] = (byte) _command;
		_Command[6] = 0;
		_Command[7] = (byte) _identifier;
		_Command[18] = _payload;
		return _Command;
	}

	static byte[] buildDrinkCommand(DrinkInfo _drinkinfo) {
		int _h1_hour = _drinkinfo.getDrinkStartHour();
		int _h1_minute = _drinkinfo.getDrinkStartMin();
		int _h2_hour = _drinkinfo.getDrinkEndHour();
		int _h2_minute = _drinkinfo.getDrinkEndMin();
		int _ttl = _drinkinfo.getDrinkPeriod();
		boolean _onoff = _drinkinfo.getDrinkEnable();
		int _onoff_bit1 = _onoff ? 1 : 0;
		// Because this constant is 1, the period field written below equals the period value
		// itself.
		int _onoff_bit2 = 1;

		byte[] _Command = new byte[17];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 9;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 22;
		_Command[12] = (byte) 4;
		// Byte 13 holds the enable flag in bit 7, the period in bits 4-6 and the top four bits of
		// the start hour. The period must fit in three bits, since larger values spill into the
		// enable bit.
		_Command[13] = (byte) ((_onoff_bit1 << 7) | ((_onoff_bit2 + _ttl - 1) << 4) | _h1_hour >> 1);
		// The low bit of the start hour goes to bit 7, the start minute (0-59, six bits) to bits
		// 1-6 and the end hour's top bit to bit 0. Example: start 9:30 puts 4 in byte 13, and 0x80
		// | 60 in byte 14.
		_Command[14] = (byte) (((_h1_hour & 1) << 7) | (_h1_minute << 1) | (_h2_hour >> 4));
		_Command[15] = (byte) (((_h2_hour & 15) << 4) | (_h2_minute >> 2));
		// Only the top two bits of the last byte are used here, holding the low two bits of the
		// end minute.
		_Command[16] = (byte) (((_h2_minute & 3) << 6));

		return _Command;
	}

	static byte[] buildMedicalCommand(MedicalInfo _medicalinfo) {

		int _h1_hour = _medicalinfo.getMedicalStartHour();
		int _h1_minute = _medicalinfo.getMedicalStartMin();
		int _h2_hour = _medicalinfo.getMedicalEndHour();
		int _h2_minute = _medicalinfo.getMedicalEndMin();
		int _period = _medicalinfo.getMedicalPeriod();
		boolean _onoff = _medicalinfo.getMedicalEnable();
		int _onoff_bit = _onoff ? 1 : 0;

		byte[] _Command = new byte[17];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 9;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 21;
		_Command[12] = (byte) 4;
		// Same time layout as the drink frame, except byte 13 carries only the enable bit and the
		// start hour, with no period.
		_Command[13] = (byte) ((_onoff_bit << 7) | (_h1_hour >> 1));
		_Command[14] = (byte) (((_h1_hour & 1) << 7) | (_h1_minute << 1) | (_h2_hour >> 4));
		_Command[15] = (byte) (((_h2_hour & 15) << 4) | (_h2_minute >> 2));
		// The period shares the last byte with the end minute's low two bits, so it must fit in
		// the low six bits (0-63).
		_Command[16] = (byte) (((_h2_minute & 3) << 6) | _period);

		return _Command;

	}

	static byte[] buildMeetingCommand(MeetingInfo _meetingInfo) {

		int _year = _meetingInfo.getMeetingYear();
		int _month = _meetingInfo.getMeetingMonth();
		int _day = _meetingInfo.getMeetingDay();
		int _hour = _meetingInfo.getMeetingHour();
		int _minute = _meetingInfo.getMeetingMin();
		int _onoff = _meetingInfo.getMeetingEnable() ? 1 : 0;

		byte[] _Command = new byte[18];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 10;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 23;
		_Command[12] = (byte) 5;
		// Packs the meeting date and time in the same bit layout as the time-sync frame, without
		// seconds; the year must fit in six bits because it shares byte 13 with the month's top
		// two bits.
		_Command[13] = (byte) ((_year << 2) | (_month >> 2));
		_Command[14] = (byte) (((_month & 3) << 6) | (_day << 1) | (_hour >> 4));
		_Command[15] = (byte) (((_hour & 15) << 4) | (_minute >> 2));
		_Command[16] = (byte) ((_minute & 3) << 6);
		// A fifth payload byte holds only the enable flag in bit 7.
		_Command[17] = (byte) ((byte) _onoff << 7);

		return _Command;

	}

	static byte[] buildMeasureCommand(MesureInfo _info) {
		int _hr_value = _info.getMesureInfoHR();
		int _sbp_value = _info.getMesureInfoSBP();
		int _dbp_value = _info.getMesureInfoDBP();

		byte[] _Command = new byte[16];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 8;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 26;
		_Command[11] = (byte) 0;
		_Command[12] = (byte) 3;
		// Each value is cast to a single byte, so only its low eight bits are sent: 300 would go
		// out as 44.
		_Command[13] = (byte) _hr_value;
		_Command[14] = (byte) _sbp_value;
		_Command[15] = (byte) _dbp_value;

		return _Command;
	}

	static byte[] buildSitCommand(SitInfo _sitinfo) {
		int _SitStartHour = _sitinfo.getSitStartHour();
		int _SitStartMin = _sitinfo.getSitStartMin();
		int _SitEndHour = _sitinfo.getSitEndHour();
		int _SitEndMin = _sitinfo.getSitEndMin();
		// 久坐周期
		int _SitPeriod = _sitinfo.getSitPeriod();
		// 久坐开关
		boolean _SitEnable = _sitinfo.getSitEnable();
		int _onoff_bit1 = _SitEnable ? 1 : 0;
		int _onoff_bit2 = 1;

		byte[] _Command = new byte[17];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 9;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 7;
		_Command[12] = (byte) 4;
		// Identical bit layout to the drink frame, but sent with type 7; the period must again fit
		// in three bits.
		_Command[13] = (byte) ((_onoff_bit1 << 7) | ((_onoff_bit2 + _SitPeriod - 1) << 4) | _SitStartHour >> 1);
		_Command[14] = (byte) (((_SitStartHour & 1) << 7) | (_SitStartMin << 1) | (_SitEndHour >> 4));
		_Command[15] = (byte) (((_SitEndHour & 15) << 4) | (_SitEndMin >> 2));
		_Command[16] = (byte) (((_SitEndMin & 3) << 6));

		return _Command;
	}

	static byte[] buildSwitchCommand(SwitchInfo _switchinfo) {
		int _BleSwitchWhole_24 = _switchinfo.getTimeFormat() ? 1 : 0;
		int _BleSwitchWhole_Unit = _switchinfo.getUnitProduction() ? 1 : 0;
		int _BleSwitchWhole_Wrist = _switchinfo.getLiftTheWrist() ? 1 : 0;
		int _BleSwitchWhole_HR = _switchinfo.getContinuousHR() ? 1 : 0;
		int _BleSwitchWhole_Disturb = _switchinfo.getDontDisturb() ? 1 : 0;

		byte[] _Command = new byte[14];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 30;
		_Command[12] = (byte) 1;
		// Flags occupy bits 7, 6, 5, 3 and 2 of a single payload byte; bits 4, 1 and 0 are always
		// zero. Example: 24-hour time plus continuous heart rate gives 0x80 | 0x08 = 0x88.
		_Command[13] = (byte) ((_BleSwitchWhole_24 << 7)
				| (_BleSwitchWhole_Unit << 6) | (_BleSwitchWhole_Wrist << 5)
				| (0 << 4) | (_BleSwitchWhole_HR << 3)
				| (0 << 2)
				| (_BleSwitchWhole_Disturb << 2) | (0 << 1) | (0 << 0));

		return _Command;
	}

	static byte[] buildCalibrationCommand(UserCalibration _info) {
		int _iSBP = _info.getUserCalibrationSBP();
		int _iHR = _info.getUserCalibrationHR();

		// Both values are clamped to 0..250 so that each fits one unsigned byte when cast below;
		// for instance, -5 becomes 0 and 300 becomes 250.
		if (_iSBP > 250) {
			_iSBP = 250;
		} else if (_iSBP <= 0) {
			_iSBP = 0;
		}

		if (_iHR > 250) {
			_iHR = 250;
		} else if (_iHR <= 0) {
			_iHR = 0;
		}

		byte[] _Command = new byte[15];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 31;
		_Command[12] = (byte) 2;
		_Command[13] = (byte) _iSBP;
		_Command[14] = (byte) _iHR;
		return _Command;
	}

	static byte[] buildUserInfoCommand(UserInfo _UserInfo) {
		int _ages = _UserInfo.getAge();
		int _height = _UserInfo.getUserHeight();
		int _weigh = _UserInfo.getUserWeight();

		byte[] _Command = new byte[16];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 8;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 4;
		_Command[12] = (byte) 4;
		// Bit 7 is always set and the age fills the low seven bits, so ages above 127 would
		// overlap the flag; height and weight are single bytes.
		_Command[13] = (byte) ((1 << 7) | (_ages));
		_Command[14] = (byte) _height;
		_Command[15] = (byte) _weigh;

		return _Command;
	}
	
	static byte[] buildWeatherEntry(WeatherInfo _data) {
		byte[] _WeatherData = new byte[8];
		// These defaults are written whenever the corresponding string is null or empty.
		int _YEAR = 1, _MONTH = 1, _DATE = 1;
		int _WEATHER_ID = 31, _DEGREE_H = 255, _DEGREE_L = 255;
		if (_data.getWeatherDate() != null && !_data.getWeatherDate().equals("")) {
			String[] _date = _data.getWeatherDate().split("-");
			// The date string is split on "-" and read as year-month-day, with the year stored as
			// an offset from 2000. A string with fewer than three parts, or any non-numeric field
			// here or below, throws from the array access or Integer.valueOf.
			_YEAR = Integer.valueOf(_date[0]) - 2000;
			_MONTH = Integer.valueOf(_date[1]);
			_DATE = Integer.valueOf(_date[2]);
		}
		if (_data.getWeatherType() != null && !_data.getWeatherType().equals("")) {
			_WEATHER_ID = Integer.valueOf(_data.getWeatherType());
		}

		if (_data.getWeatherHeightTemp() != null && !_data.getWeatherHeightTemp().equals("")) {
			_DEGREE_H = Integer.valueOf(_data.getWeatherHeightTemp());
		} 

		if (_data.getWeatherLowTemp() != null && !_data.getWeatherLowTemp().equals("")) {
			_DEGREE_L = Integer.valueOf(_data.getWeatherLowTemp());
		} 

		_WeatherData[0] = (byte) ((_YEAR << 2) | (_MONTH >> 2));
		// Bit 0 of the second byte is always set, after the month's low two bits and the five-bit
		// day.
		_WeatherData[1] = (byte) (((_MONTH & 3) << 6) | (_DATE << 1) | 1);
		// The top three bits are always set, and only the low five bits of the weather type are
		// kept.
		_WeatherData[2] = (byte) ((7 << 5) | (_WEATHER_ID & 31));
		_WeatherData[3] = (byte) 255;
		// Masking keeps the low eight bits, so a negative temperature such as -5 is sent as 251.
		_WeatherData[4] = (byte) (_DEGREE_L & 255);  // 最低温度
		_WeatherData[5] = (byte) (_DEGREE_H & 255);   // 最高温度
		_WeatherData[6] = 0;
		_WeatherData[7] = 0;
		return _WeatherData;
	}

	static byte[] buildScreenSaverCommand(DeviceSettingsStore pref) {
		int _USERKNOW = pref.getScreensaverIsUserImager();
		int _COLOR = pref.getScreensaverColor();
		int _X = pref.getScreensaverXTime();
		int _Y = pref.getScreensaverYTime();
		int _TIME = 1;
		int _DATE = 1;
		boolean _OnOff = pref.isDeviceScreensaver();

		System.out.println("屏保 发送数据 = X坐标 "+_X);
		System.out.println("屏保 发送数据 = Y坐标 "+_Y);
		System.out.println("屏保 发送数据 = 显示时间 "+_TIME);
		System.out.println("屏保 发送数据 = 显示日期 "+_DATE);
		System.out.println("屏保 发送数据 = 用户图片？ "+_USERKNOW);
		System.out.println("屏保 发送数据 = 开关 "+_OnOff);
		
		// The Android color int is split into red, green and blue channels and reduced to two
		// bytes, which fill indices 13 and 14.
		byte[] _color_arr = ProtocolUtils.packRgb565Bytes((byte) Color.red(_COLOR),
				(byte) Color.green(_COLOR), (byte) Color.blue(_COLOR));

		byte[] _Command = new byte[20];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 12;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 50; // type
		_Command[12] = (byte) 7; // length
		_Command[13] = _color_arr[0];
		_Command[14] = _color_arr[1];
		_Command[15] = (byte) 0;
		_Command[16] = (byte) _X; // X坐标
		_Command[17] = (byte) 0;
		_Command[18] = (byte) _Y; // Y坐标
		// The top three bits of the final byte are 111 when the screensaver is on and 110 when it
		// is off; bit 4 marks a user image. Example: on with a user image gives 0xE0 | 0x10 =
		// 0xF0.
		int obj = _OnOff ? 7 << 5 : 6 << 5;
		if(_USERKNOW == 1){
			obj = (obj | 0x10);
		}
		_Command[19] = (byte) obj;

		return _Command;
	}

	private static String toHexString(byte[] _Command) {
		String comm = "";
		for (int k = 0; k < _Command.length; k++) {
			// Integer.toHexString sign-extends negative bytes, so 0xAB gives "ffffffab"; keeping
			// the last two characters yields "ab", while values below 0x10 get a leading zero.
			String _temp = Integer.toHexString(_Command[k]);
			if (_temp.length() > 2) {
				_temp = _temp.substring(_temp.length() - 2);
			} else if (_temp.length() < 2) {
				_temp = "0" + _temp;
			}
			comm = comm + _temp;
		}
		return comm;
	}
	
	static byte[] buildTextCommand(String _cont, int _dis) {
		// The text is first shortened by truncateToBytes and then encoded with the platform
		// default charset; the byte count after encoding drives every length field.
		String _period = ProtocolUtils.truncateToBytes(_cont);
		byte[] _Command_Bt = _period.getBytes();
		byte[] _Command = new byte[_Command_Bt.length + 14];
		_Command[0] = (byte) 0xAB;
		// For n text bytes the frame is n+14 long, byte 3 holds n+6 and byte 12 holds n+1, the
		// extra byte being the text-length byte at index 13. Byte 8 is 2 here, and the caller
		// chooses the type in byte 10.
		_Command[3] = (byte) (5 + 1 + _Command_Bt.length);
		_Command[8] = (byte) 2;
		_Command[10] = (byte) _dis;
		_Command[12] = (byte) (1 + _Command_Bt.length);
		_Command[13] = (byte) (_Command_Bt.length);
		for (int i = 0; i < _Command_Bt.length; i++) {
			_Command[14 + i] = _Command_Bt[i];
		}
		toHexString(_Command);
		return _Command;
	}

	static byte[] buildAlarmCommand(List<AlarmInfo> _info) {

		// Alarm information
		byte[] _Command = new byte[13 + _info.size() * 5];
		_Command[0] = (byte) 0xAB;
		// Each alarm takes five payload bytes starting at index 13, so three alarms produce a
		// 28-byte frame with 15 in byte 12 and 20 in byte 3.
		_Command[3] = (byte) (5 + _info.size() * 5);
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 2;
		_Command[12] = (byte) (_info.size() * 5);

		for (int m = 0; m < _info.size(); m++) {
			int AlarmtHour = _info.get(m).getAlarmtHour();
			int AlarmtMin = _info.get(m).getAlarmtMin();
			int AlarmtID = _info.get(m).getAlarmId();
			int AlarmtData = _info.get(m).getAlarmtData();

			// Both branches pack the next date on which the alarm will fire; the branches differ
			// in the same-minute rule and in what the last byte carries.
			if(_info.get(m).isRepeat()){
				String _iTime = new SimpleDateFormat("HH:mm").format(new Date(System
						.currentTimeMillis()));
				int hh = Integer.parseInt(_iTime.split(":")[0]);
				int mm = Integer.parseInt(_iTime.split(":")[1]);
				SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyyMMdd");
				_dateFormat.format(new Date(System.currentTimeMillis()));
				char[] yyyymmdd = new char[8];
				Date _Calendar;
				// A repeating alarm moves to tomorrow only when its time is strictly before now.
				// Example: now 08:15, alarm 08:10 goes to tomorrow, while alarm 08:15 stays today;
				// tomorrow is now plus 86,400,000 ms.
				if(AlarmtHour == hh && AlarmtMin < mm || AlarmtHour < hh){
					//明天
					_Calendar =  new Date(System.currentTimeMillis() + 24*60*60*1000);
				}else{
					_Calendar = new Date(System
							.currentTimeMillis());
				}
				   
				yyyymmdd = _dateFormat.format(_Calendar).toCharArray();
				
				int year = hexCharValue(yyyymmdd[2]) * 10
						+ hexCharValue(yyyymmdd[3]);
				int month = hexCharValue(yyyymmdd[4]) * 10
						+ hexCharValue(yyyymmdd[5]);
				int day = hexCharValue(yyyymmdd[6]) * 10
						+ hexCharValue(yyyymmdd[7]);
				year = year - 1;
				_Command[13 + m * 5] = (byte) ((year << 2) | (month >> 2));
				_Command[14 + m * 5] = (byte) (((month & 3) << 6)
						| (day << 1) | (AlarmtHour >> 4));
				_Command[15 + m * 5] = (byte) (((AlarmtHour & 15) << 4)
						| (AlarmtMin >> 2));
				// The alarm id sits in bits 3-5, below the minute's low two bits, so ids must fit
				// in three bits.
				_Command[16 + m * 5] = (byte) (((AlarmtMin & 3) << 6) | (AlarmtID << 3));
				// A repeating alarm sends its whole data byte as the fifth byte of its entry.
				_Command[17 + m * 5] = (byte) (AlarmtData);
			}else{
				// A one-off alarm keeps only bit 7 of its data byte, so data 0x85 is sent as 0x80.
				int mm = AlarmtData & 128;
				String _iTime = new SimpleDateFormat("HH:mm").format(new Date(System
						.currentTimeMillis()));
				int hh = Integer.parseInt(_iTime.split(":")[0]);
				int mm2 = Integer.parseInt(_iTime.split(":")[1]);
				
				
				SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyyMMdd");
				
				// Unlike the repeating branch, an alarm set for the current minute counts as
				// already passed and moves to tomorrow.
				char[] yyyymmdd = _dateFormat.format(
						(AlarmtHour == hh && AlarmtMin <= mm2 || AlarmtHour < hh) ?new Date(System.currentTimeMillis() + 24*60*60*1000) : 
							new Date(System.currentTimeMillis())).toCharArray();
				int year = hexCharValue(yyyymmdd[2]) * 10
						+ hexCharValue(yyyymmdd[3]);
				int month = hexCharValue(yyyymmdd[4]) * 10
						+ hexCharValue(yyyymmdd[5]);
				int day = hexCharValue(yyyymmdd[6]) * 10
						+ hexCharValue(yyyymmdd[7]);
				
				_Command[13 + m * 5] = (byte) ((year << 2) | (month >> 2));
				_Command[14 + m * 5] = (byte) (((month & 3) << 6)
						| (day << 1) | (AlarmtHour >> 4));
				_Command[15 + m * 5] = (byte) (((AlarmtHour & 15) << 4)
						| (AlarmtMin >> 2));
				_Command[16 + m * 5] = (byte) (((AlarmtMin & 3) << 6) | (AlarmtID << 3));
				_Command[17 + m * 5] = (byte) (mm);
			}
			
		}

		return _Command;

	}

	static byte[] buildOptionCommand(boolean _on) {
		byte[] _Command = new byte[5 + 8 + 1];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 8;
		_Command[12] = (byte) 1;
		_Command[13] = (byte) (_on ? 1 : 0);
		return _Command;
	}

	@SuppressWarnings("boxing")
	static DeviceInfo parseDeviceInfo(byte[] _Response) {
		// The first three payload bytes are read as unsigned numbers; the next three are expanded
		// into bit arrays by toBitArray.
		int _info_frequency = _Response[13] & 255;
		int _info_hardware_begin = _Response[14] & 255;
		int _info_hardware_middle = _Response[15] & 255;
		int[] _info_oled = ProtocolUtils.toBitArray(_Response[16]);
		int[] _info_module = ProtocolUtils.toBitArray(_Response[17]);
		int[] _info_version = ProtocolUtils.toBitArray(_Response[18]);

		String mHardwarVersion = ProtocolUtils.formatVersion(_info_hardware_begin, _info_hardware_middle);
		// One flag is true when element 0 of the module bits is 0; the other flags are true when
		// their element equals 1.
		boolean _SITwriter = _info_module[0] == 1 ? false : true;
		boolean _Bpwriter = _info_module[2] == 1 ? true : false;
		boolean _isDisconnect = _info_version[0] == 1 ? true : false;

		return new DeviceInfo(_info_frequency, _info_hardware_begin, _info_hardware_middle,
				mHardwarVersion, _SITwriter, _Bpwriter, _isDisconnect);
	}

	static byte[] buildStatusQueryCommand() {
		// A query frame with no payload: byte 12 stays 0 and the frame ends at index 12.
		byte[] _Command = new byte[13];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 24;
		return _Command;
	}

	static byte[] buildTimestampCommand(int _iTimestamp) {
		byte[] _Command = new byte[20];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 8;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 3;
		_Command[12] = (byte) 4;
		// Writes the timestamp big-endian: 0x12345678 gives 12 34 56 78 at indices 13-16. Each
		// cast keeps only the low eight bits, so the sign shift on the top byte does not matter.
		_Command[13] = (byte) (_iTimestamp >> 24);
		_Command[14] = (byte) (((0xFF << 16) & _iTimestamp) >> 16);
		_Command[15] = (byte) (((0xFF << 8) & _iTimestamp) >> 8);
		_Command[16] = (byte) (0xFF & _iTimestamp);
		return _Command;
	}

	static byte[] buildWeatherCommand(List<WeatherInfo> _weatherArray) {
		byte[] result2 = null;
		// A null list returns null and no frame is built.
		if (_weatherArray != null) {
			System.out.println("请求天气 = 历史 解析2 "+_weatherArray.toString());
			// The 56-byte payload is wrapped as type 58, giving a 69-byte frame with 61 in byte 3
			// and 56 in byte 12.
			byte[] payload = buildWeatherPayload(_weatherArray);
			result2 = wrapPayload(payload);
		}
		return result2;
	}

	static byte[] buildEnableCommand(boolean _on) {
		byte[] _Command = new byte[5 + 8 + 1];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 9;
		_Command[12] = (byte) 1;
		_Command[13] = (byte) (_on == true ? 1 : 0);
		return _Command;
	}

	static WoHeartInfo parseWoHeartInfo(byte[] _Response) {
		if (!ProtocolUtils.verifyChecksum(_Response)){
			return null;
		}
		String _WoHeartInfoTime = ProtocolUtils.parseDate(_Response);
		List<Integer> _WoHeartInfoList = new ArrayList<Integer>();
		List<Integer> _WoHeartInfoAllList = new ArrayList<Integer>();
		List<Integer> _WoHeartInfoDayList = new ArrayList<Integer>();
		int _WoHeartInfoHRPeakDay = 0;
		int _WoHeartInfoHRLowestDay = 0;
		int _WoHeartInfoHRPeak = 0;
		int _WoHeartInfoHRLowest = 0;
		int _WoHeartInfoHRAVGDay = 0;
		int _WoHeartInfoHRAVGAll = 0;
		int _WoHeartInfoHRCurrent = 0;
		// Reads 288 readings from index 17, so the frame must be at least 305 bytes long or the
		// loop throws ArrayIndexOutOfBoundsException; zero readings stay in the full list but are
		// skipped in all statistics.
		for (int m = 0; m < 288; m++) {
			int _WoHeartInfoHR_Current = _Response[17 + m] & 255;
			_WoHeartInfoList.add(_WoHeartInfoHR_Current);
			// This loop seeds the lowest values with a nonzero reading (the last one found), so
			// the minimum search below never starts from 0; the current value becomes the last
			// nonzero reading.
			if (_WoHeartInfoHR_Current != 0) {
				if(m<96){
					_WoHeartInfoHRLowestDay = _WoHeartInfoHR_Current;
				}
				_WoHeartInfoHRLowest = _WoHeartInfoHR_Current;
				_WoHeartInfoHRCurrent = _WoHeartInfoHR_Current;
			}
		}
		// Peak and lowest are tracked over all nonzero readings, and separately over the first 96
		// slots for the day figures. If every reading is zero, all figures stay 0 and both
		// averaging lists are empty.
		for (int k = 0; k < _WoHeartInfoList.size(); k++){
			@SuppressWarnings("boxing")
			Integer _WoHeartInfoHR_Current = Integer.valueOf(_WoHeartInfoList.get(k));
			if(_WoHeartInfoHR_Current > 0){
				if(k<96){
					_WoHeartInfoDayList.add(_WoHeartInfoHR_Current);
					if(_WoHeartInfoHR_Current > _WoHeartInfoHRPeakDay){
						_WoHeartInfoHRPeakDay = _WoHeartInfoHR_Current;
					}
					if(_WoHeartInfoHR_Current < _WoHeartInfoHRLowestDay){
						_WoHeartInfoHRLowestDay = _WoHeartInfoHR_Current;
					}
				}
				if(_WoHeartInfoHR_Current > _WoHeartInfoHRPeak){
					_WoHeartInfoHRPeak = _WoHeartInfoHR_Current;
				}
				if(_WoHeartInfoHR_Current < _WoHeartInfoHRLowest){
					_WoHeartInfoHRLowest = _WoHeartInfoHR_Current;
				}
				_WoHeartInfoAllList.add(_WoHeartInfoHR_Current);
			}
		}
		_WoHeartInfoHRAVGAll = ProtocolUtils.average(_WoHeartInfoAllList);
		_WoHeartInfoHRAVGDay = ProtocolUtils.average(_WoHeartInfoDayList);
		return new WoHeartInfo(_WoHeartInfoTime, _WoHeartInfoHRPeakDay,
				_WoHeartInfoHRLowestDay, _WoHeartInfoHRAVGDay,
				_WoHeartInfoHRPeak, _WoHeartInfoHRLowest,
				_WoHeartInfoHRAVGAll, _WoHeartInfoHRCurrent,
				_WoHeartInfoList);
	}

	static byte[] buildQueryCommand48() {
		byte[] _Command = new byte[13];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 48;
		return _Command;
	}

	static byte[] buildShortValueCommand(int _state) {
		byte[] _Command = new byte[20];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 8;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 60;
		_Command[12] = (byte) 2;
		// The low sixteen bits of the value go out big-endian: 0x0102 becomes 01 02 at indices 13
		// and 14.
		_Command[13] = (byte) (((0xFF << 8) & _state) >> 8);
		_Command[14] = (byte) (0xFF & _state);
		return _Command;
	}

	/** Packs up to seven 8-byte weather entries into a 56-byte payload. */
	static byte[] buildWeatherPayload(List<WeatherInfo> _weatherArray) {
		// The payload is always 56 bytes; with fewer than seven entries the unused slots stay
		// zero.
		byte[] result2 = new byte[8 * 7];
		int _length = _weatherArray.size();
		// Entries past the seventh are ignored.
		if(_length > 7){
			_length = 7;
		}
		int n = 0;
		for (int i = 0; i < _length; i++) {
			byte[] _temp = buildWeatherEntry(_weatherArray.get(i));
			for (int j = 0; j < _temp.length; j++) {
				result2[n++] = _temp[j];
			}
		}
		return result2;
	}

	static byte[] buildEnableCommand41(boolean _on) {
		byte[] _Command = new byte[5 + 8 + 1];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 41;
		_Command[12] = (byte) 1;
		_Command[13] = (byte) (_on == true ? 1 : 0);
		return _Command;
	}

	static ScreensaverInfo parseScreensaverInfo(byte[] _Response) {
		// Bytes 15 and 19 are not read as plain numbers; byte 19 is expanded into a bit array
		// instead.
		int _ScreensaverInfoNum = _Response[14] & 255;
		int _ScreensaverInfoStartX = _Response[16] & 255;
		int _ScreensaverInfoStartY = _Response[17] & 255;
		int _ScreensaverInfoTimer = _Response[18] & 255;
		int[] _info_Screensaver_bit = ProtocolUtils.toBitArray(_Response[19]);

		int _bit_time = 0;
		// Bit elements 0-2 map 000 to 0, 001 to 1 and 010 to 2; every other pattern also leaves 0.
		if(_info_Screensaver_bit[0] == 0 && _info_Screensaver_bit[1] == 0 && _info_Screensaver_bit[2] == 0){
			_bit_time = 0;
		}else if(_info_Screensaver_bit[0] == 0 && _info_Screensaver_bit[1] == 0 && _info_Screensaver_bit[2] == 1){
			_bit_time = 1;
		}else if(_info_Screensaver_bit[0] == 0 && _info_Screensaver_bit[1] == 1 && _info_Screensaver_bit[2] == 0){
			_bit_time = 2;
		}
		
		return new ScreensaverInfo(_ScreensaverInfoNum,_ScreensaverInfoStartX, _ScreensaverInfoStartY, _ScreensaverInfoTimer, _bit_time);
	}

	static byte[] buildQueryCommand49() {
		byte[] _Command = new byte[13];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 49;
		return _Command;
	}

	static byte[] buildSingleByteCommand(int _position) {
		// A fixed type-27 frame with a two-byte payload whose first byte is zero and whose second
		// is the position cast to a byte.
		return new byte[] { (byte) 0xAB, 0, 0, 7, 0, 0, 0, 0, 1, 0, 27, 0, 2, 0,
				(byte) _position };
	}

	static byte[] buildToggleCommand10(boolean _on) {
		byte[] result = new byte[5 + 8 + 1];
		result[0] = (byte) 0xAB;
		result[3] = (byte) 5;
		result[8] = (byte) 1;
		result[10] = (byte) 10;
		result[12] = (byte) 1;
		result[13] = (byte) (_on == true ? 1 : 0);
		return result;
	}

	static List<OffBpInfo> parseOffBpList(byte[] _Response) {
		if (!ProtocolUtils.verifyChecksum(_Response)){
			return null;
		}
		List<OffBpInfo> _result = new ArrayList<OffBpInfo>();
		int _length = _Response.length;
		// Frames shorter than 16 bytes return null, as does a record count of zero in byte 15.
		if (_length >= 16) {
			int _OffBpInfoCount = _Response[15] & 255;
			BraceletUtils.log("BleProtocol.class", "count = " + _OffBpInfoCount);
			if (_OffBpInfoCount == 0) {
				return null;
			}
			// Caps the count at the number of whole seven-byte records after index 15. Example:
			// count 3 in a 30-byte frame gives min(3, 14/7) = 2 records.
			_OffBpInfoCount = Math.min(_OffBpInfoCount, (_length - 16) / 7);
			for (int i = 0; i < _OffBpInfoCount; i++) {
				byte[] _OffBpInfoTime_Receive = new byte[7];
				for (int j = 0; j < 7; j++) {
					_OffBpInfoTime_Receive[j] = _Response[16 + i
							* 7 + j];
				}
				String _OffBpInfoTime = decodeDate(_OffBpInfoTime_Receive);
				// The first four bytes of each record are the packed date handled by decodeDate;
				// the next three are heart rate and the two pressures, read unsigned.
				int _OffBpInfoHR = _OffBpInfoTime_Receive[4] & 255;
				int _OffBpInfoSBP = _OffBpInfoTime_Receive[5] & 255;
				int _OffBpInfooDBP = _OffBpInfoTime_Receive[6] & 255;

				BraceletUtils.log("BleProtocol.class", "measure_heart = " + _OffBpInfoHR);
				BraceletUtils.log("BleProtocol.class", "systolic = " + _OffBpInfoSBP);
				BraceletUtils.log("BleProtocol.class", "diastolic = " + _OffBpInfooDBP);

				OffBpInfo info = new OffBpInfo(_OffBpInfoTime,_OffBpInfoHR,_OffBpInfoSBP,_OffBpInfooDBP);
				// A record is kept only when its decoded time is non-empty and valid per
				// isValidDateTime and its heart rate and diastolic value are positive, so the
				// result can be an empty list.
				if(info.getOffBpInfoTime().equals("") || info.getOffBpInfoHR() <= 0 || info.getOffBpInfooDBP() <= 0 || info.getOffBpInfooDBP() <= 0 || !ProtocolUtils.isValidDateTime(info.getOffBpInfoTime())){
				}else{
					_result.add(info);
				}
			}
			return _result;
		} else {
			return null;
		}
	}

	static byte[] buildQueryCommand28() {
		byte[] _Command = new byte[13];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 5;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 28;
		_Command[12] = (byte) 0;
		return _Command;
	}

	static byte[] buildToggleCommand32(boolean _on) {
		byte[] result = new byte[5 + 8 + 1];
		result[0] = (byte) 0xAB;
		result[3] = (byte) 5;
		result[8] = (byte) 1;
		result[10] = (byte) 32;
		result[12] = (byte) 1;
		result[13] = (byte) (_on == true ? 1 : 0);
		return result;
	}

	static byte[] buildSetCommand25On() {
		byte[] _Command = new byte[6 + 8];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 6;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 25;
		_Command[12] = (byte) 1;
		_Command[13] = (byte) 1;
		return _Command;
	}

	// === Tiny shared helpers ===

	/** Wrap {@code payload} in a command frame of type 58 with 0xAB header. */
	static byte[] wrapPayload(byte[] payload) {
		// For a payload of n bytes the frame is n+13 long; byte 3 holds n+5, that is, the total
		// minus 8.
		int len = payload.length;
		byte[] result = new byte[5 + 8 + len];
		result[0] = (byte) 0xAB;
		result[3] = (byte) (5 + len);
		result[8] = (byte) 1;
		result[10] = (byte) 58;
		result[12] = (byte) len;
		// The payload is copied starting at index 13, immediately after the payload-length byte.
		for (int k = 0; k < len; k++)
			result[5 + 8 + k] = payload[k];
		return result;
	}

	/** Decode the device's binary date/time. */
	static String decodeDate(byte[] b) {
		// Reverses the four-byte packing used by the outgoing date frames: bytes 0x05 0x63 0xE8
		// 0x40 give year 1, month 5, day 17, hour 14, minute 33 and second 0.
		int year = (b[0] & 0xFC) >> 2;
		int month = ((b[0] & 0x03) << 2) | ((b[1] & 0xC0) >> 6);
		int day = (b[1] & 0x3E) >> 1;
		int hour = ((b[1] & 0x01) << 4) | ((b[2] & 0xF0) >> 4);
		int minute = ((b[2] & 0x0F) << 2) | ((b[3] & 0xC0) >> 6);
		int second = (b[3] & 0x3F);

		// The year is prefixed with "20"; the other fields are zero-padded to two digits and
		// joined as year-month-day followed by hour:minute:second.
		String y = "20" + year;
		String m = (month < 10 ? "0" + month : "" + month);
		String d2 = (day < 10 ? "0" + day : "" + day);
		String h = (hour < 10 ? "0" + hour : "" + hour);
		String mi = (minute < 10 ? "0" + minute : "" + minute);
		String s = (second < 10 ? "0" + second : "" + second);
		return y + "-" + m + "-" + d2 + " " + h + ":" + mi + ":" + s;
	}

	static byte[] buildSetCommand25Off() {
		byte[] _Command = new byte[6 + 8];
		_Command[0] = (byte) 0xAB;
		_Command[3] = (byte) 6;
		_Command[8] = (byte) 1;
		_Command[10] = (byte) 25;
		_Command[12] = (byte) 1;
		_Command[13] = (byte) 0;
		return _Command;
	}

	static byte[] buildQueryCommand6() {
		// Fixed 13-byte query frames that differ only in the type byte at index 10 and carry no
		// payload.
		return new byte[] { (byte) 0xAB, (byte) 0, (byte) 0, (byte) 5,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0,
				(byte) 6, (byte) 0, (byte) 0 };
	}

	static byte[] buildQueryCommand12() {
		return new byte[] { (byte) 0xAB, (byte) 0, (byte) 0, (byte) 5,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0,
				(byte) 12, (byte) 0, (byte) 0 };
	}

	static byte[] buildQueryCommand33() {
		return new byte[] { (byte) 0xAB, (byte) 0, (byte) 0, (byte) 5,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0,
				(byte) 33, (byte) 0, (byte) 0 };
	}

	static byte[] buildQueryCommand51() {
		return new byte[] { (byte) 0xAB, (byte) 0, (byte) 0, (byte) 5,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0,
				(byte) 51, (byte) 0, (byte) 0 };
	}

}
