/*
 * Wraps a list of SubUserInfo entries together with the result_code and explain fields inherited
 * from BaseResultBean.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class SubUserInfoResultBean extends BaseResultBean {

    /**
     * Null until setSubUsers runs. The getter hands back this same list object, so changes through
     * either reference are shared.
     */
    private List<SubUserInfo> subUsers;

    public List<SubUserInfo> getSubUsers() {
        return subUsers;
    }

    public void setSubUsers(List<SubUserInfo> subUsers) {
        this.subUsers = subUsers;
    }

    @Override
    public String toString() {
        return "SubUserInfoResultBean{" +
                ", subUsers=" + subUsers +
                ", result_code=" + result_code +
                ", explain='" + explain + '\'' +
                '}';
    }
}
