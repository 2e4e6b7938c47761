package com.telredex.android;

/**
 * Variable IDs used by data binding.
 */
public class BR {
    /**
     * Represents all bindable properties.
     */
    public static final int _all = 0;
}
