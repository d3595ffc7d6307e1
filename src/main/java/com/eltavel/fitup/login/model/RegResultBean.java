package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply to signup; result_code 0 means the account was created.
 */
public class RegResultBean extends BaseResultBean {
}
