/*
 * Wraps the word list as data in the common code and msg envelope.
 */
package com.telredex.android.response;

import com.telredex.android.bean.HotWordsBean;

import java.util.List;

/**
 * Hot search words.
 */
public class HotWordsResponse extends BaseResponse {
    public List<HotWordsBean> data;
}
