/*
 * Single-method callback that receives one Meeting object.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.Meeting;

public interface MeetingListener {
    void onMeeting(Meeting meeting);
}
