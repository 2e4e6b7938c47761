/*
 * Shows a merchant search screen with a tag cloud of server hot words and a tag cloud of past
 * searches. History is one comma-joined string under the SPUtils key "words" and is rebound on
 * every resume. Searching with the button or a tag appends the word to that string and opens
 * MerchantListActivity with the word as the "words" extra. The delete button empties the string
 * and rebinds the history.
 */
package com.telredex.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.telredex.android.R;
import com.telredex.android.bean.HotWordsBean;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.HotWordsResponse;
import com.telredex.android.tool.CommToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 搜索商家
public class SearchMerchantActivity extends MyBaseActivity {
  EditText et_search;
  TextView tv_search;
  ImageView iv_back, iv_delete;
  TagFlowLayout tfl_hot;
  TagFlowLayout tfl_history;
  /**
   * Created in initView and used by every tag adapter to inflate item_tlf views.
   */
  LayoutInflater inflate;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_merchant);
    initView();
    getData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebinding on resume shows words added by search before this screen left the foreground.
    bindHistory();
  }

  private void initView() {
    iv_back = findViewById(R.id.iv_back);
    et_search = findViewById(R.id.et_search);
    tv_search = findViewById(R.id.tv_search);
    tfl_hot = findViewById(R.id.tfl_hot);
    tfl_history = findViewById(R.id.tfl_history);
    iv_delete = findViewById(R.id.iv_delete);

    tv_search.setOnClickListener(this);
    iv_delete.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    inflate = LayoutInflater.from(mContext);
  }

  /**
   * Fetches hot words with an empty parameter map; only response code "1" binds them, and failures
   * leave the hot tags empty.
   */
  private void getData() {
    HashMap<String, String> map = new HashMap<>();
    ApiManager.getDataWithParameters(
      "/api",
      mContext,
      "/c_merchat/hot_words",
      map,
      HotWordsResponse.class,
      false,
      new OkHttpCallBack() {

        @Override
        public void onSuccess(BaseResponse response) {
          if ("1".equals(response.code)) {
            HotWordsResponse response_suc = (HotWordsResponse) response;
            bindHot(response_suc.data);
          }
        }

        @Override
        public void onFailure(BaseResponse response) {
        }
      });
  }

  /**
   * Copies the words into list, which the click listener also uses, so a tapped position maps to
   * the same word the adapter showed.
   */
  private void bindHot(List<HotWordsBean> data) {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < data.size(); i++) {
      list.add(data.get(i).words);
    }
    tfl_hot.setAdapter(new TagAdapter<String>(list) {
      @Override
      public View getView(FlowLayout parent, int position, String t) {
        TextView textView = (TextView) inflate.inflate(R.layout.item_tlf, tfl_hot, false);
        textView.setText(t);
        return textView;
      }
    });
    tfl_hot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        search(list.get(position));
        return false;
      }
    });
  }

  /**
   * Splits the history on commas and drops repeats, keeping the first occurrence, so the oldest
   * search comes first. Example: "a,b,a" shows the tags a and b. Duplicates stay in the stored
   * string; they are removed only for display.
   */
  private void bindHistory() {
    String history = SPUtils.getInstance().getString("words", "");
    if (!TextUtils.isEmpty(history)) {
      String[] split = history.split(",");
      List<String> historyWords = new ArrayList<>();
      for (int i = 0; i < split.length; i++) {
        if (!historyWords.contains(split[i])) {
          historyWords.add(split[i]);
        }
      }
      tfl_history.setAdapter(new TagAdapter<String>(historyWords) {
        @Override
        public View getView(FlowLayout parent, int position, String t) {
          TextView textView = (TextView) inflate.inflate(R.layout.item_tlf, tfl_history, false);
          textView.setText(t);
          return textView;
        }
      });
      tfl_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
          search(historyWords.get(position));
          return false;
        }
      });
    } else {
      // An empty adapter is bound so tags from a just-cleared history disappear.
      List<String> historyWords = new ArrayList<>();
      tfl_history.setAdapter(new TagAdapter<String>(historyWords) {
        @Override
        public View getView(FlowLayout parent, int position, String t) {
          TextView textView = (TextView) inflate.inflate(R.layout.item_tlf, tfl_history, false);
          textView.setText(t);
          return textView;
        }
      });
    }
  }


  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_delete:
        // Stores "" rather than removing the key; bindHistory treats both as empty.
        SPUtils.getInstance().put("words", "");
        bindHistory();
        break;
      case R.id.tv_search:
        search(et_search.getText().toString());
        break;
    }
  }

  /**
   * Rejects only an empty string, so whitespace is accepted. The word is appended as-is, so a word
   * containing a comma later shows as separate history tags.
   */
  private void search(String words) {
    if (TextUtils.isEmpty(words)) {
      CommToast.showToast("请输入搜索内容！");
      return;
    }
    String history = SPUtils.getInstance().getString("words", "");
    if (TextUtils.isEmpty(history)) {
      SPUtils.getInstance().put("words", words);
    } else {
      SPUtils.getInstance().put("words", history + "," + words);
    }
    startActivity(new Intent(mContext, MerchantListActivity.class).putExtra("words", words));
  }

}
