/*
 * Describes a countdown timer: whether it is open, whether the app or the band counts down, and
 * two second counts whose meaning depends on those flags. It also records which counting modes the
 * band allows and whether the last operation succeeded. There is no constructor, so every field
 * starts at false, 0 or null until its setter runs.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.enums.ECountDownStatus;

public class TimerData {
    /**
     * No default value, so this is null until setStatus is called.
     */
    private ECountDownStatus status;
    private boolean isOpen; //true  开启计时器    false  关闭计时器
    private boolean countByApp; //true  APP倒计时   false  手环倒计时
    private int timerSeconds;   //开启计时器时，这里是原始值  关闭计时器时，这里是剩余的时间
    private int countSeconds;  //true  APP倒计时时，这里是实时的倒计时  false  手环倒计时时，这里是总共的时间

    /**
     * Both support flags default to false, so an instance that is never filled in reports neither
     * counting mode as allowed.
     */
    private boolean supportAutoCount; //true  设备可以允许APP倒计时
    private boolean supportNormalCount; //true  设备可以允许手环本身倒计时


    /**
     * Defaults to false, so an instance whose setter was never called reports the operation as
     * failed.
     */
    private boolean isOperateSuccess;

    public boolean isOperateSuccess() {
        return isOperateSuccess;
    }

    /**
     * Accessors drop the is prefix in JavaBeans boolean style; setOperateSuccess(true) sets
     * isOperateSuccess.
     */
    public void setOperateSuccess(boolean operateSuccess) {
        isOperateSuccess = operateSuccess;
    }

    /**
     *
     * @return 获取状态
     */
    public ECountDownStatus getStatus() {
        return status;
    }



    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }


    /**
     *
     * @return 获取计时器是否开启    true是开启，false是关闭
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Same naming pattern: setOpen and isOpen read and write the isOpen field.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     *
     * @return  true  APP倒计时   false  手环倒计时
     */
    public boolean isCountByApp() {
        return countByApp;
    }

    public void setCountByApp(boolean countByApp) {
        this.countByApp = countByApp;
    }


    /**
     *
     * @return 开启计时器时，这里是原始值  关闭计时器时，这里是剩余的时间
     */
    public int getTimerSeconds() {
        // Read together with isOpen, since the meaning of this number changes with that flag.
        return timerSeconds;
    }


    public void setTimerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    /**
     *
     * @return   APP倒计时时，这里是实时的倒计时  手环倒计时时，这里是总共的时间
     */
    public int getCountSeconds() {
        // Read together with isCountByApp, since the meaning of this number changes with that
        // flag.
        return countSeconds;
    }

    public void setCountSeconds(int countSeconds) {
        this.countSeconds = countSeconds;
    }

    public boolean isSupportAutoCount() {
        return supportAutoCount;
    }

    public void setSupportAutoCount(boolean supportAutoCount) {
        this.supportAutoCount = supportAutoCount;
    }

    public boolean isSupportNormalCount() {
        return supportNormalCount;
    }

    public void setSupportNormalCount(boolean supportNormalCount) {
        this.supportNormalCount = supportNormalCount;
    }

    @Override
    public String toString() {
        // Prints isOperateSuccess first, ahead of status, then the remaining fields in declaration
        // order.
        return "TimerData{" +
                "isOperateSuccess=" + isOperateSuccess+
                "status=" + status +
                ", isOpen=" + isOpen +
                ", countByApp=" + countByApp +
                ", timerSeconds=" + timerSeconds +
                ", countSeconds=" + countSeconds +
                ", supportAutoCount=" + supportAutoCount +
                ", supportNormalCount=" + supportNormalCount +
                '}';
    }
}
