package com.eltavel.fitup.health.model;

import com.eltavel.fitup.login.model.SubUserInfo;

/**
 * A family member card of the home page: the member and today's steps against the goal.
 */
public class HomeSubUserNotify {
    /**
     * Null until set.
     */
    private SubUserInfo subUserInfo;
    private int curStep;
    /**
     * Stays 0 if never set, so a ratio such as curStep / stepGoal would divide by zero.
     */
    private int stepGoal;

    public SubUserInfo getSubUserInfo() {
        return subUserInfo;
    }

    public void setSubUserInfo(SubUserInfo subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }
}
