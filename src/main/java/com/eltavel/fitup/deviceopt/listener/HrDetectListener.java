/*
 * Success delivers an HrDetect object; failure carries no data.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.HrDetect;

public interface HrDetectListener {

    void onSuccess(HrDetect HrDetect);

    void onFail();

}
