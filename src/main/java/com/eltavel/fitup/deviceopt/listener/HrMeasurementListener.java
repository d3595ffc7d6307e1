/*
 * Callbacks for HeartRate readings, plus success or failure of stopping a measurement.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HeartRate;

public interface HrMeasurementListener {

    void onHrMeasurement(HeartRate heartRate);

    void onStopSuccess();

    void onStopFail();
}
