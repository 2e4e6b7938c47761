package com.telredex.android.module.configmode;

import com.telredex.android.domain.BaseBean;

/**
 * One {id, name} entry of the trade, hobby or video category lists.
 */
public class ConfigResponse extends BaseBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
