/*
 * Keeps the current signed-in user result or visitor result in memory for the whole process and
 * writes each non-null one to the database as it is set. getUserID and isSubUser both look at the
 * user result first and use the visitor result only when no user result is held, returning
 * VISITORID or false when neither exists. The sub-user list and the changed-user flag are plain
 * shared fields with no side effects. getInstance creates the instance once and hands the same one
 * to every caller.
 */
package com.eltavel.fitup.common;

import android.content.Context;

import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

import java.util.List;

/**
 * desc   :对用户的一些配置做一个管理
 */
public class UserManager {
    public static final String VISITORID = "visitor";//游客类型
    private UserInfoResultBean uirb;//用户信息
    private VisitInfoResultBean virb;//游客信息
    private UserInfoResultDao userInfoDao;//数据库
    private VisitInfoDao visitInfoDao;//数据库
    private Context context;
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile UserManager instance;
    //用户切换
    private boolean changedUser = false;
    private List<SubUserInfo> subUserInfos;

    //------------------------------------------------------get/set--------------------------------------------------------------------

    public UserInfoResultBean getUirb() {
        return uirb;
    }

    /**
     * Passing null clears the in-memory result but leaves the database untouched; a non-null value
     * is written through updateUserInfo on the caller's thread before this returns.
     */
    public void setUirb(UserInfoResultBean uirb) {
        this.uirb = uirb;
        if (uirb != null) {
            updateUserInfo(uirb);
        }
    }

    public VisitInfoResultBean getVirb() {
        return virb;
    }

    /**
     * Only the embedded visit info is saved, not the whole result, so a visitor result without
     * visit info is kept in memory but never persisted.
     */
    public void setVirb(VisitInfoResultBean virb) {
        this.virb = virb;
        if (virb != null) {
            //获取用户信息
            UserInfo visitInfo = virb.getVisitInfo();
            if (visitInfo != null) {
                updateVisitInfo(visitInfo);
            }
        }
    }

    public List<SubUserInfo> getSubUserInfos() {
        return subUserInfos;
    }

    public void setSubUserInfos(List<SubUserInfo> subUserInfos) {
        this.subUserInfos = subUserInfos;
    }

    public boolean isChangedUser() {
        return changedUser;
    }

    public void setChangedUser(boolean changedUser) {
        this.changedUser = changedUser;
    }

    /**
     * 单例方式获取对象
     *
     * @param context
     * @return
     */
    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UkOptManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }

        }
        return instance;
    }

    private UserManager(Context context) {
        // Stores the application context, so the process-wide instance does not keep an Activity
        // or other short-lived context alive.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取用户ID
     */
    public String getUserID() {
        // Example: with uirb null and virb set, the visitor's ID is returned, and with both null
        // the literal "visitor" is returned; when uirb is set, its ID is used even if that ID is
        // null.
        String userID = VISITORID;
        if (uirb != null) {
            //有用户信息
            userID = uirb.getUserID();
        } else if (virb != null) {
            //获取游客信息
            userID = virb.getUserID();
        }
        return userID;
    }

    /**
     * 是否子用户
     *
     * @return
     */
    public boolean isSubUser() {
        // Sub-user status depends only on the runtime type of the stored UserInfo, and the visitor
        // result is checked only when no user result is held.
        boolean isSubUser = false;
        if (uirb != null) {
            //用户信息
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                if (userinfo instanceof SubUserInfo) {
                    isSubUser = true;
                }
            }
        } else if (virb != null) {
            //获取游客信息
            UserInfo visitInfo = virb.getVisitInfo();
            if (visitInfo != null) {
                if (visitInfo instanceof SubUserInfo) {
                    isSubUser = true;
                }
            }
        }
        return isSubUser;
    }
    //------------------------------------------------------------获取用户信息--------------------------------------------------------

    /**
     * 更新用户信息到数据库
     *
     * @param uirb
     */
    private void updateUserInfo(UserInfoResultBean uirb) {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoResultDao(context);
        }
        userInfoDao.update(uirb);
    }

    /**
     * 更新游客信息到数据库
     *
     * @param userInfo
     */
    private void updateVisitInfo(UserInfo userInfo) {
        if (visitInfoDao == null) {
            visitInfoDao = new VisitInfoDao(context);
        }
        visitInfoDao.update(userInfo);
    }
}
