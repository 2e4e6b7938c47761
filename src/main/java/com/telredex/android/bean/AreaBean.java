/*
 * Plain holder for one area's name, adcode and level, all kept as strings.
 */
package com.telredex.android.bean;

public class AreaBean {
    public String name;
    public String adcode;
    public String level;
}
