/*
 * Two callbacks with different payload types: a DefaultPagerConfig for onDefaultPager and a
 * DefaultPager for onReadDefaultPager.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;

public interface DefaultPagerConfigListener {
    void onDefaultPager(DefaultPagerConfig defaultPagerConfig);
    void onReadDefaultPager(DefaultPager defaultPager);
}
