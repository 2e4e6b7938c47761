/*
 * A mutable holder of a reason label and a selection flag; the label is fixed at construction, and
 * the flag starts false.
 */
package com.telredex.android.module.main.mode;

/**
 * A report reason and whether it is picked.
 */
public class ReportType {
    private String name;
    private boolean select;

    public ReportType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
