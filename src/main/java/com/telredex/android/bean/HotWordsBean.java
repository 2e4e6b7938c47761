/*
 * Serializable pair holding a hot-word text and its sort value, both strings.
 */
package com.telredex.android.bean;

import java.io.Serializable;

public class HotWordsBean implements Serializable {
    public String words;
    public String sort;
}
