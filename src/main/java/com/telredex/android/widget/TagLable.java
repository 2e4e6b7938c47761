/*
 * A named tag with a selected flag. The one-argument constructor starts it unselected. The name is
 * fixed at construction, and only the flag can change afterwards.
 */
package com.telredex.android.widget;

/**
 * LineBreakLayout 和充值金额列表里的一个标签
 */
public class TagLable {

    private String name;
    private boolean selectTag;

    public TagLable(String name) {
        this(name, false);
    }

    public TagLable(String name, boolean selectTag) {
        this.name = name;
        this.selectTag = selectTag;
    }

    public String getName() {
        return name;
    }

    public boolean isSelectTag() {
        return selectTag;
    }

    public void setSelectTag(boolean selectTag) {
        this.selectTag = selectTag;
    }
}
