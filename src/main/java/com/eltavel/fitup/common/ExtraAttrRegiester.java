/*
 * Declares several hundred string keys and, in a static initializer, passes each key together with
 * a newly constructed deployer object from the widget deployer packages to
 * SkinResDeployerFactory.registerDeployer. The keys are public compile-time constants, while the
 * registrations run only when the class itself is initialized; the empty init method exists so
 * that callers have a way to trigger that. Many keys share a deployer class: plain, touch, care,
 * week and month variants of a widget are usually wired to one set of classes, yet every key still
 * receives its own instance. Nothing in the class reads the registrations back or holds other
 * state.
 */
package com.eltavel.fitup.common;

import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthEmptyDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthHighDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthLabelDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthLineDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthLowDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthTextDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.BpMonth.BPMonthThumbDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchEmptyDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchHighDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchLineDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchLowDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchTextDeployer;
import com.eltavel.fitup.widget.deployer.BpTouch.BPTouchThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekEmptyDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekHighDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekLabelDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekLineDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekLowDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekTextDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.BpWeek.BPWeekThumbDeployer;
import com.eltavel.fitup.widget.deployer.Ecg.EcgColorDeployer;
import com.eltavel.fitup.widget.deployer.Ecg.EcgGridDeployer;
import com.eltavel.fitup.widget.deployer.Ecg.EcgTextColorDeployer;
import com.eltavel.fitup.widget.deployer.Ecg.EcgTextDeployer;
import com.eltavel.fitup.widget.deployer.Ecg.EcgWideGridDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandAvgBgDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandAvgDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandBgDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandEmptyDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandLineDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandTextDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandThumbDeployer;
import com.eltavel.fitup.widget.deployer.HrLand.HRLandValueDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthBeginDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthEmptyDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthEndDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthLabelDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthLineDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthTextDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.HrMonth.HRMonthThumbDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrAerobicDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrAnaerobicDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrBeginDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrBurnFatDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrEndDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrLimitDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrNormalDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrPointBg1Deployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrPointBg2Deployer;
import com.eltavel.fitup.widget.deployer.HrTouch.CareHrWarmUpDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchAvgBgDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchAvgDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchAvgImg2Deployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchAvgImgDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchBgDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchEmptyDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchLineDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchTextDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchThumbDeployer;
import com.eltavel.fitup.widget.deployer.HrTouch.HRTouchValueDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekBeginDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekEmptyDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekEndDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekLabelDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekLineDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekTextDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.HrWeek.HRWeekThumbDeployer;
import com.eltavel.fitup.widget.deployer.MoveUnlock.MoveBgDeployer;
import com.eltavel.fitup.widget.deployer.MoveUnlock.MoveThumbDeployer;
import com.eltavel.fitup.widget.deployer.MoveUnlock.MoveUnlockDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsApneaDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsApneaNormalDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsEmptyDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsGraveDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsLightDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsModerateDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsNormalDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsTextDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.OsahsThumbDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2ApneaDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Bg1Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Bg2Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Bg3Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2BgDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2EmptyDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2LineDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2PointBg1Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2PointBg2Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Shadow1Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Shadow2Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2Spo2Deployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2TextDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2ThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2ThumbDeployer;
import com.eltavel.fitup.widget.deployer.Spo2.Spo2TitleDeployer;
import com.eltavel.fitup.widget.deployer.bandCalorie.BandCalorieBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandCalorie.BandCalorieLineDeployer;
import com.eltavel.fitup.widget.deployer.bandCalorie.BandCalorieTextDeployer;
import com.eltavel.fitup.widget.deployer.bandDistance.BandDistanceBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandDistance.BandDistanceLineDeployer;
import com.eltavel.fitup.widget.deployer.bandDistance.BandDistanceTextDeployer;
import com.eltavel.fitup.widget.deployer.bandJoule.BandJouleBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandJoule.BandJouleLineDeployer;
import com.eltavel.fitup.widget.deployer.bandJoule.BandJouleTextDeployer;
import com.eltavel.fitup.widget.deployer.bandRate.BandRateBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandRate.BandRateLineDeployer;
import com.eltavel.fitup.widget.deployer.bandRate.BandRateTextDeployer;
import com.eltavel.fitup.widget.deployer.bandStep.BandStepBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandStep.BandStepLineDeployer;
import com.eltavel.fitup.widget.deployer.bandStep.BandStepTextDeployer;
import com.eltavel.fitup.widget.deployer.bandStride.BandStrideBottomDeployer;
import com.eltavel.fitup.widget.deployer.bandStride.BandStrideLineDeployer;
import com.eltavel.fitup.widget.deployer.bandStride.BandStrideTextDeployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewEmptyDeployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewHigh2Deployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewHighDeployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewLow2Deployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewLowDeployer;
import com.eltavel.fitup.widget.deployer.bloodPressure.BPViewTextDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarDay1ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarDay2ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarDriverColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPastDayColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint1ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint1_2ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint2ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint2_2ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint3ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarPoint3_2ColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarSelectColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarWeekDayColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.CalendarWeekNumColorDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarDayDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarForMensDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarLineDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarMensDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarNumDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarOvuSelDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarOvulDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarSafeDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarSelectDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarSelectTextDeployer;
import com.eltavel.fitup.widget.deployer.calendar.FemaleCalendarTextDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPEmptyDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPHighBgDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPHighDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPHighLineDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPLowBgDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPLowDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPLowLineDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPTextDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareBPThumbDeployer;
import com.eltavel.fitup.widget.deployer.careBp.CareLeftBPTextDeployer;
import com.eltavel.fitup.widget.deployer.circleView.CircleViewColorDeployer;
import com.eltavel.fitup.widget.deployer.circularCover.CoverColorDeployer;
import com.eltavel.fitup.widget.deployer.contractSide.ContractSideColorDeployer;
import com.eltavel.fitup.widget.deployer.customSeek.SeekBgDeployer;
import com.eltavel.fitup.widget.deployer.customSeek.SeekFtDeployer;
import com.eltavel.fitup.widget.deployer.customSeek.SeekThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.finddevice.FindDeviceBgDeployer;
import com.eltavel.fitup.widget.deployer.heartRate.HRViewBgDeployer;
import com.eltavel.fitup.widget.deployer.heartRate.HRViewEmptyDeployer;
import com.eltavel.fitup.widget.deployer.heartRate.HRViewTextDeployer;
import com.eltavel.fitup.widget.deployer.heartRate.HRViewValueDeployer;
import com.eltavel.fitup.widget.deployer.homeInd.HomeIndBgDeployer;
import com.eltavel.fitup.widget.deployer.homeInd.HomeIndFtDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvAbnormalDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvAvgDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvCableDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvEmptyDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvIndexTextDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvLightDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvLineDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvNormalDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvPointDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvTextDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvThumbDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvTitleDeployer;
import com.eltavel.fitup.widget.deployer.hrv.HrvValueDeployer;
import com.eltavel.fitup.widget.deployer.hrv.LorenzRrn1Deployer;
import com.eltavel.fitup.widget.deployer.mapGps.MapGpsBgDeployer;
import com.eltavel.fitup.widget.deployer.mapGps.MapGpsPointBgDeployer;
import com.eltavel.fitup.widget.deployer.mapGps.MapGpsPointFtDeployer;
import com.eltavel.fitup.widget.deployer.mapGps.MapGpsTextDeployer;
import com.eltavel.fitup.widget.deployer.picker.PickerTextDeployer;
import com.eltavel.fitup.widget.deployer.plank.PlankBeginDeployer;
import com.eltavel.fitup.widget.deployer.plank.PlankProgress1Deployer;
import com.eltavel.fitup.widget.deployer.plank.PlankProgress2Deployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankSelectImgDeployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankStatMaskDeployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankStatNorDeployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankStatSelDeployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankStatSelectTextDeployer;
import com.eltavel.fitup.widget.deployer.plankStat.PlankStatTextDeployer;
import com.eltavel.fitup.widget.deployer.plankTag.PlankTagColorDeployer;
import com.eltavel.fitup.widget.deployer.rectangle.InnerColorDeployer;
import com.eltavel.fitup.widget.deployer.roundedImage.RoundedBorderColorDeployer;
import com.eltavel.fitup.widget.deployer.scan.ScanCornerDeployer;
import com.eltavel.fitup.widget.deployer.scan.ScanLaserDeployer;
import com.eltavel.fitup.widget.deployer.scanStatus.ScanPointDeployer;
import com.eltavel.fitup.widget.deployer.settingInd.SettingIndBgDeployer;
import com.eltavel.fitup.widget.deployer.settingInd.SettingIndFtDeployer;
import com.eltavel.fitup.widget.deployer.sleep.SleepViewAwakeDeployer;
import com.eltavel.fitup.widget.deployer.sleep.SleepViewDeepDeployer;
import com.eltavel.fitup.widget.deployer.sleep.SleepViewEmptyDeployer;
import com.eltavel.fitup.widget.deployer.sleep.SleepViewEyeMoveDeployer;
import com.eltavel.fitup.widget.deployer.sleep.SleepViewLightDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthDeepDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthEmptyDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthLightDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthLineDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthTextDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.sleepMonth.SleepMonthThumbDeployer;
import com.eltavel.fitup.widget.deployer.sleepPercent.SleepPercentDeepDeployer;
import com.eltavel.fitup.widget.deployer.sleepPercent.SleepPercentEmptyDeployer;
import com.eltavel.fitup.widget.deployer.sleepPercent.SleepPercentLightDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchAwakeDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchDeepDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchEmptyDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchLightDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.sleepTouch.SleepTouchThumbDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekDeepDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekEmptyDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekLightDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekLineDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekTextDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.sleepWeek.SleepWeekThumbDeployer;
import com.eltavel.fitup.widget.deployer.sportInd.SportIndBgDeployer;
import com.eltavel.fitup.widget.deployer.sportInd.SportIndFtDeployer;
import com.eltavel.fitup.widget.deployer.sportPro.SportProEndDeployer;
import com.eltavel.fitup.widget.deployer.sportPro.SportProStartDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportSelectImgDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportStatMaskDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportStatNorDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportStatSelDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportStatSelectTextDeployer;
import com.eltavel.fitup.widget.deployer.sportStat.SportStatTextDeployer;
import com.eltavel.fitup.widget.deployer.sportTag.SportTagColorDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthBeginDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthEmptyDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthEndDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthInDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthLabelDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthLineDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthOutDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthPathDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthTextDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.stepMonth.StepMonthThumbDeployer;
import com.eltavel.fitup.widget.deployer.stepPro.StepProBgDeployer;
import com.eltavel.fitup.widget.deployer.stepPro.StepProThumbDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepCircleBgDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepCircleFtDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorBegin2Deployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorBeginDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorBg2Deployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorBgDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorEnd2Deployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepColorEndDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepIcDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepUnitDeployer;
import com.eltavel.fitup.widget.deployer.stepSleep.StepSleepValueDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchBeginDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchEmptyDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchEndDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchImgDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchNormalDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchTextDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchThumbDeployer;
import com.eltavel.fitup.widget.deployer.stepTouch.StepTouchThumbTextDeployer;
import com.eltavel.fitup.widget.deployer.stepView.StepViewBeginDeployer;
import com.eltavel.fitup.widget.deployer.stepView.StepViewEmptyDeployer;
import com.eltavel.fitup.widget.deployer.stepView.StepViewEndDeployer;
import com.eltavel.fitup.widget.deployer.stepView.StepViewNormalDeployer;
import com.eltavel.fitup.widget.deployer.stepView.StepViewTextDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekBeginDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekEmptyDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekEndDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekInDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekLabelDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekLineDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekOutDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekPathDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekTextDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekThumbBgDeployer;
import com.eltavel.fitup.widget.deployer.stepWeek.StepWeekThumbDeployer;
import com.eltavel.fitup.widget.deployer.upgradeProgress.UpgradeBgDeployer;
import com.eltavel.fitup.widget.deployer.upgradeProgress.UpgradeFtDeployer;
import com.eltavel.fitup.widget.deployer.upgradeProgress.UpgradeInDeployer;
import com.eltavel.fitup.widget.deployer.upgradeProgress.UpgradeTextDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightBeginColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightBgColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightDashColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightEndColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightLineColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightPoint2ColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightPointColorDeployer;
import com.eltavel.fitup.widget.deployer.weightList.WeightTargetColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatCableColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatEmptyColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatLineColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatPointColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatShadow1ColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatShadow2ColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatTargetColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatTextColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatThumbBgColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatistics.WeightStatValueColorDeployer;
import com.eltavel.fitup.widget.deployer.weightStatus.WeightTextColorDeployer;
import com.wind.me.xskinloader.SkinResDeployerFactory;

/*
* Registers the extra skin attribute deployers
*/
public class ExtraAttrRegiester {
    /**
     * Every constant here is a public static final String initialized from a literal, so Java
     * treats it as a compile-time constant and inlines the text into any other class that reads
     * it. This has two consequences. Reading one of these constants elsewhere does not initialize
     * this class, so it does not run the registrations. Editing a value also reaches other classes
     * only after they are recompiled. It is the string value, not the Java name, that is handed to
     * the factory; for example "circleColor" is paired with CircleViewColorDeployer.
     */
    public static final String CIRCLE_COLOR = "circleColor";
    /**
     * Paired with InnerColorDeployer in the very last statement of the static block. The factory
     * receives exactly this text, so changing the literal changes the key the factory is given,
     * while renaming the Java constant does not.
     */
    public static final String INNER_COLOR = "innerColor";
    /**
     * The Java name begins in lower case, but only the value "fillColor" reaches the factory. That
     * value is paired with FindDeviceBgDeployer, and it is the sole key given that class.
     */
    public static final String fill_COLOR = "fillColor";
    /**
     * These five weight keys and the four WEIGHT_..._COLOR keys declared further down make up nine
     * keys in all. Eight of them get classes from the weightList package. WEIGHT_TEXT_COLOR
     * instead gets WeightTextColorDeployer from weightStatus. None of the nine overlaps with the
     * shorter weight_ keys used for the statistics widgets.
     */
    public static final String WEIGHT_BEGIN_COLOR = "weight_begin_color";
    public static final String WEIGHT_END_COLOR = "weight_end_color";
    public static final String WEIGHT_DASH_COLOR = "weight_dash_color";
    public static final String WEIGHT_TARGET_COLOR = "weight_target_color";
    public static final String WEIGHT_TEXT_COLOR = "weight_text_color";
    /**
     * Although it is declared among the weight keys, this value is registered inside the HRV block
     * with HrvIndexTextDeployer. It is the only key paired with that class.
     */
    public static final String INDEX_TEXT_COLOR = "index_text_color";

    /**
     * Six keys for the plain blood-pressure view, each paired with its own bloodPressure deployer.
     * BPViewHigh2Deployer and BPViewLow2Deployer are also given to the touch, week and month high2
     * and low2 keys. Each of those two classes is therefore constructed four times, and changing
     * one alters four keys at once.
     */
    public static final String BP_HIGH = "color_bp_high";
    public static final String BP_LOW = "color_bp_low";
    public static final String BP_HIGH2 = "color_bp_high2";
    public static final String BP_LOW2 = "color_bp_low2";
    public static final String BP_TEXT = "color_bp_text";
    public static final String BP_EMPTY = "color_bp_empty";

    /**
     * Four keys for the plain heart-rate view. Each is paired with a heartRate deployer that no
     * other key in the static block reuses, so these classes can change without touching any other
     * group.
     */
    public static final String HR_BG = "color_hr_bg";
    public static final String HR_TEXT = "color_hr_text";
    public static final String HR_EMPTY = "color_hr_empty";
    public static final String HR_VALUE = "color_hr_value";

    /**
     * Five sleep-stage keys for the plain sleep view. Two of their classes reach further than the
     * others. SleepViewAwakeDeployer also backs the week and month awake keys, three keys in all.
     * SleepViewEyeMoveDeployer backs the touch, week and month eye-move keys as well, four keys in
     * all.
     */
    public static final String SLEEP_AWAKE = "color_sleep_awake";
    public static final String SLEEP_EYE_MOVE = "color_sleep_eye_move";
    public static final String SLEEP_LIGHT = "color_sleep_light";
    public static final String SLEEP_DEEP = "color_sleep_deep";
    public static final String SLEEP_EMPTY = "color_sleep_empty";

    /**
     * These values carry no widget prefix ("color_normal", "color_begin" and so on), unlike the
     * touch_ and step_color_ versions further down, and they are paired with the stepView
     * deployers. STEP_TEXT and STEP_TEXT_COLOR are different keys: the latter holds
     * "bandStepTextColor" and goes to a band deployer.
     */
    public static final String STEP_NORMAL = "color_normal";
    public static final String STEP_BEGIN = "color_begin";
    public static final String STEP_END = "color_end";
    public static final String STEP_TEXT = "color_text";
    public static final String STEP_EMPTY = "color_empty";

    /**
     * Sport progress start and end keys, followed by sport indicator background and foreground
     * keys. Each is paired with its own class from sportPro or sportInd, and no other key shares
     * these four classes.
     */
    public static final String SPORT_PRO_START = "color_sport_start";
    public static final String SPORT_PRO_END = "color_sport_end";
    public static final String SPORT_IND_BG = "color_sport_ind_bg";
    public static final String SPORT_IND_FT = "color_sport_ind_ft";

    /**
     * Seven sport-statistics keys written in camelCase. SPORT_STAT_TAG holds "tagTextColor", and
     * its class comes from the separate sportTag package. SPORT_STAT_SELECT_DRAWABLE goes to
     * SportSelectImgDeployer. The other five go to sportStat classes named after the key.
     */
    public static final String SPORT_STAT_SEL = "sportSelectColor";
    public static final String SPORT_STAT_NOR = "sportNormalColor";
    public static final String SPORT_STAT_MASK = "sportMaskColor";
    public static final String SPORT_STAT_TEXT = "sportTextColor";
    public static final String SPORT_STAT_TAG = "tagTextColor";
    public static final String SPORT_STAT_SELECT_TEXT = "sportSelectTextColor";
    public static final String SPORT_STAT_SELECT_DRAWABLE = "sportSelectDrawable";

    /**
     * The plank-statistics keys mirror the sport set key for key, but they are wired to their own
     * plankStat and plankTag classes. Changing a sport deployer therefore has no effect on these
     * seven keys, and the reverse also holds.
     */
    public static final String PLANK_STAT_SEL = "plankSelectColor";
    public static final String PLANK_STAT_NOR = "plankNormalColor";
    public static final String PLANK_STAT_MASK = "plankMaskColor";
    public static final String PLANK_STAT_TEXT = "plankTextColor";
    public static final String PLANK_STAT_TAG = "plankTagColor";
    public static final String PLANK_STAT_SELECT_TEXT = "plankSelectTextColor";
    public static final String PLANK_STAT_SELECT_DRAWABLE = "plankSelectDrawable";

    /**
     * Indicator keys for the home and setting widgets. Each of the two gets a background deployer
     * and a foreground deployer of its own, four distinct classes in total.
     */
    public static final String HOME_IND_BG = "color_home_ind_bg";
    public static final String HOME_IND_FT = "color_home_ind_ft";
    public static final String SETTING_IND_BG = "color_setting_ind_bg";
    public static final String SETTING_IND_FT = "color_setting_ind_ft";

    /**
     * Eighteen band keys: six metrics (calorie, step, stride, distance, rate, joule), each with a
     * line, a text and a bottom key. Each key is paired with the class of matching name in that
     * metric's band package. None of the eighteen classes is reused for any other key.
     */
    public static final String CALORIE_LINE_COLOR = "bandCalorieLineColor";
    public static final String CALORIE_TEXT_COLOR = "bandCalorieTextColor";
    public static final String CALORIE_BOTTOM_COLOR = "bandCalorieBottomColor";
    public static final String STEP_LINE_COLOR = "bandStepLineColor";
    public static final String STEP_TEXT_COLOR = "bandStepTextColor";
    public static final String STEP_BOTTOM_COLOR = "bandStepBottomColor";
    public static final String STRIDE_LINE_COLOR = "bandStrideLineColor";
    public static final String STRIDE_TEXT_COLOR = "bandStrideTextColor";
    public static final String STRIDE_BOTTOM_COLOR = "bandStrideBottomColor";
    public static final String DISTANCE_LINE_COLOR = "bandDistanceLineColor";
    public static final String DISTANCE_TEXT_COLOR = "bandDistanceTextColor";
    public static final String DISTANCE_BOTTOM_COLOR = "bandDistanceBottomColor";
    public static final String RATE_LINE_COLOR = "bandRateLineColor";
    public static final String RATE_TEXT_COLOR = "bandRateTextColor";
    public static final String RATE_BOTTOM_COLOR = "bandRateBottomColor";
    public static final String JOULE_LINE_COLOR = "bandJouleLineColor";
    public static final String JOULE_TEXT_COLOR = "bandJouleTextColor";
    public static final String JOULE_BOTTOM_COLOR = "bandJouleBottomColor";

    /**
     * These values mention neither steps nor sleep, yet the static block pairs them with
     * StepSleepColorBgDeployer, StepSleepColorBeginDeployer and StepSleepColorEndDeployer. Those
     * are the same classes behind color_bg, color_ft_begin and color_ft_end. The factory receives
     * "backColor", "progStartColor" and "progFirstColor" exactly as written.
     */
    public static final String PROGRESS_BG_COLOR = "backColor";
    public static final String PROGRESS_BEGIN_COLOR = "progStartColor";
    public static final String PROGRESS_END_COLOR = "progFirstColor";

    /**
     * Four more weight keys with the _color suffix, paired with the weightList line, point, second
     * point and background classes. Together with the five declared at the top, they form the
     * nine-key weightList set.
     */
    public static final String WEIGHT_LINE_COLOR = "weight_line_color";
    public static final String WEIGHT_POINT_COLOR = "weight_point_color";
    public static final String WEIGHT_POINT_COLOR2 = "weight_point_color2";
    public static final String WEIGHT_BG_COLOR = "weight_bg_color";

    /**
     * STEP_PRO_BG holds "proThumbBgColor", while PRO_THUMB_BG_COLOR near the end holds
     * "proThumbBgColor2". They are separate keys: the first goes to StepProBgDeployer and the
     * second to Spo2ThumbBgDeployer. Confusing the two while editing would hand one widget's key
     * to the other's class.
     */
    public static final String STEP_PRO_THUMB = "proThumbColor";
    public static final String STEP_PRO_BG = "proThumbBgColor";

    /**
     * Three snake_case keys ending in _color, paired with the sleepPercent deployers. They differ
     * from SLEEP_LIGHT and its neighbours above, whose values begin with color_ and which belong
     * to the plain sleep view.
     */
    public static final String SLEEP_LIGHT_COLOR = "sleep_light_color";
    public static final String SLEEP_DEEP_COLOR = "sleep_deep_color";
    public static final String SLEEP_EMPTY_COLOR = "sleep_empty_color";

    /**
     * Seven ECG keys served by five classes. wideGridColor and previewGridColor share
     * EcgWideGridDeployer, and ecgColor and previewEcgColor share EcgColorDeployer. Text is the
     * exception: ecgTextColor goes to EcgTextDeployer, while previewTextColor goes to
     * EcgTextColorDeployer.
     */
    public static final String ECG_COLOR = "ecgColor";
    public static final String ECG_TEXT_COLOR = "ecgTextColor";
    public static final String GRID_COLOR = "gridColor";
    public static final String WIDE_GRID_COLOR = "wideGridColor";
    /**
     * The three preview keys carry no class of their own. Two of them reuse the ECG line and
     * wide-grid classes, and the preview text key gets EcgTextColorDeployer, which no other key
     * uses.
     */
    public static final String PREVIEW_ECG_COLOR = "previewEcgColor";
    public static final String PREVIEW_GRID_COLOR = "previewGridColor";
    public static final String PREVIEW_TEXT_COLOR = "previewTextColor";

    /**
     * Eleven weekly step keys. The care_week_ block right after uses the same eleven suffixes, and
     * the static block gives both sets the same eleven stepWeek classes, one fresh instance per
     * key. Editing a stepWeek deployer class therefore affects both sets of keys.
     */
    public static final String STEP_WEEK_TEXT = "step_week_text";
    public static final String STEP_WEEK_LABEL = "step_week_label";
    public static final String STEP_WEEK_EMPTY = "step_week_empty";
    public static final String STEP_WEEK_LINE = "step_week_line";
    public static final String STEP_WEEK_THUMB = "step_week_thumb";
    public static final String STEP_WEEK_THUMB_BG = "step_week_thumb_bg";
    public static final String STEP_WEEK_PATH = "step_week_path";
    public static final String STEP_WEEK_BEGIN = "step_week_begin";
    public static final String STEP_WEEK_END = "step_week_end";
    public static final String STEP_WEEK_POINT_OUT = "step_week_point_out";
    public static final String STEP_WEEK_POINT_IN = "step_week_point_in";
    /**
     * The care weekly keys pair one to one with the step_week_ keys above. For example,
     * care_week_point_in and step_week_point_in both receive a StepWeekInDeployer, as separate
     * objects.
     */
    public static final String CARE_WEEK_TEXT = "care_week_text";
    public static final String CARE_WEEK_LABEL = "care_week_label";
    public static final String CARE_WEEK_EMPTY = "care_week_empty";
    public static final String CARE_WEEK_LINE = "care_week_line";
    public static final String CARE_WEEK_THUMB = "care_week_thumb";
    public static final String CARE_WEEK_THUMB_BG = "care_week_thumb_bg";
    public static final String CARE_WEEK_PATH = "care_week_path";
    public static final String CARE_WEEK_BEGIN = "care_week_begin";
    public static final String CARE_WEEK_END = "care_week_end";
    public static final String CARE_WEEK_POINT_OUT = "care_week_point_out";
    public static final String CARE_WEEK_POINT_IN = "care_week_point_in";

    /**
     * Eleven monthly step keys built on the same suffixes as the weekly set. The empty entry,
     * STEP_MONTH_EMOTY, holds "step_month_empty", which matches that pattern. All eleven go to
     * stepMonth classes.
     */
    public static final String STEP_MONTH_TEXT = "step_month_text";
    public static final String STEP_MONTH_LABEL = "step_month_label";
    public static final String STEP_MONTH_EMOTY = "step_month_empty";
    public static final String STEP_MONTH_LINE = "step_month_line";
    public static final String STEP_MONTH_THUMB = "step_month_thumb";
    public static final String STEP_MONTH_THUMB_BG = "step_month_thumb_bg";
    public static final String STEP_MONTH_PATH = "step_month_path";
    public static final String STEP_MONTH_BEGIN = "step_month_begin";
    public static final String STEP_MONTH_END = "step_month_end";
    public static final String STEP_MONTH_POINT_OUT = "step_month_point_out";
    public static final String STEP_MONTH_POINT_IN = "step_month_point_in";
    /**
     * Care monthly keys, paired one to one with the step_month_ keys above. CARE_MONTH_EMOTY holds
     * "care_month_empty" and receives StepMonthEmptyDeployer, just as its step counterpart does.
     */
    public static final String CARE_MONTH_TEXT = "care_month_text";
    public static final String CARE_MONTH_LABEL = "care_month_label";
    public static final String CARE_MONTH_EMOTY = "care_month_empty";
    public static final String CARE_MONTH_LINE = "care_month_line";
    public static final String CARE_MONTH_THUMB = "care_month_thumb";
    public static final String CARE_MONTH_THUMB_BG = "care_month_thumb_bg";
    public static final String CARE_MONTH_PATH = "care_month_path";
    public static final String CARE_MONTH_BEGIN = "care_month_begin";
    public static final String CARE_MONTH_END = "care_month_end";
    public static final String CARE_MONTH_POINT_OUT = "care_month_point_out";
    public static final String CARE_MONTH_POINT_IN = "care_month_point_in";

    /**
     * Eight touch_ keys paired with stepTouch classes. The step_color_ set below reuses seven of
     * these classes. The eighth touch key, touch_thumb_img, is the only one given
     * StepTouchImgDeployer; the care set's eighth key gets StepTouchThumbTextDeployer instead.
     */
    public static final String TOUCH_STEP_NORMAL = "touch_color_normal";
    public static final String TOUCH_STEP_BEGIN = "touch_color_begin";
    public static final String TOUCH_STEP_END = "touch_color_end";
    public static final String TOUCH_STEP_TEXT = "touch_color_text";
    public static final String TOUCH_STEP_EMPTY = "touch_color_empty";
    public static final String TOUCH_STEP_THUMB = "touch_color_thumb";
    public static final String TOUCH_STEP_THUMB_BG = "touch_color_thumb_bg";
    public static final String TOUCH_THUMB_IMG = "touch_thumb_img";

    /**
     * These values begin with step_color_ even though the Java names begin with CARE_STEP_; only
     * the value reaches the factory. Apart from step_color_thumb_text, every key here shares its
     * class with the matching touch_color_ key.
     */
    public static final String CARE_STEP_NORMAL = "step_color_normal";
    public static final String CARE_STEP_BEGIN = "step_color_begin";
    public static final String CARE_STEP_END = "step_color_end";
    public static final String CARE_STEP_TEXT = "step_color_text";
    public static final String CARE_STEP_EMPTY = "step_color_empty";
    public static final String CARE_STEP_THUMB = "step_color_thumb";
    public static final String CARE_STEP_THUMB_BG = "step_color_thumb_bg";
    public static final String CARE_STEP_THUMB_TEXT = "step_color_thumb_text";

    /**
     * Six touch sleep keys. The eye-move key receives SleepViewEyeMoveDeployer from the plain
     * sleep package rather than a sleepTouch class. The other five use sleepTouch classes, which
     * the sleep_care_ keys also reuse.
     */
    public static final String SLEEP_TOUCH_AWAKE = "sleep_touch_awake";
    public static final String SLEEP_TOUCH_EYE_MOVE = "sleep_touch_eye_move";
    public static final String SLEEP_TOUCH_LIGHT = "sleep_touch_light";
    public static final String SLEEP_TOUCH_DEEP = "sleep_touch_deep";
    public static final String SLEEP_TOUCH_EMPTY = "sleep_touch_empty";
    public static final String SLEEP_TOUCH_THUMB_BG = "sleep_touch_thumb_bg";

    /**
     * Six care sleep keys. Awake, light, deep, empty and thumb background reuse the sleepTouch
     * classes of the touch keys. sleep_care_thumb is the only key paired with
     * SleepTouchThumbDeployer.
     */
    public static final String SLEEP_CARE_AWAKE = "sleep_care_awake";
    public static final String SLEEP_CARE_LIGHT = "sleep_care_light";
    public static final String SLEEP_CARE_DEEP = "sleep_care_deep";
    public static final String SLEEP_CARE_EMPTY = "sleep_care_empty";
    public static final String SLEEP_CARE_THUMB = "sleep_care_thumb";
    public static final String SLEEP_CARE_THUMB_BG = "sleep_care_thumb_bg";

    /**
     * Nine weekly sleep keys. Awake and eye-move are paired with the plain sleep-view classes, and
     * the other seven with sleepWeek classes. Among those seven, the line deployer serves this set
     * alone.
     */
    public static final String SLEEP_WEEK_AWAKE = "sleep_week_awake";
    public static final String SLEEP_WEEK_EYE_MOVE = "sleep_week_eye_move";
    public static final String SLEEP_WEEK_LIGHT = "sleep_week_light";
    public static final String SLEEP_WEEK_DEEP = "sleep_week_deep";
    public static final String SLEEP_WEEK_TEXT = "sleep_week_text";
    public static final String SLEEP_WEEK_EMPTY = "sleep_week_empty";
    public static final String SLEEP_WEEK_LINE = "sleep_week_line";
    public static final String SLEEP_WEEK_THUMB = "sleep_week_thumb";
    public static final String SLEEP_WEEK_THUMB_BG = "sleep_week_thumb_bg";
    /**
     * Six care weekly sleep keys, each reusing the sleepWeek class of the matching sleep_week_
     * key. The set has no awake, eye-move or line entry, so those three weekly classes are not
     * constructed for it.
     */
    public static final String SLEEP_CARE_WEEK_LIGHT = "sleep_care_week_light";
    public static final String SLEEP_CARE_WEEK_DEEP = "sleep_care_week_deep";
    public static final String SLEEP_CARE_WEEK_TEXT = "sleep_care_week_text";
    public static final String SLEEP_CARE_WEEK_EMPTY = "sleep_care_week_empty";
    public static final String SLEEP_CARE_WEEK_THUMB = "sleep_care_week_thumb";
    public static final String SLEEP_CARE_WEEK_THUMB_BG = "sleep_care_week_thumb_bg";

    /**
     * Nine monthly sleep keys laid out like the weekly set. Awake and eye-move go to the plain
     * sleep-view classes, and light, deep, text, empty, line, thumb and thumb background go to
     * sleepMonth classes.
     */
    public static final String SLEEP_MONTH_AWAKE = "sleep_month_awake";
    public static final String SLEEP_MONTH_EYE_MOVE = "sleep_month_eye_move";
    public static final String SLEEP_MONTH_LIGHT = "sleep_month_light";
    public static final String SLEEP_MONTH_DEEP = "sleep_month_deep";
    public static final String SLEEP_MONTH_TEXT = "sleep_month_text";
    public static final String SLEEP_MONTH_EMPTY = "sleep_month_empty";
    public static final String SLEEP_MONTH_LINE = "sleep_month_line";
    public static final String SLEEP_MONTH_THUMB = "sleep_month_thumb";
    public static final String SLEEP_MONTH_THUMB_BG = "sleep_month_thumb_bg";
    /**
     * Six care monthly sleep keys, each sharing the sleepMonth class of its sleep_month_
     * counterpart. As in the weekly care set, there are no awake, eye-move or line keys.
     */
    public static final String SLEEP_CARE_MONTH_LIGHT = "sleep_care_month_light";
    public static final String SLEEP_CARE_MONTH_DEEP = "sleep_care_month_deep";
    public static final String SLEEP_CARE_MONTH_TEXT = "sleep_care_month_text";
    public static final String SLEEP_CARE_MONTH_EMPTY = "sleep_care_month_empty";
    public static final String SLEEP_CARE_MONTH_THUMB = "sleep_care_month_thumb";
    public static final String SLEEP_CARE_MONTH_THUMB_BG = "sleep_care_month_thumb_bg";

    /**
     * Eleven heart-rate touch keys, each paired with an HrTouch-package class of matching name.
     * Besides being reused by the hr_care_ keys, two of these classes reach other groups.
     * HRTouchAvgImgDeployer also backs hr_land_avg_img, and HRTouchAvgImg2Deployer backs
     * hrv_avg_bg_img.
     */
    public static final String HR_TOUCH_BG = "hr_touch_bg";
    public static final String HR_TOUCH_TEXT = "hr_touch_text";
    public static final String HR_TOUCH_EMPTY = "hr_touch_empty";
    public static final String HR_TOUCH_LINE = "hr_touch_line";
    public static final String HR_TOUCH_AVG = "hr_touch_avg";
    public static final String HR_TOUCH_AVG_IMG = "hr_touch_avg_img";
    public static final String HR_TOUCH_AVG_IMG2 = "hr_touch_avg_img2";
    public static final String HR_TOUCH_AVG_BG = "hr_touch_avg_bg";
    public static final String HR_TOUCH_THUMB = "hr_touch_thumb";
    public static final String HR_TOUCH_THUMB_BG = "hr_touch_thumb_bg";
    public static final String HR_TOUCH_VALUE = "hr_touch_value";
    /**
     * Twenty care heart-rate keys. Nine of them, from background through thumb background, and
     * hr_care_value at the end reuse the HRTouch class of the matching touch key. There is no care
     * key for the second average image.
     */
    public static final String HR_CARE_BG = "hr_care_bg";
    public static final String HR_CARE_TEXT = "hr_care_text";
    public static final String HR_CARE_EMPTY = "hr_care_empty";
    public static final String HR_CARE_LINE = "hr_care_line";
    public static final String HR_CARE_AVG = "hr_care_avg";
    public static final String HR_CARE_AVG_IMG = "hr_care_avg_img";
    public static final String HR_CARE_AVG_BG = "hr_care_avg_bg";
    public static final String HR_CARE_THUMB = "hr_care_thumb";
    public static final String HR_CARE_THUMB_BG = "hr_care_thumb_bg";
    public static final String HR_CARE_VALUE = "hr_care_value";
    /**
     * The five zone keys from limit down to normal, together with begin, end and the two point
     * backgrounds, make ten keys. Each is paired with a CareHr class that no other key uses. Those
     * classes sit in the HrTouch package next to the touch deployers.
     */
    public static final String HR_CARE_LIMIT = "hr_care_limit";
    public static final String HR_CARE_ANAEROBIC = "hr_care_anaerobic";
    public static final String HR_CARE_AEROBIC = "hr_care_aerobic";
    public static final String HR_CARE_BURN_FAT = "hr_care_burn_fat";
    public static final String HR_CARE_WARM_UP = "hr_care_warm_up";
    public static final String HR_CARE_NORMAL = "hr_care_normal";
    public static final String HR_CARE_BEGIN = "hr_care_begin";
    public static final String HR_CARE_END = "hr_care_end";
    public static final String HR_CARE_POINT_BG1 = "hr_care_point_bg1";
    public static final String HR_CARE_POINT_BG2 = "hr_care_point_bg2";

    /**
     * Ten landscape heart-rate keys. Nine have their own HrLand classes, while hr_land_avg_img
     * gets HRTouchAvgImgDeployer, shared with the touch and care average-image keys. That makes
     * three keys for that class.
     */
    public static final String HR_LAND_BG = "hr_land_bg";
    public static final String HR_LAND_TEXT = "hr_land_text";
    public static final String HR_LAND_EMPTY = "hr_land_empty";
    public static final String HR_LAND_LINE = "hr_land_line";
    public static final String HR_LAND_AVG = "hr_land_avg";
    public static final String HR_LAND_AVG_IMG = "hr_land_avg_img";
    public static final String HR_LAND_AVG_BG = "hr_land_avg_bg";
    public static final String HR_LAND_THUMB = "hr_land_thumb";
    public static final String HR_LAND_THUMB_BG = "hr_land_thumb_bg";
    public static final String HR_LAND_VALUE = "hr_land_value";

    /**
     * Eight weekly heart-rate keys with HrWeek classes. The six hr_care_week_ keys that follow
     * reuse six of these classes, which leaves the label and line deployers serving this set
     * alone.
     */
    public static final String HR_WEEK_TEXT = "hr_week_text";
    public static final String HR_WEEK_LABEL = "hr_week_label";
    public static final String HR_WEEK_EMPTY = "hr_week_empty";
    public static final String HR_WEEK_LINE = "hr_week_line";
    public static final String HR_WEEK_BEGIN = "hr_week_begin";
    public static final String HR_WEEK_END = "hr_week_end";
    public static final String HR_WEEK_THUMB = "hr_week_thumb";
    public static final String HR_WEEK_THUMB_BG = "hr_week_thumb_bg";
    /**
     * Six care weekly heart-rate keys: text, empty, begin, end, thumb and thumb background. Each
     * receives the HrWeek class of the plain weekly key with the same suffix.
     */
    public static final String HR_CARE_WEEK_TEXT = "hr_care_week_text";
    public static final String HR_CARE_WEEK_EMPTY = "hr_care_week_empty";
    public static final String HR_CARE_WEEK_BEGIN = "hr_care_week_begin";
    public static final String HR_CARE_WEEK_END = "hr_care_week_end";
    public static final String HR_CARE_WEEK_THUMB = "hr_care_week_thumb";
    public static final String HR_CARE_WEEK_THUMB_BG = "hr_care_week_thumb_bg";
    /**
     * Eight monthly heart-rate keys with HrMonth classes. HR_MONTH_lABEL holds "hr_month_label",
     * consistent with the other suffixes. As with the weekly set, label and line are not shared
     * with the care keys.
     */
    public static final String HR_MONTH_TEXT = "hr_month_text";
    public static final String HR_MONTH_lABEL = "hr_month_label";
    public static final String HR_MONTH_EMPTY = "hr_month_empty";
    public static final String HR_MONTH_LINE = "hr_month_line";
    public static final String HR_MONTH_BEGIN = "hr_month_begin";
    public static final String HR_MONTH_END = "hr_month_end";
    public static final String HR_MONTH_THUMB = "hr_month_thumb";
    public static final String HR_MONTH_THUMB_BG = "hr_month_thumb_bg";
    /**
     * Six care monthly heart-rate keys, each reusing the HrMonth class of the plain monthly key
     * with the same suffix.
     */
    public static final String HR_CARE_MONTH_TEXT = "hr_care_month_text";
    public static final String HR_CARE_MONTH_EMPTY = "hr_care_month_empty";
    public static final String HR_CARE_MONTH_BEGIN = "hr_care_month_begin";
    public static final String HR_CARE_MONTH_END = "hr_care_month_end";
    public static final String HR_CARE_MONTH_THUMB = "hr_care_month_thumb";
    public static final String HR_CARE_MONTH_THUMB_BG = "hr_care_month_thumb_bg";

    /**
     * Two left-side blood-pressure keys that both go to CareLeftBPTextDeployer from the careBp
     * package. The plain bp_left_color key therefore shares its class with the care key.
     */
    public static final String Bp_LEFT_COLOR = "bp_left_color";
    public static final String CARE_Bp_LEFT_COLOR = "care_bp_left_color";
    /**
     * Eight touch blood-pressure keys. High2 and low2 reuse the BPView classes of the plain view.
     * High, low, text, empty, line and thumb background use BpTouch classes that appear nowhere
     * else in the static block.
     */
    public static final String BP_TOUCH_HIGH = "bp_touch_high";
    public static final String BP_TOUCH_HIGH2 = "bp_touch_high2";
    public static final String BP_TOUCH_LOW2 = "bp_touch_low2";
    public static final String BP_TOUCH_LOW = "bp_touch_low";
    public static final String BP_TOUCH_TEXT = "bp_touch_text";
    public static final String BP_TOUCH_EMPTY = "bp_touch_empty";
    public static final String BP_TOUCH_LINE = "bp_touch_line";
    public static final String BP_TOUCH_THUMB_BG = "bp_touch_thumb_bg";
    /**
     * Ten care blood-pressure keys served by ten careBp classes. Those same ten classes are also
     * given to the bp_care_week_ and bp_care_month_ keys. Each CareBP class is thus constructed
     * three times, and changing one alters three keys.
     */
    public static final String BP_CARE_TEXT = "bp_care_text";
    public static final String BP_CARE_EMPTY = "bp_care_empty";
    public static final String BP_CARE_HIGH = "bp_care_high";
    public static final String BP_CARE_LOW = "bp_care_low";
    public static final String BP_CARE_HIGH_LINE = "bp_care_high_line";
    public static final String BP_CARE_LOW_LINE = "bp_care_low_line";
    public static final String BP_CARE_HIGH_BG = "bp_care_high_bg";
    public static final String BP_CARE_LOW_BG = "bp_care_low_bg";
    public static final String BP_CARE_THUMB = "bp_care_thumb";
    public static final String BP_CARE_THUMB_BG = "bp_care_thumb_bg";
    /**
     * Ten weekly blood-pressure keys. High2 and low2 use the shared BPView classes, and the
     * remaining eight use BpWeek classes that serve only this set.
     */
    public static final String BP_WEEK_HIGH = "bp_week_high";
    public static final String BP_WEEK_LOW = "bp_week_low";
    public static final String BP_WEEK_HIGH2 = "bp_week_high2";
    public static final String BP_WEEK_LOW2 = "bp_week_low2";
    public static final String BP_WEEK_TEXT = "bp_week_text";
    public static final String BP_WEEK_LABEL = "bp_week_label";
    public static final String BP_WEEK_EMPTY = "bp_week_empty";
    public static final String BP_WEEK_LINE = "bp_week_line";
    public static final String BP_WEEK_THUMB = "bp_week_thumb";
    public static final String BP_WEEK_THUMB_BG = "bp_week_thumb_bg";
    /**
     * Care weekly blood-pressure keys with the same ten suffixes as the bp_care_ set. Each is
     * paired with the CareBP class of its bp_care_ counterpart.
     */
    public static final String BP_CARE_WEEK_TEXT = "bp_care_week_text";
    public static final String BP_CARE_WEEK_EMPTY = "bp_care_week_empty";
    public static final String BP_CARE_WEEK_HIGH = "bp_care_week_high";
    public static final String BP_CARE_WEEK_LOW = "bp_care_week_low";
    public static final String BP_CARE_WEEK_HIGH_LINE = "bp_care_week_high_line";
    public static final String BP_CARE_WEEK_LOW_LINE = "bp_care_week_low_line";
    public static final String BP_CARE_WEEK_HIGH_BG = "bp_care_week_high_bg";
    public static final String BP_CARE_WEEK_LOW_BG = "bp_care_week_low_bg";
    public static final String BP_CARE_WEEK_THUMB = "bp_care_week_thumb";
    public static final String BP_CARE_WEEK_THUMB_BG = "bp_care_week_thumb_bg";
    /**
     * Ten monthly blood-pressure keys. High2 and low2 go to BPViewHigh2Deployer and
     * BPViewLow2Deployer; the other eight go to BpMonth classes used by no other key.
     */
    public static final String BP_MONTH_HIGH2 = "bp_month_high2";
    public static final String BP_MONTH_LOW2 = "bp_month_low2";
    public static final String BP_MONTH_HIGH = "bp_month_high";
    public static final String BP_MONTH_LOW = "bp_month_low";
    public static final String BP_MONTH_TEXT = "bp_month_text";
    public static final String BP_MONTH_LABEL = "bp_month_label";
    public static final String BP_MONTH_EMPTY = "bp_month_empty";
    public static final String BP_MONTH_LINE = "bp_month_line";
    public static final String BP_MONTH_THUMB = "bp_month_thumb";
    public static final String BP_MONTH_THUMB_BG = "bp_month_thumb_bg";
    /**
     * Care monthly blood-pressure keys with the same ten suffixes as the other care sets, again
     * backed by the careBp classes.
     */
    public static final String BP_CARE_MONTH_TEXT = "bp_care_month_text";
    public static final String BP_CARE_MONTH_EMPTY = "bp_care_month_empty";
    public static final String BP_CARE_MONTH_HIGH = "bp_care_month_high";
    public static final String BP_CARE_MONTH_LOW = "bp_care_month_low";
    public static final String BP_CARE_MONTH_HIGH_LINE = "bp_care_month_high_line";
    public static final String BP_CARE_MONTH_LOW_LINE = "bp_care_month_low_line";
    public static final String BP_CARE_MONTH_HIGH_BG = "bp_care_month_high_bg";
    public static final String BP_CARE_MONTH_LOW_BG = "bp_care_month_low_bg";
    public static final String BP_CARE_MONTH_THUMB = "bp_care_month_thumb";
    public static final String BP_CARE_MONTH_THUMB_BG = "bp_care_month_thumb_bg";

    /**
     * Thirteen calendar keys, each paired with a distinct calendar-package class. The point keys
     * come in pairs such as point1 and point1_2, and each half of a pair has its own deployer.
     */
    public static final String CALENDAR_COLOR_SELECT = "calendar_color_select";
    public static final String CALENDAR_COLOR_WEEK_DAY = "calendar_color_week_day";
    public static final String CALENDAR_COLOR_WEEK_NUM = "calendar_color_week_num";
    public static final String CALENDAR_COLOR_PAST_DAY = "calendar_color_past_day";
    public static final String CALENDAR_COLOR_DAY1 = "calendar_color_day1";
    public static final String CALENDAR_COLOR_DAY2 = "calendar_color_day2";
    public static final String CALENDAR_COLOR_POINT1 = "calendar_color_point1";
    public static final String CALENDAR_COLOR_POINT1_2 = "calendar_color_point1_2";
    public static final String CALENDAR_COLOR_POINT2 = "calendar_color_point2";
    public static final String CALENDAR_COLOR_POINT2_2 = "calendar_color_point2_2";
    public static final String CALENDAR_COLOR_POINT3 = "calendar_color_point3";
    public static final String CALENDAR_COLOR_POINT3_2 = "calendar_color_point3_2";
    public static final String CALENDAR_COLOR_DRIVER = "calendar_color_driver";

    /**
     * Eleven female-calendar keys, each paired with its own class from the calendar package. The
     * factory receives these values exactly as spelled here, so any layout or resource text that
     * is meant to match a key has to use the same spelling.
     */
    public static final String FEMALE_CAL_WEEK_DAY = "female_cal_week_day";
    public static final String FEMALE_CAL_WEEK_NUM = "female_cal_week_num";
    public static final String FEMALE_CAL_LINE = "female_cal_line";
    public static final String FEMALE_CAL_MENSTRUAL = "female_cal_menstural";
    public static final String FEMALE_CAL_FORECAST_MENSTURAL = "female_cal_forecast_menstural";
    public static final String FEMALE_CAL_SAFE = "female_cal_safe";
    public static final String FEMALE_CAL_OVULATORY = "female_cal_ovulatory";
    public static final String FEMALE_CAL_TEXT = "female_cal_text";
    public static final String FEMALE_CAL_SELECT = "female_cal_select";
    public static final String FEMALE_CAL_SELECT_TEXT = "female_cal_select_text";
    public static final String FEMALE_CAL_OVULATION_SELECT_IMG = "female_cal_ovulation_select_img";

    /**
     * A single key paired with PickerTextDeployer from the picker package. No other key uses that
     * class.
     */
    public static final String PICKER_TEXT_COLOR = "picker_text_color";

    /**
     * Four GPS map keys covering background, text, point background and point foreground, each
     * paired with its own mapGps class.
     */
    public static final String GPS_BG_COLOR = "gps_bg_color";
    public static final String GPS_TEXT_COLOR = "gps_text_color";
    public static final String GPS_POINT_BG_COLOR = "gps_point_bg_color";
    public static final String GPS_POINT_FT_COLOR = "gps_point_ft_color";

    /**
     * Three keys paired with the three MoveUnlock classes: background, thumb and unlock.
     */
    public static final String MOVE_BG = "move_bg_color";
    public static final String MOVE_THUMB = "move_thumb";
    public static final String MOVE_UNLOCK = "move_unlock";

    /**
     * Three plank progress keys paired with classes from the plank package. These are separate
     * from the plankStat classes used by the plankSelectColor family.
     */
    public static final String PLANK_BEGIN = "plank_color_begin";
    public static final String PLANK_PROGRESS1 = "plank_color_progress1";
    public static final String PLANK_PROGRESS2 = "plank_color_progress2";
    /**
     * Short weight_ keys for the statistics widgets, distinct from the weight_..._color keys
     * declared earlier. The static block pairs them with weightStatistics classes. weight_target
     * and weight_left_target, declared further down, share WeightStatTargetColorDeployer.
     */
    public static final String WEIGHT_VALUE = "weight_value";
    public static final String WEIGHT_LINE = "weight_line";
    public static final String WEIGHT_THUMB_BG = "weight_thumb_bg";
    public static final String WEIGHT_CABLE = "weight_cable";
    public static final String WEIGHT_TARGET = "weight_target";
    public static final String WEIGHT_EMPTY = "weight_empty";
    public static final String WEIGHT_TEXT = "weight_text";
    /**
     * The light_ values go to the customSeek deployers: foreground to SeekFtDeployer, background
     * to SeekBgDeployer, and thumb background to SeekThumbBgDeployer.
     */
    public static final String LIGHT_FT = "light_color_ft";
    public static final String LIGHT_BG = "light_color_bg";
    public static final String LIGHT_THUMB_BG = "light_thumb_bg";
    /**
     * Not to be confused with PROGRESS_BG_COLOR and its neighbours above. These progress_ keys go
     * to the four upgradeProgress classes, one each for background, foreground, text and inner
     * part.
     */
    public static final String PROGRESS_BG = "progress_bg";
    public static final String PROGRESS_FT = "progress_ft";
    public static final String PROGRESS_TEXT = "progress_text";
    public static final String PROGRESS_IN = "progress_in";
    /**
     * The point key is paired with ScanPointDeployer from the scanStatus package, while the laser
     * and corner keys use classes from the scan package.
     */
    public static final String POINT_COLOR = "point_color";
    public static final String LASER_COLOR = "laser_color";
    public static final String CORNER_COLOR = "corner_color";
    /**
     * Single keys for a rounded image border, a contract side and a circular cover. Each goes to
     * the one class from its own package, and the cover key is registered next to the circle key
     * rather than here.
     */
    public static final String RIV_BORDER_COLOR = "riv_border_color";
    public static final String SIDE_COLOR = "sideColor";
    public static final String COVER_COLOR = "cover_color";

    /**
     * These four join the weight_ statistics keys. weight_left_target reuses the target class,
     * while the two shadows and the point each have a weightStatistics class of their own.
     */
    public static final String WEIGHT_LEFT_TARGET = "weight_left_target";
    public static final String WEIGHT_SHADOW1 = "weight_shadow1";
    public static final String WEIGHT_SHADOW2 = "weight_shadow2";
    public static final String WEIGHT_POINT = "weight_point";

    /**
     * Seven general HRV keys. hrv_left_color is paired with HrvTextDeployer, the same class as
     * hrv_text, and both hrv_avg_color and hrv_touch_avg_bg go to HrvAvgDeployer. hrv_avg_bg_img
     * is the exception: it receives HRTouchAvgImg2Deployer from the heart-rate touch package.
     */
    public static final String HRV_TEXT = "hrv_text";
    public static final String HRV_VALUE = "hrv_value";
    public static final String HRV_EMPTY = "hrv_empty";
    public static final String HRV_AVG_TEXT = "hrv_avg_color";
    public static final String HRV_AVG_BG = "hrv_avg_bg_img";
    public static final String HRV_AVG_BG_TEXT = "hrv_touch_avg_bg";
    public static final String HRV_LEFT_COLOR = "hrv_left_color";
    /**
     * Six HRV touch keys, all reusing hrv classes: text, line, value, thumb, thumb background and
     * empty. HrvTextDeployer ends up backing nine keys across the HRV, day-touch and care sets.
     */
    public static final String HRV_TOUCH_TEXT = "hrv_touch_text";
    public static final String HRV_TOUCH_LINE = "hrv_touch_line";
    public static final String HRV_TOUCH_VALUE = "hrv_touch_value";
    public static final String HRV_TOUCH_THUMB = "hrv_touch_thumb";
    public static final String HRV_TOUCH_THUMB_BG = "hrv_touch_thumb_bg";
    public static final String HRV_TOUCH_EMPTY = "hrv_touch_empty";
    /**
     * Ten HRV index keys. The title key is the only one paired with HrvTitleDeployer. The
     * abnormal, cable, light and normal classes are given again to the care_index_week_ keys, and
     * nowhere else.
     */
    public static final String HRV_INDEX_WEEK_ABNORMAL = "hrv_index_week_abnormal";
    public static final String HRV_INDEX_WEEK_CABLE = "hrv_index_week_cable";
    public static final String HRV_INDEX_WEEK_EMPTY = "hrv_index_week_empty";
    public static final String HRV_INDEX_WEEK_LIGHT = "hrv_index_week_light";
    public static final String HRV_INDEX_WEEK_LINE = "hrv_index_week_line";
    public static final String HRV_INDEX_WEEK_NORMAL = "hrv_index_week_normal";
    public static final String HRV_INDEX_WEEK_POINT = "hrv_index_week_point";
    public static final String HRV_INDEX_WEEK_TEXT = "hrv_index_week_text";
    public static final String HRV_INDEX_WEEK_THUMB = "hrv_index_week_thumb";
    public static final String HRV_INDEX_WEEK_TITLE = "hrv_index_week_title";
    /**
     * Eight weekly HRV keys, each reusing an hrv class that other HRV sets also use.
     * HrvEmptyDeployer, for one, is constructed for eight different keys across the static block.
     */
    public static final String HRV_WEEK_TEXT = "hrv_week_text";
    public static final String HRV_WEEK_LINE = "hrv_week_line";
    public static final String HRV_WEEK_VALUE = "hrv_week_value";
    public static final String HRV_WEEK_AVG = "hrv_week_avg";
    public static final String HRV_WEEK_POINT = "hrv_week_point";
    public static final String HRV_WEEK_EMPTY = "hrv_week_empty";
    public static final String HRV_WEEK_THUMB = "hrv_week_thumb";
    public static final String HRV_WEEK_THUMB_BG = "hrv_week_thumb_bg";

    /**
     * Nine SpO2 touch keys using Spo2 classes. The apnea and spo2 classes are reused only by the
     * matching spo2_day_ keys. The text, empty, line, shadow, thumb and thumb-background classes
     * also serve the cardiac-load and other SpO2 sets.
     */
    public static final String SPO2_TOUCH_TEXT = "spo2_touch_text";
    public static final String SPO2_TOUCH_APNEA = "spo2_touch_apnea";
    public static final String SPO2_TOUCH_EMPTY = "spo2_touch_empty";
    public static final String SPO2_TOUCH_LINE = "spo2_touch_line";
    public static final String SPO2_TOUCH_SPO2 = "spo2_touch_spo2";
    public static final String SPO2_TOUCH_SHADOW1 = "spo2_touch_shadow1";
    public static final String SPO2_TOUCH_SHADOW2 = "spo2_touch_shadow2";
    public static final String SPO2_TOUCH_THUMB = "spo2_touch_thumb";
    public static final String SPO2_TOUCH_THUMB_BG = "spo2_touch_thumb_bg";

    /**
     * Fourteen keys that, despite the cardiac_load_ prefix, are all paired with Spo2-package
     * classes. These include the title, the plain and three numbered backgrounds, and the two
     * point backgrounds.
     */
    public static final String CARDIAC_LOAD_TITLE = "cardiac_load_title";
    public static final String CARDIAC_LOAD_TEXT = "cardiac_load_text";
    public static final String CARDIAC_LOAD_EMPTY = "cardiac_load_empty";
    public static final String CARDIAC_LOAD_LINE = "cardiac_load_line";
    public static final String CARDIAC_LOAD_BG = "cardiac_load_bg";
    public static final String CARDIAC_LOAD_BG1 = "cardiac_load_bg1";
    public static final String CARDIAC_LOAD_BG2 = "cardiac_load_bg2";
    public static final String CARDIAC_LOAD_BG3 = "cardiac_load_bg3";
    public static final String CARDIAC_LOAD_SHADOW1 = "cardiac_load_shadow1";
    public static final String CARDIAC_LOAD_SHADOW2 = "cardiac_load_shadow2";
    public static final String CARDIAC_LOAD_THUMB = "cardiac_load_thumb";
    public static final String CARDIAC_LOAD_THUMB_BG = "cardiac_load_thumb_bg";
    /**
     * The Java names end in POINT_BG1 and POINT_BG2, but the values include thumb_, as in
     * cardiac_load_thumb_point_bg1, and the factory receives the value text. The sport, rate and
     * time point keys below follow the same pattern.
     */
    public static final String CARDIAC_LOAD_POINT_BG1 = "cardiac_load_thumb_point_bg1";
    public static final String CARDIAC_LOAD_POINT_BG2 = "cardiac_load_thumb_point_bg2";

    /**
     * The SpO2 sport keys use the same fourteen suffixes as the cardiac-load set, and the static
     * block gives them the same fourteen Spo2 classes, each as a new instance.
     */
    public static final String SPO2_SPORT_TITLE= "spo2_sport_title";
    public static final String SPO2_SPORT_TEXT = "spo2_sport_text";
    public static final String SPO2_SPORT_EMPTY = "spo2_sport_empty";
    public static final String SPO2_SPORT_LINE = "spo2_sport_line";
    public static final String SPO2_SPORT_BG = "spo2_sport_bg";
    public static final String SPO2_SPORT_BG1 = "spo2_sport_bg1";
    public static final String SPO2_SPORT_BG2 = "spo2_sport_bg2";
    public static final String SPO2_SPORT_BG3 = "spo2_sport_bg3";
    public static final String SPO2_SPORT_SHADOW1 = "spo2_sport_shadow1";
    public static final String SPO2_SPORT_SHADOW2 = "spo2_sport_shadow2";
    public static final String SPO2_SPORT_THUMB = "spo2_sport_thumb";
    public static final String SPO2_SPORT_THUMB_BG = "spo2_sport_thumb_bg";
    public static final String SPO2_SPORT_POINT_BG1 = "spo2_sport_thumb_point_bg1";
    public static final String SPO2_SPORT_POINT_BG2 = "spo2_sport_thumb_point_bg2";

    /**
     * Thirteen SpO2 rate keys. There is no bg3 entry, so Spo2Bg3Deployer is given only to the
     * cardiac-load and sport sets.
     */
    public static final String SPO2_RATE_TITLE= "spo2_rate_title";
    public static final String SPO2_RATE_TEXT = "spo2_rate_text";
    public static final String SPO2_RATE_EMPTY = "spo2_rate_empty";
    public static final String SPO2_RATE_LINE = "spo2_rate_line";
    public static final String SPO2_RATE_BG = "spo2_rate_bg";
    public static final String SPO2_RATE_BG1 = "spo2_rate_bg1";
    public static final String SPO2_RATE_BG2 = "spo2_rate_bg2";
    public static final String SPO2_RATE_SHADOW1 = "spo2_rate_shadow1";
    public static final String SPO2_RATE_SHADOW2 = "spo2_rate_shadow2";
    public static final String SPO2_RATE_THUMB = "spo2_rate_thumb";
    public static final String SPO2_RATE_THUMB_BG = "spo2_rate_thumb_bg";
    public static final String SPO2_RATE_POINT_BG1 = "spo2_rate_thumb_point_bg1";
    public static final String SPO2_RATE_POINT_BG2 = "spo2_rate_thumb_point_bg2";

    /**
     * Thirteen SpO2 time keys, laid out exactly like the rate set, with the same Spo2 classes and
     * no third background.
     */
    public static final String SPO2_TIME_TITLE= "spo2_time_title";
    public static final String SPO2_TIME_TEXT = "spo2_time_text";
    public static final String SPO2_TIME_EMPTY = "spo2_time_empty";
    public static final String SPO2_TIME_LINE = "spo2_time_line";
    public static final String SPO2_TIME_BG = "spo2_time_bg";
    public static final String SPO2_TIME_BG1 = "spo2_time_bg1";
    public static final String SPO2_TIME_BG2 = "spo2_time_bg2";
    public static final String SPO2_TIME_SHADOW1 = "spo2_time_shadow1";
    public static final String SPO2_TIME_SHADOW2 = "spo2_time_shadow2";
    public static final String SPO2_TIME_THUMB = "spo2_time_thumb";
    public static final String SPO2_TIME_THUMB_BG = "spo2_time_thumb_bg";
    public static final String SPO2_TIME_POINT_BG1 = "spo2_time_thumb_point_bg1";
    public static final String SPO2_TIME_POINT_BG2 = "spo2_time_thumb_point_bg2";

    /**
     * Five HRV day-touch keys paired with the HRV text, empty, line, value and thumb-background
     * classes. There is no thumb key in this set.
     */
    public static final String HRV_DAY_TOUCH_TEXT= "hrv_day_touch_text";
    public static final String HRV_DAY_TOUCH_EMPTY = "hrv_day_touch_empty";
    public static final String HRV_DAY_TOUCH_LINE = "hrv_day_touch_line";
    public static final String HRV_DAY_TOUCH_VALUE = "hrv_day_touch_value";
    public static final String HRV_DAY_TOUCH_THUMB_BG = "hrv_day_touch_thumb_bg";

    /**
     * Nine SpO2 day keys mirroring the touch set suffix for suffix. The apnea and spo2 entries
     * reuse Spo2ApneaDeployer and Spo2Spo2Deployer, and each of those two classes serves just
     * these two sets.
     */
    public static final String SPO2_DAY_TEXT = "spo2_day_text";
    public static final String SPO2_DAY_APNEA = "spo2_day_apnea";
    public static final String SPO2_DAY_EMPTY = "spo2_day_empty";
    public static final String SPO2_DAY_LINE = "spo2_day_line";
    public static final String SPO2_DAY_SPO2 = "spo2_day_spo2";
    public static final String SPO2_DAY_SHADOW1 = "spo2_day_shadow1";
    public static final String SPO2_DAY_SHADOW2 = "spo2_day_shadow2";
    public static final String SPO2_DAY_THUMB = "spo2_day_thumb";
    public static final String SPO2_DAY_THUMB_BG = "spo2_day_thumb_bg";

    /**
     * Nine care index keys, each paired with the same hrv class as its hrv_index_week_
     * counterpart. There is no title key here, so HrvTitleDeployer stays with the HRV set alone.
     */
    public static final String CARE_INDEX_WEEK_ABNORMAL = "care_index_week_abnormal";
    public static final String CARE_INDEX_WEEK_CABLE = "care_index_week_cable";
    public static final String CARE_INDEX_WEEK_EMPTY = "care_index_week_empty";
    public static final String CARE_INDEX_WEEK_LIGHT = "care_index_week_light";
    public static final String CARE_INDEX_WEEK_LINE = "care_index_week_line";
    public static final String CARE_INDEX_WEEK_NORMAL = "care_index_week_normal";
    public static final String CARE_INDEX_WEEK_POINT = "care_index_week_point";
    public static final String CARE_INDEX_WEEK_TEXT = "care_index_week_text";
    public static final String CARE_INDEX_WEEK_THUMB = "care_index_week_thumb";
    /**
     * Eight care average keys, all backed by hrv classes: average, empty, line, point, text,
     * thumb, thumb background and value.
     */
    public static final String CARE_AVG_WEEK_AVG = "care_avg_week_avg";
    public static final String CARE_AVG_WEEK_EMPTY = "care_avg_week_empty";
    public static final String CARE_AVG_WEEK_LINE = "care_avg_week_line";
    public static final String CARE_AVG_WEEK_POINT = "care_avg_week_point";
    public static final String CARE_AVG_WEEK_TEXT = "care_avg_week_text";
    public static final String CARE_AVG_WEEK_THUMB = "care_avg_week_thumb";
    public static final String CARE_AVG_WEEK_THUMB_BG = "care_avg_week_thumb_bg";
    public static final String CARE_AVG_WEEK_VALUE = "care_avg_week_value";
    /**
     * Six care HRV weekly keys, backed by the hrv empty, line, text, thumb, thumb-background and
     * value classes.
     */
    public static final String CARE_HRV_WEEK_EMPTY = "care_hrv_week_empty";
    public static final String CARE_HRV_WEEK_LINE = "care_hrv_week_line";
    public static final String CARE_HRV_WEEK_TEXT = "care_hrv_week_text";
    public static final String CARE_HRV_WEEK_THUMB = "care_hrv_week_thumb";
    public static final String CARE_HRV_WEEK_THUMB_BG = "care_hrv_week_thumb_bg";
    public static final String CARE_HRV_WEEK_VALUE = "care_hrv_week_value";
    /**
     * Ten OSAHS weekly keys. Each is paired with an Osahs class from the Spo2 package, and none of
     * those ten classes is reused for another key.
     */
    public static final String OSAHS_WEEK_APNEA = "osahs_week_apnea";
    public static final String OSAHS_WEEK_APNEA_NORMAL = "osahs_week_apnea_normal";
    public static final String OSAHS_WEEK_LIGHT = "osahs_week_light";
    public static final String OSAHS_WEEK_MODERATE = "osahs_week_moderate";
    public static final String OSAHS_WEEK_NORMAL = "osahs_week_normal";
    public static final String OSAHS_WEEK_GRAVE = "osahs_week_grave";
    public static final String OSAHS_WEEK_EMPTY = "osahs_week_empty";
    public static final String OSAHS_WEEK_TEXT = "osahs_week_text";
    public static final String OSAHS_WEEK_THUMB = "osahs_week_thumb";
    public static final String OSAHS_WEEK_THUMB_BG = "osahs_week_thumb_bg";

    /**
     * Eleven keys with short, generic values such as circle_bg, color_bg and sleep_ic, paired with
     * stepSleep classes. These are the first registrations in the static block. The background,
     * begin and end classes are reused for the progress keys declared near the top.
     */
    public static final String STEP_SLEEP_CIRCLE_BG = "circle_bg";
    public static final String STEP_SLEEP_CIRCLE_FT = "circle_ft";
    public static final String STEP_SLEEP_COLOR_BG = "color_bg";
    public static final String STEP_SLEEP_COLOR_BG2 = "color_bg2";
    public static final String STEP_SLEEP_COLOR_BEGIN = "color_ft_begin";
    public static final String STEP_SLEEP_COLOR_END = "color_ft_end";
    public static final String STEP_SLEEP_COLOR_BEGIN2 = "color_ft_begin2";
    public static final String STEP_SLEEP_COLOR_END2 = "color_ft_end2";
    public static final String STEP_SLEEP_VALUE = "color_value";
    public static final String STEP_SLEEP_UNIT = "color_unit";
    public static final String STEP_SLEEP_IC = "sleep_ic";

    /**
     * The second of the two "proThumbBgColor" keys. It goes to Spo2ThumbBgDeployer, which makes it
     * the seventh key paired with that class.
     */
    public static final String PRO_THUMB_BG_COLOR = "proThumbBgColor2";

    /**
     * Lorenz value and thumb reuse HrvValueDeployer and HrvThumbDeployer. lorenz_rrn1 is the only
     * key given LorenzRrn1Deployer.
     */
    public static final String LORENZ_VALUE = "lorenz_value";
    public static final String LORENZ_THUMB = "lorenz_thumb";
    public static final String LORENZ_RRN1 = "lorenz_rrn1";

    // Registration happens once, when the class is loaded
    static {
        // Each statement constructs a new deployer and passes it, along with a key, to
        // SkinResDeployerFactory.registerDeployer, in source order. The JVM runs this block once
        // per class loader, under the class-initialization lock, so concurrent first calls to init
        // do not run it twice. If a constructor or factory call throws, initialization fails. The
        // triggering use gets ExceptionInInitializerError, later uses of the class get
        // NoClassDefFoundError, and calls that already ran are not undone here.
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_CIRCLE_BG, new StepSleepCircleBgDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_CIRCLE_FT, new StepSleepCircleFtDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_BG, new StepSleepColorBgDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_BG2, new StepSleepColorBg2Deployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_BEGIN, new StepSleepColorBeginDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_END, new StepSleepColorEndDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_BEGIN2, new StepSleepColorBegin2Deployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_COLOR_END2, new StepSleepColorEnd2Deployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_VALUE, new StepSleepValueDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_UNIT, new StepSleepUnitDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_SLEEP_IC, new StepSleepIcDeployer());
        // Three more instances of the step-sleep color classes. Because every key gets its own
        // object, color_bg and backColor share a class but not an instance.
        SkinResDeployerFactory.registerDeployer(PROGRESS_BG_COLOR, new StepSleepColorBgDeployer());
        SkinResDeployerFactory.registerDeployer(PROGRESS_BEGIN_COLOR, new StepSleepColorBeginDeployer());
        SkinResDeployerFactory.registerDeployer(PROGRESS_END_COLOR, new StepSleepColorEndDeployer());

        // The indicator deployers have nothing to do with the step-sleep group above. Grouping in
        // this block only aids reading, since each statement stands alone and depends on no
        // earlier one.
        SkinResDeployerFactory.registerDeployer(HOME_IND_BG, new HomeIndBgDeployer());
        SkinResDeployerFactory.registerDeployer(HOME_IND_FT, new HomeIndFtDeployer());
        SkinResDeployerFactory.registerDeployer(SETTING_IND_BG, new SettingIndBgDeployer());
        SkinResDeployerFactory.registerDeployer(SETTING_IND_FT, new SettingIndFtDeployer());

        // The stepView classes are constructed once each, for the unprefixed color_ keys only.
        SkinResDeployerFactory.registerDeployer(STEP_NORMAL, new StepViewNormalDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_BEGIN, new StepViewBeginDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_END, new StepViewEndDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_TEXT, new StepViewTextDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_EMPTY, new StepViewEmptyDeployer());
        // Touch step keys come first, and the care step keys then reuse seven of the same classes
        // with fresh instances. Adding a touch key does not add a care key; each set must be
        // edited separately.
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_NORMAL, new StepTouchNormalDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_BEGIN, new StepTouchBeginDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_END, new StepTouchEndDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_TEXT, new StepTouchTextDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_EMPTY, new StepTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_THUMB, new StepTouchThumbDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_STEP_THUMB_BG, new StepTouchThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(TOUCH_THUMB_IMG, new StepTouchImgDeployer());
        // The care set's last statement pairs step_color_thumb_text with
        // StepTouchThumbTextDeployer, the one class in this set with no touch counterpart.
        SkinResDeployerFactory.registerDeployer(CARE_STEP_NORMAL, new StepTouchNormalDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_BEGIN, new StepTouchBeginDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_END, new StepTouchEndDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_TEXT, new StepTouchTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_EMPTY, new StepTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_THUMB, new StepTouchThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_THUMB_BG, new StepTouchThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_STEP_THUMB_TEXT, new StepTouchThumbTextDeployer());

        // The plain sleep-view classes. The awake and eye-move classes constructed here are
        // constructed again later for the touch, week and month keys.
        SkinResDeployerFactory.registerDeployer(SLEEP_AWAKE, new SleepViewAwakeDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_EYE_MOVE, new SleepViewEyeMoveDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_LIGHT, new SleepViewLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_DEEP, new SleepViewDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_EMPTY, new SleepViewEmptyDeployer());

        // Heart-rate and blood-pressure view keys are registered together. The BPView high2 and
        // low2 objects created here are the first of four instances of each class.
        SkinResDeployerFactory.registerDeployer(HR_BG, new HRViewBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TEXT, new HRViewTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_EMPTY, new HRViewEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_VALUE, new HRViewValueDeployer());
        SkinResDeployerFactory.registerDeployer(BP_HIGH, new BPViewHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_LOW, new BPViewLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_HIGH2, new BPViewHigh2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_LOW2, new BPViewLow2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_TEXT, new BPViewTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_EMPTY, new BPViewEmptyDeployer());

        // Four sport indicator and progress keys, each with a distinct class.
        SkinResDeployerFactory.registerDeployer(SPORT_IND_BG, new SportIndBgDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_IND_FT, new SportIndFtDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_PRO_START, new SportProStartDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_PRO_END, new SportProEndDeployer());

        // The sport statistics keys are registered tag first and select drawable last. The order
        // is irrelevant, because each statement is independent.
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_TAG, new SportTagColorDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_NOR, new SportStatNorDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_SEL, new SportStatSelDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_MASK, new SportStatMaskDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_TEXT, new SportStatTextDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_SELECT_TEXT, new SportStatSelectTextDeployer());
        SkinResDeployerFactory.registerDeployer(SPORT_STAT_SELECT_DRAWABLE, new SportSelectImgDeployer());

        // The plank statistics block repeats the sport block statement for statement, using plank
        // classes. Nothing here ties the two sets together, so keeping them alike means editing
        // both lists.
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_TAG, new PlankTagColorDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_NOR, new PlankStatNorDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_SEL, new PlankStatSelDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_MASK, new PlankStatMaskDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_TEXT, new PlankStatTextDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_SELECT_TEXT, new PlankStatSelectTextDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_STAT_SELECT_DRAWABLE, new PlankSelectImgDeployer());

        // The band metrics are registered as text, line and bottom for each metric. That gives
        // eighteen distinct classes constructed once each.
        SkinResDeployerFactory.registerDeployer(STEP_TEXT_COLOR, new BandStepTextDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_LINE_COLOR, new BandStepLineDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_BOTTOM_COLOR, new BandStepBottomDeployer());
        SkinResDeployerFactory.registerDeployer(STRIDE_TEXT_COLOR, new BandStrideTextDeployer());
        SkinResDeployerFactory.registerDeployer(STRIDE_LINE_COLOR, new BandStrideLineDeployer());
        SkinResDeployerFactory.registerDeployer(STRIDE_BOTTOM_COLOR, new BandStrideBottomDeployer());
        SkinResDeployerFactory.registerDeployer(DISTANCE_TEXT_COLOR, new BandDistanceTextDeployer());
        SkinResDeployerFactory.registerDeployer(DISTANCE_LINE_COLOR, new BandDistanceLineDeployer());
        SkinResDeployerFactory.registerDeployer(DISTANCE_BOTTOM_COLOR, new BandDistanceBottomDeployer());
        SkinResDeployerFactory.registerDeployer(CALORIE_TEXT_COLOR, new BandCalorieTextDeployer());
        SkinResDeployerFactory.registerDeployer(CALORIE_LINE_COLOR, new BandCalorieLineDeployer());
        SkinResDeployerFactory.registerDeployer(CALORIE_BOTTOM_COLOR, new BandCalorieBottomDeployer());
        SkinResDeployerFactory.registerDeployer(RATE_TEXT_COLOR, new BandRateTextDeployer());
        SkinResDeployerFactory.registerDeployer(RATE_LINE_COLOR, new BandRateLineDeployer());
        SkinResDeployerFactory.registerDeployer(RATE_BOTTOM_COLOR, new BandRateBottomDeployer());
        SkinResDeployerFactory.registerDeployer(JOULE_TEXT_COLOR, new BandJouleTextDeployer());
        SkinResDeployerFactory.registerDeployer(JOULE_LINE_COLOR, new BandJouleLineDeployer());
        SkinResDeployerFactory.registerDeployer(JOULE_BOTTOM_COLOR, new BandJouleBottomDeployer());

        // The find-device background class is constructed only for fillColor.
        SkinResDeployerFactory.registerDeployer(fill_COLOR, new FindDeviceBgDeployer());

        // The circle and cover keys each get a class from their own package, circleView and
        // circularCover.
        SkinResDeployerFactory.registerDeployer(CIRCLE_COLOR, new CircleViewColorDeployer());
        SkinResDeployerFactory.registerDeployer(COVER_COLOR, new CoverColorDeployer());

        // The nine weightList keys are registered here; the last one, weight_text_color, takes its
        // class from weightStatus.
        SkinResDeployerFactory.registerDeployer(WEIGHT_LINE_COLOR, new WeightLineColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_POINT_COLOR, new WeightPointColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_POINT_COLOR2, new WeightPoint2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_BEGIN_COLOR, new WeightBeginColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_END_COLOR, new WeightEndColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_BG_COLOR, new WeightBgColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_DASH_COLOR, new WeightDashColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_TARGET_COLOR, new WeightTargetColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_TEXT_COLOR, new WeightTextColorDeployer());

        // The step progress thumb and background keys, each with its own stepPro class.
        SkinResDeployerFactory.registerDeployer(STEP_PRO_THUMB, new StepProThumbDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_PRO_BG, new StepProBgDeployer());

        // The weekly step set: eleven stepWeek classes constructed once each for the step_week_
        // keys.
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_TEXT, new StepWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_LABEL, new StepWeekLabelDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_EMPTY, new StepWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_LINE, new StepWeekLineDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_THUMB, new StepWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_THUMB_BG, new StepWeekThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_PATH, new StepWeekPathDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_BEGIN, new StepWeekBeginDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_END, new StepWeekEndDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_POINT_OUT, new StepWeekOutDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_WEEK_POINT_IN, new StepWeekInDeployer());
        // The same eleven classes are constructed again for the care_week_ keys, in the same order
        // as above.
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_TEXT, new StepWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_LABEL, new StepWeekLabelDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_EMPTY, new StepWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_LINE, new StepWeekLineDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_THUMB, new StepWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_THUMB_BG, new StepWeekThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_PATH, new StepWeekPathDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_BEGIN, new StepWeekBeginDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_END, new StepWeekEndDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_POINT_OUT, new StepWeekOutDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_WEEK_POINT_IN, new StepWeekInDeployer());

        // The monthly step set: eleven stepMonth classes for the step_month_ keys.
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_TEXT, new StepMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_LABEL, new StepMonthLabelDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_EMOTY, new StepMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_LINE, new StepMonthLineDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_THUMB, new StepMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_THUMB_BG, new StepMonthThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_PATH, new StepMonthPathDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_BEGIN, new StepMonthBeginDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_END, new StepMonthEndDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_POINT_OUT, new StepMonthOutDeployer());
        SkinResDeployerFactory.registerDeployer(STEP_MONTH_POINT_IN, new StepMonthInDeployer());
        // The monthly care keys receive second instances of the eleven stepMonth classes.
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_TEXT, new StepMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_LABEL, new StepMonthLabelDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_EMOTY, new StepMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_LINE, new StepMonthLineDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_THUMB, new StepMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_THUMB_BG, new StepMonthThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_PATH, new StepMonthPathDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_BEGIN, new StepMonthBeginDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_END, new StepMonthEndDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_POINT_OUT, new StepMonthOutDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_MONTH_POINT_IN, new StepMonthInDeployer());

        // The sleep touch keys come first. The eye-move key takes SleepViewEyeMoveDeployer, which
        // gives that class its second instance.
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_AWAKE, new SleepTouchAwakeDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_EYE_MOVE, new SleepViewEyeMoveDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_LIGHT, new SleepTouchLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_DEEP, new SleepTouchDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_EMPTY, new SleepTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_TOUCH_THUMB_BG, new SleepTouchThumbBgDeployer());
        // The sleep percent keys are registered in the middle of the sleep-touch group. They use
        // their own sleepPercent classes and share nothing with the touch keys.
        SkinResDeployerFactory.registerDeployer(SLEEP_EMPTY_COLOR, new SleepPercentEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_DEEP_COLOR, new SleepPercentDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_LIGHT_COLOR, new SleepPercentLightDeployer());

        // The care sleep keys reuse five sleepTouch classes and add SleepTouchThumbDeployer for
        // the thumb key.
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_AWAKE, new SleepTouchAwakeDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_LIGHT, new SleepTouchLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_DEEP, new SleepTouchDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_EMPTY, new SleepTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_THUMB, new SleepTouchThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_THUMB_BG, new SleepTouchThumbBgDeployer());

        // The weekly sleep keys: light and deep go to sleepWeek classes, while eye-move and awake
        // go to sleep-view classes, before text, empty, line and the thumbs.
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_LIGHT, new SleepWeekLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_EYE_MOVE, new SleepViewEyeMoveDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_AWAKE, new SleepViewAwakeDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_DEEP, new SleepWeekDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_TEXT, new SleepWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_EMPTY, new SleepWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_LINE, new SleepWeekLineDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_THUMB, new SleepWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_WEEK_THUMB_BG, new SleepWeekThumbBgDeployer());

        // The care weekly sleep keys: six more sleepWeek instances, one per key.
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_LIGHT, new SleepWeekLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_DEEP, new SleepWeekDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_TEXT, new SleepWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_EMPTY, new SleepWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_THUMB, new SleepWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_WEEK_THUMB_BG, new SleepWeekThumbBgDeployer());

        // The monthly sleep keys mix sleepMonth classes with the plain awake and eye-move classes,
        // as the weekly set does.
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_LIGHT, new SleepMonthLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_AWAKE, new SleepViewAwakeDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_EYE_MOVE, new SleepViewEyeMoveDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_DEEP, new SleepMonthDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_TEXT, new SleepMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_EMPTY, new SleepMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_LINE, new SleepMonthLineDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_THUMB, new SleepMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_MONTH_THUMB_BG, new SleepMonthThumbBgDeployer());

        // The care monthly sleep keys: six further sleepMonth instances.
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_LIGHT, new SleepMonthLightDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_DEEP, new SleepMonthDeepDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_TEXT, new SleepMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_EMPTY, new SleepMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_THUMB, new SleepMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SLEEP_CARE_MONTH_THUMB_BG, new SleepMonthThumbBgDeployer());

        // Eleven heart-rate touch keys, each paired with the HrTouch class of matching name.
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_BG, new HRTouchBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_TEXT, new HRTouchTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_EMPTY, new HRTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_LINE, new HRTouchLineDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_AVG, new HRTouchAvgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_AVG_IMG, new HRTouchAvgImgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_AVG_IMG2, new HRTouchAvgImg2Deployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_AVG_BG, new HRTouchAvgBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_THUMB, new HRTouchThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_THUMB_BG, new HRTouchThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_TOUCH_VALUE, new HRTouchValueDeployer());

        // The first nine care keys reuse HRTouch classes, in the same order as the touch block.
        SkinResDeployerFactory.registerDeployer(HR_CARE_BG, new HRTouchBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_TEXT, new HRTouchTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_EMPTY, new HRTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_LINE, new HRTouchLineDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_AVG, new HRTouchAvgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_AVG_IMG, new HRTouchAvgImgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_AVG_BG, new HRTouchAvgBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_THUMB, new HRTouchThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_THUMB_BG, new HRTouchThumbBgDeployer());
        // The ten CareHr deployers are constructed here, each for exactly one care key.
        SkinResDeployerFactory.registerDeployer(HR_CARE_LIMIT, new CareHrLimitDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_ANAEROBIC, new CareHrAnaerobicDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_AEROBIC, new CareHrAerobicDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_BURN_FAT, new CareHrBurnFatDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WARM_UP, new CareHrWarmUpDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_NORMAL, new CareHrNormalDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_BEGIN, new CareHrBeginDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_END, new CareHrEndDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_POINT_BG1, new CareHrPointBg1Deployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_POINT_BG2, new CareHrPointBg2Deployer());
        // hr_care_value is registered apart from the other reused HRTouch keys, after the CareHr
        // group. It takes HRTouchValueDeployer, that class's second instance.
        SkinResDeployerFactory.registerDeployer(HR_CARE_VALUE, new HRTouchValueDeployer());

        // Landscape heart-rate keys. The average-image key in this group takes an HRTouch class
        // rather than an HrLand one.
        SkinResDeployerFactory.registerDeployer(HR_LAND_BG, new HRLandBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_TEXT, new HRLandTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_EMPTY, new HRLandEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_LINE, new HRLandLineDeployer());
        // This is the third HRTouchAvgImgDeployer instance, after the touch and care average-image
        // keys.
        SkinResDeployerFactory.registerDeployer(HR_LAND_AVG_IMG, new HRTouchAvgImgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_AVG, new HRLandAvgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_AVG_BG, new HRLandAvgBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_THUMB, new HRLandThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_THUMB_BG, new HRLandThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(HR_LAND_VALUE, new HRLandValueDeployer());

        // The weekly heart-rate keys: eight HrWeek classes constructed once each for the plain
        // weekly set.
        SkinResDeployerFactory.registerDeployer(HR_WEEK_TEXT, new HRWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_LABEL, new HRWeekLabelDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_EMPTY, new HRWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_LINE, new HRWeekLineDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_BEGIN, new HRWeekBeginDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_END, new HRWeekEndDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_THUMB, new HRWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_WEEK_THUMB_BG, new HRWeekThumbBgDeployer());
        // The six care weekly heart-rate keys, with no label or line entries.
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_TEXT, new HRWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_EMPTY, new HRWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_BEGIN, new HRWeekBeginDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_END, new HRWeekEndDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_THUMB, new HRWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_WEEK_THUMB_BG, new HRWeekThumbBgDeployer());

        // The monthly heart-rate keys: eight HrMonth classes for the plain monthly set.
        SkinResDeployerFactory.registerDeployer(HR_MONTH_TEXT, new HRMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_lABEL, new HRMonthLabelDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_EMPTY, new HRMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_LINE, new HRMonthLineDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_BEGIN, new HRMonthBeginDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_END, new HRMonthEndDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_THUMB, new HRMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_MONTH_THUMB_BG, new HRMonthThumbBgDeployer());
        // The six care monthly heart-rate keys, mirroring the care weekly set.
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_TEXT, new HRMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_EMPTY, new HRMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_BEGIN, new HRMonthBeginDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_END, new HRMonthEndDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_THUMB, new HRMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HR_CARE_MONTH_THUMB_BG, new HRMonthThumbBgDeployer());

        // Both left-side keys receive CareLeftBPTextDeployer, one instance each.
        SkinResDeployerFactory.registerDeployer(Bp_LEFT_COLOR, new CareLeftBPTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_Bp_LEFT_COLOR, new CareLeftBPTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_HIGH, new BPTouchHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_LOW, new BPTouchLowDeployer());
        // The touch high2 and low2 keys take the BPView classes, the second instance of each.
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_HIGH2, new BPViewHigh2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_LOW2, new BPViewLow2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_TEXT, new BPTouchTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_EMPTY, new BPTouchEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_LINE, new BPTouchLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_TOUCH_THUMB_BG, new BPTouchThumbBgDeployer());
        // The bp_care_ keys: ten careBp classes constructed for the first of three times.
        SkinResDeployerFactory.registerDeployer(BP_CARE_TEXT, new CareBPTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_EMPTY, new CareBPEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_HIGH, new CareBPHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_LOW, new CareBPLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_HIGH_LINE, new CareBPHighLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_LOW_LINE, new CareBPLowLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_HIGH_BG, new CareBPHighBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_LOW_BG, new CareBPLowBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_THUMB, new CareBPThumbDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_THUMB_BG, new CareBPThumbBgDeployer());

        // The weekly blood-pressure keys. Eight use BpWeek classes and two use the shared BPView
        // classes.
        SkinResDeployerFactory.registerDeployer(BP_WEEK_HIGH, new BPWeekHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_LOW, new BPWeekLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_HIGH2, new BPViewHigh2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_LOW2, new BPViewLow2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_TEXT, new BPWeekTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_LABEL, new BPWeekLabelDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_EMPTY, new BPWeekEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_LINE, new BPWeekLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_THUMB, new BPWeekThumbDeployer());
        SkinResDeployerFactory.registerDeployer(BP_WEEK_THUMB_BG, new BPWeekThumbBgDeployer());
        // The care weekly blood-pressure keys: the second construction of each CareBP class.
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_TEXT, new CareBPTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_EMPTY, new CareBPEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_HIGH, new CareBPHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_LOW, new CareBPLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_HIGH_LINE, new CareBPHighLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_LOW_LINE, new CareBPLowLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_HIGH_BG, new CareBPHighBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_LOW_BG, new CareBPLowBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_THUMB, new CareBPThumbDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_WEEK_THUMB_BG, new CareBPThumbBgDeployer());

        // The monthly blood-pressure keys. High2 and low2 here are the fourth and last BPView
        // instances.
        SkinResDeployerFactory.registerDeployer(BP_MONTH_HIGH, new BPMonthHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_LOW, new BPMonthLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_HIGH2, new BPViewHigh2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_LOW2, new BPViewLow2Deployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_TEXT, new BPMonthTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_LABEL, new BPMonthLabelDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_EMPTY, new BPMonthEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_LINE, new BPMonthLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_THUMB, new BPMonthThumbDeployer());
        SkinResDeployerFactory.registerDeployer(BP_MONTH_THUMB_BG, new BPMonthThumbBgDeployer());
        // The care monthly blood-pressure keys: the third and last construction of each CareBP
        // class.
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_TEXT, new CareBPTextDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_EMPTY, new CareBPEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_HIGH, new CareBPHighDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_LOW, new CareBPLowDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_HIGH_LINE, new CareBPHighLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_LOW_LINE, new CareBPLowLineDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_HIGH_BG, new CareBPHighBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_LOW_BG, new CareBPLowBgDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_THUMB, new CareBPThumbDeployer());
        SkinResDeployerFactory.registerDeployer(BP_CARE_MONTH_THUMB_BG, new CareBPThumbBgDeployer());

        // The calendar keys: thirteen calendar classes, each constructed once.
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_SELECT, new CalendarSelectColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_WEEK_DAY, new CalendarWeekDayColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_WEEK_NUM, new CalendarWeekNumColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_PAST_DAY, new CalendarPastDayColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_DAY1, new CalendarDay1ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_DAY2, new CalendarDay2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT1, new CalendarPoint1ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT1_2, new CalendarPoint1_2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT2, new CalendarPoint2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT2_2, new CalendarPoint2_2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT3, new CalendarPoint3ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_POINT3_2, new CalendarPoint3_2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(CALENDAR_COLOR_DRIVER, new CalendarDriverColorDeployer());

        // The female-calendar keys: eleven calendar-package classes, each constructed once.
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_WEEK_DAY, new FemaleCalendarDayDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_WEEK_NUM, new FemaleCalendarNumDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_LINE, new FemaleCalendarLineDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_MENSTRUAL, new FemaleCalendarMensDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_FORECAST_MENSTURAL, new FemaleCalendarForMensDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_SAFE, new FemaleCalendarSafeDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_OVULATORY, new FemaleCalendarOvulDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_TEXT, new FemaleCalendarTextDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_SELECT, new FemaleCalendarSelectDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_SELECT_TEXT, new FemaleCalendarSelectTextDeployer());
        SkinResDeployerFactory.registerDeployer(FEMALE_CAL_OVULATION_SELECT_IMG, new FemaleCalendarOvuSelDeployer());

        // The picker text key is registered on its own.
        SkinResDeployerFactory.registerDeployer(PICKER_TEXT_COLOR, new PickerTextDeployer());

        // The four GPS keys, each with its own mapGps class.
        SkinResDeployerFactory.registerDeployer(GPS_BG_COLOR, new MapGpsBgDeployer());
        SkinResDeployerFactory.registerDeployer(GPS_TEXT_COLOR, new MapGpsTextDeployer());
        SkinResDeployerFactory.registerDeployer(GPS_POINT_BG_COLOR, new MapGpsPointBgDeployer());
        SkinResDeployerFactory.registerDeployer(GPS_POINT_FT_COLOR, new MapGpsPointFtDeployer());

        // The three move keys, each with its own MoveUnlock class.
        SkinResDeployerFactory.registerDeployer(MOVE_BG, new MoveBgDeployer());
        SkinResDeployerFactory.registerDeployer(MOVE_THUMB, new MoveThumbDeployer());
        SkinResDeployerFactory.registerDeployer(MOVE_UNLOCK, new MoveUnlockDeployer());

        // The three plank progress keys.
        SkinResDeployerFactory.registerDeployer(PLANK_BEGIN, new PlankBeginDeployer());
        SkinResDeployerFactory.registerDeployer(PLANK_PROGRESS1, new PlankProgress1Deployer());
        SkinResDeployerFactory.registerDeployer(PLANK_PROGRESS2, new PlankProgress2Deployer());

        // The light keys receive the customSeek classes, in the order background, foreground,
        // thumb background.
        SkinResDeployerFactory.registerDeployer(LIGHT_BG, new SeekBgDeployer());
        SkinResDeployerFactory.registerDeployer(LIGHT_FT, new SeekFtDeployer());
        SkinResDeployerFactory.registerDeployer(LIGHT_THUMB_BG, new SeekThumbBgDeployer());

        // The four upgrade progress keys, using the progress_ values rather than the camelCase
        // progress keys.
        SkinResDeployerFactory.registerDeployer(PROGRESS_BG, new UpgradeBgDeployer());
        SkinResDeployerFactory.registerDeployer(PROGRESS_FT, new UpgradeFtDeployer());
        SkinResDeployerFactory.registerDeployer(PROGRESS_TEXT, new UpgradeTextDeployer());
        SkinResDeployerFactory.registerDeployer(PROGRESS_IN, new UpgradeInDeployer());

        // The scan and border keys. The point key's class is from scanStatus, laser and corner
        // come from scan, and the side key goes to contractSide.
        SkinResDeployerFactory.registerDeployer(POINT_COLOR, new ScanPointDeployer());
        SkinResDeployerFactory.registerDeployer(CORNER_COLOR, new ScanCornerDeployer());
        SkinResDeployerFactory.registerDeployer(LASER_COLOR, new ScanLaserDeployer());
        SkinResDeployerFactory.registerDeployer(RIV_BORDER_COLOR, new RoundedBorderColorDeployer());
        SkinResDeployerFactory.registerDeployer(SIDE_COLOR, new ContractSideColorDeployer());

        // The HRV keys. Several classes here, such as HrvTextDeployer and HrvAvgDeployer, are
        // constructed for more than one key in this one group.
        SkinResDeployerFactory.registerDeployer(HRV_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_VALUE, new HrvValueDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_AVG_TEXT, new HrvAvgDeployer());
        // hrv_avg_bg_img gets the heart-rate touch class HRTouchAvgImg2Deployer, its second
        // instance.
        SkinResDeployerFactory.registerDeployer(HRV_AVG_BG, new HRTouchAvgImg2Deployer());
        SkinResDeployerFactory.registerDeployer(HRV_AVG_BG_TEXT, new HrvAvgDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_LEFT_COLOR, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_VALUE, new HrvValueDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_THUMB, new HrvThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_THUMB_BG, new HrvThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_TOUCH_EMPTY, new HrvEmptyDeployer());
        // The index text key is registered inside the HRV group even though it is declared among
        // the weight keys.
        SkinResDeployerFactory.registerDeployer(INDEX_TEXT_COLOR, new HrvIndexTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_TITLE, new HrvTitleDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_ABNORMAL, new HrvAbnormalDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_CABLE, new HrvCableDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_LIGHT, new HrvLightDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_NORMAL, new HrvNormalDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_POINT, new HrvPointDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_INDEX_WEEK_THUMB, new HrvThumbDeployer());
        // The weekly HRV keys close this group, with eight more hrv-class instances.
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_VALUE, new HrvValueDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_AVG, new HrvAvgDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_POINT, new HrvPointDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_THUMB, new HrvThumbDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_WEEK_THUMB_BG, new HrvThumbBgDeployer());


        // The SpO2 touch keys: nine Spo2 classes, each constructed for the first time here.
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_APNEA, new Spo2ApneaDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_SPO2, new Spo2Spo2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TOUCH_THUMB_BG, new Spo2ThumbBgDeployer());

        // The cardiac-load keys: fourteen Spo2 classes, including the first Spo2TitleDeployer,
        // Spo2BgDeployer and numbered background instances.
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_TITLE, new Spo2TitleDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_BG, new Spo2BgDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_BG1, new Spo2Bg1Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_BG2, new Spo2Bg2Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_BG3, new Spo2Bg3Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_THUMB_BG, new Spo2ThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_POINT_BG1, new Spo2PointBg1Deployer());
        SkinResDeployerFactory.registerDeployer(CARDIAC_LOAD_POINT_BG2, new Spo2PointBg2Deployer());

        // The SpO2 sport keys, following the cardiac-load statements one for one with new
        // instances.
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_TITLE, new Spo2TitleDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_BG, new Spo2BgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_BG1, new Spo2Bg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_BG2, new Spo2Bg2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_BG3, new Spo2Bg3Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_THUMB_BG, new Spo2ThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_POINT_BG1, new Spo2PointBg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_SPORT_POINT_BG2, new Spo2PointBg2Deployer());

        // The SpO2 rate keys: thirteen statements, with no Bg3 deployer.
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_TITLE, new Spo2TitleDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_BG, new Spo2BgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_BG1, new Spo2Bg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_BG2, new Spo2Bg2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_THUMB_BG, new Spo2ThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_POINT_BG1, new Spo2PointBg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_RATE_POINT_BG2, new Spo2PointBg2Deployer());

        // The SpO2 time keys: thirteen statements, matching the rate block.
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_TITLE, new Spo2TitleDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_BG, new Spo2BgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_BG1, new Spo2Bg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_BG2, new Spo2Bg2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_THUMB_BG, new Spo2ThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_POINT_BG1, new Spo2PointBg1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_TIME_POINT_BG2, new Spo2PointBg2Deployer());

        // The HRV day-touch keys: five more hrv-class instances.
        SkinResDeployerFactory.registerDeployer(HRV_DAY_TOUCH_TEXT,new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_DAY_TOUCH_EMPTY,new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_DAY_TOUCH_LINE,new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_DAY_TOUCH_VALUE,new HrvValueDeployer());
        SkinResDeployerFactory.registerDeployer(HRV_DAY_TOUCH_THUMB_BG,new HrvThumbBgDeployer());

        // The SpO2 day keys, built from the same nine classes as the touch block.
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_TEXT, new Spo2TextDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_APNEA, new Spo2ApneaDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_EMPTY, new Spo2EmptyDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_LINE, new Spo2LineDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_SPO2, new Spo2Spo2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_SHADOW1, new Spo2Shadow1Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_SHADOW2, new Spo2Shadow2Deployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_THUMB, new Spo2ThumbDeployer());
        SkinResDeployerFactory.registerDeployer(SPO2_DAY_THUMB_BG, new Spo2ThumbBgDeployer());

        // The care index keys: nine hrv classes, in the order abnormal, cable, empty, light, line,
        // normal, point, text, thumb.
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_ABNORMAL, new HrvAbnormalDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_CABLE, new HrvCableDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_LIGHT, new HrvLightDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_NORMAL, new HrvNormalDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_POINT, new HrvPointDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_INDEX_WEEK_THUMB, new HrvThumbDeployer());
        // The care average keys: eight hrv-class instances, starting with HrvAvgDeployer.
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_AVG, new HrvAvgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_POINT, new HrvPointDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_THUMB, new HrvThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_THUMB_BG, new HrvThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_AVG_WEEK_VALUE, new HrvValueDeployer());
        // The care HRV weekly keys: six hrv-class instances.
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_EMPTY, new HrvEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_LINE, new HrvLineDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_TEXT, new HrvTextDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_THUMB, new HrvThumbDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_THUMB_BG, new HrvThumbBgDeployer());
        SkinResDeployerFactory.registerDeployer(CARE_HRV_WEEK_VALUE, new HrvValueDeployer());
        // The OSAHS keys: ten Osahs classes, each constructed for one key.
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_APNEA, new OsahsApneaDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_APNEA_NORMAL, new OsahsApneaNormalDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_EMPTY, new OsahsEmptyDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_GRAVE, new OsahsGraveDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_LIGHT, new OsahsLightDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_MODERATE, new OsahsModerateDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_NORMAL, new OsahsNormalDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_TEXT, new OsahsTextDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_THUMB, new OsahsThumbDeployer());
        SkinResDeployerFactory.registerDeployer(OSAHS_WEEK_THUMB_BG, new OsahsThumbBgDeployer());

        // proThumbBgColor2 takes Spo2ThumbBgDeployer; stepPro classes are not involved.
        SkinResDeployerFactory.registerDeployer(PRO_THUMB_BG_COLOR, new Spo2ThumbBgDeployer());

        //Hrv
        SkinResDeployerFactory.registerDeployer(LORENZ_VALUE, new HrvValueDeployer());
        // The Lorenz thumb key receives HrvThumbDeployer, like the other HRV thumb keys.
        SkinResDeployerFactory.registerDeployer(LORENZ_THUMB, new HrvThumbDeployer());
        SkinResDeployerFactory.registerDeployer(LORENZ_RRN1, new LorenzRrn1Deployer());

        //weight
        SkinResDeployerFactory.registerDeployer(WEIGHT_TEXT, new WeightStatTextColorDeployer());
        // The weight statistics keys, continued. Each weightStatistics class is constructed once,
        // except the target class.
        SkinResDeployerFactory.registerDeployer(WEIGHT_LINE, new WeightStatLineColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_TARGET, new WeightStatTargetColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_VALUE, new WeightStatValueColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_CABLE, new WeightStatCableColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_EMPTY, new WeightStatEmptyColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_THUMB_BG, new WeightStatThumbBgColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_SHADOW1, new WeightStatShadow1ColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_SHADOW2, new WeightStatShadow2ColorDeployer());
        SkinResDeployerFactory.registerDeployer(WEIGHT_POINT, new WeightStatPointColorDeployer());
        // weight_left_target takes a second WeightStatTargetColorDeployer instance.
        SkinResDeployerFactory.registerDeployer(WEIGHT_LEFT_TARGET, new WeightStatTargetColorDeployer());

        // The ECG keys: seven statements using five classes, with the preview grid and preview
        // line reusing the main ECG classes.
        SkinResDeployerFactory.registerDeployer(GRID_COLOR, new EcgGridDeployer());
        SkinResDeployerFactory.registerDeployer(WIDE_GRID_COLOR, new EcgWideGridDeployer());
        SkinResDeployerFactory.registerDeployer(ECG_COLOR, new EcgColorDeployer());
        // The preview text key takes EcgTextColorDeployer, while the ECG text key on the next line
        // takes EcgTextDeployer.
        SkinResDeployerFactory.registerDeployer(PREVIEW_TEXT_COLOR, new EcgTextColorDeployer());
        SkinResDeployerFactory.registerDeployer(ECG_TEXT_COLOR, new EcgTextDeployer());
        SkinResDeployerFactory.registerDeployer(PREVIEW_GRID_COLOR, new EcgWideGridDeployer());
        SkinResDeployerFactory.registerDeployer(PREVIEW_ECG_COLOR, new EcgColorDeployer());

        // The last statement of the static block. If any earlier statement throws, this key is
        // never passed to the factory.
        SkinResDeployerFactory.registerDeployer(INNER_COLOR, new InnerColorDeployer());

    }

    // Calling this only forces the class to load, which runs the registration above
    public static void init() {}
}
