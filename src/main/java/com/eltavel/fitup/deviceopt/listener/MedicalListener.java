/*
 * Single-method callback that receives one Medical object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Medical;

public interface MedicalListener {
    void onMedical(Medical medical);
}
