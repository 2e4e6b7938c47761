/*
 * Collects the details of a video before it is published: a description, a category picked from a
 * server-supplied list, an optional ad link, and either a free slot or a paid red-envelope run.
 * The assembled request is then handed to AdvertisingActivity. onCreate reads the file path and
 * length from the intent and starts two asynchronous requests, whose results fill the category
 * tags and choose free or pay mode. The isFree and isPay flags, the tag on mAllPrice and the tag
 * on mClassifyLayout carry state between the listeners and toNext, which validates the input and
 * builds the request.
 */
package com.telredex.android.module.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.configmode.ConfigResponse;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.publish.mode.PublishVideoRequest;
import com.telredex.android.module.publish.mode.ReleaseUserAccessResponse;
import com.telredex.android.widget.LineBreakLayout;
import com.telredex.android.widget.TagLable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//*****************************
// 编辑视频详情界面
//*****************************
public class PublishDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by launchActivity and read back in onCreate.
     */
    public static final String FILE_PATH = "file_path";
    public static final String VIDEO_LENG = "video_leng";

    private PublishDetailActivity mActivity = this;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;//标题
    @BindView(R.id.et_input_content)
    EditText mInputContent;//视频简介
    @BindView(R.id.tv_one_price)
    TextView mOnePrice;//视频一个红包价格
    @BindView(R.id.et_input_num)
    EditText mInputNum;//视频红包数量
    @BindView(R.id.tv_all_price)
    TextView mAllPrice;//一共花费多少钱
    @BindView(R.id.et_input_h5)
    EditText mInputH5;//第一帧广告地址
    @BindView(R.id.ll_voide_classify_layout)
    LineBreakLayout mClassifyLayout;//切换分类布局

    @BindView(R.id.ll_free)
    LinearLayout ll_free;//免费布局
    @BindView(R.id.iv_free_checked)
    ImageView iv_free_checked;//免费
    @BindView(R.id.tv_pay_number)
    TextView tv_pay_number;//红包数量
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;//红包
    @BindView(R.id.iv_pay_checked)
    ImageView iv_pay_checked;//红包
    @BindView(R.id.ll_video_envelopes)
    LinearLayout ll_video_envelopes;//发视频红包布局
    @BindView(R.id.ll_total_price)
    LinearLayout ll_total_price;//一共花费多少钱

    private String mFilePath;//视频本地路径
    /**
     * Defaults to 0 when the extra is absent, which falls into the lowest price tier in
     * getOnePrice.
     */
    private int mVideoLeng;//视频时长
    /**
     * Stays null until the category request succeeds; toNext walks it to map the chosen name back
     * to an id.
     */
    private List<ConfigResponse> mClassifyList;//分类视频数据
    private Dialog mDiaLog;

    /**
     * Both false until initAccessData sets them to opposite values; each option click leaves them
     * opposite. toNext reads them to decide which fields go into the request.
     */
    boolean isFree = false;//是否免费特权
    boolean isPay = false;//是否开通红包

    /**
     * Entry point; the video length passed here becomes the basis for the per-envelope price.
     */
    public static void launchActivity(@NonNull Context context, String videoPath, int videoLeng) {
        Intent intent = new Intent(context, PublishDetailActivity.class);
        intent.putExtra(FILE_PATH, videoPath);
        intent.putExtra(VIDEO_LENG, videoLeng);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilePath = getIntent().getStringExtra(FILE_PATH);
        mVideoLeng = getIntent().getIntExtra(VIDEO_LENG, 0);
        // Both requests answer asynchronously, so initView and initClassifyData run first;
        // initClassifyData does nothing while mClassifyList is still null and is called again from
        // the category response.
        getClassifyData();//获取分类
        getReleaseUserAccess();//获取表现特权，是否开通
        initView();
        initClassifyData();
    }

    private void initView() {

        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {
            }
        });

        // The per-envelope price is set once from the video length; the watcher below reads it
        // back from this view.
        mOnePrice.setText(getOnePrice());

        mInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String onePrice = mOnePrice.getText().toString().trim();
                String inputAllNum = editable.toString().trim();
                // An empty or non-positive count, or a missing unit price, shows a placeholder
                // instead of a total.
                if (TextUtils.isEmpty(inputAllNum) ||
                        Integer.valueOf(inputAllNum) <= 0 ||
                        TextUtils.isEmpty(onePrice)) {
                    mAllPrice.setText("--");
                    return;
                }
                // Example: 10 envelopes at 0.3 give 3.0; times 1.05 gives 3.150, which is shown as
                // 3.15, while the tag holds 3. toNext sends both strings.
                BigDecimal writePrice = new BigDecimal(inputAllNum).multiply(new BigDecimal(onePrice));//内部计算的钱
                BigDecimal bigDecimal = writePrice.multiply(new BigDecimal("1.05"));//加平台赚的一个显示给用户看的钱
                String result = bigDecimal.stripTrailingZeros().toPlainString();
                mAllPrice.setText(result);//显示给用户
                // The amount without the markup is kept on the view's tag, so toNext can send it
                // separately from the displayed one.
                mAllPrice.setTag(writePrice.stripTrailingZeros().toPlainString());//内部计算的钱
            }
        });

        ll_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFree flips on every click and isPay follows as its opposite, so tapping the
                // option that is already selected switches to the other one.
                isFree = !isFree;
                isPay = !isFree;
                if (isFree) {
                    iv_free_checked.setImageResource(R.mipmap.icon_checked);
                    iv_pay_checked.setImageResource(R.mipmap.icon_unchecked);
                    ll_video_envelopes.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.GONE);
                } else {
                    iv_free_checked.setImageResource(R.mipmap.icon_unchecked);
                    iv_pay_checked.setImageResource(R.mipmap.icon_checked);
                    ll_video_envelopes.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the free option's handler, branching on isPay instead of isFree.
        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFree = isPay;
                isPay = !isPay;
                if (isPay) {
                    iv_free_checked.setImageResource(R.mipmap.icon_unchecked);
                    iv_pay_checked.setImageResource(R.mipmap.icon_checked);
                    ll_video_envelopes.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.VISIBLE);
                } else {
                    iv_free_checked.setImageResource(R.mipmap.icon_checked);
                    iv_pay_checked.setImageResource(R.mipmap.icon_unchecked);
                    ll_video_envelopes.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.GONE);
                }
            }
        });

    }

    //获取单价钱数
    private String getOnePrice() {
        // Tiers by length: 20 or less costs 0.2, above 20 and below 30 costs 0.3, and each further
        // ten adds 0.1 up to 0.6 from 50 on; e.g. 20 gives 0.2, 25 gives 0.3, 30 gives 0.4. The
        // price is kept as a string so the BigDecimal math stays exact.
        String onePrice = "0.2";
        if (mVideoLeng > 20 && mVideoLeng < 30) {
            onePrice = "0.3";
        } else if (mVideoLeng >= 30 && mVideoLeng < 40) {
            onePrice = "0.4";
        } else if (mVideoLeng >= 40 && mVideoLeng < 50) {
            onePrice = "0.5";
        } else if (mVideoLeng >= 50) {
            onePrice = "0.6";
        }
        return onePrice;
    }

    //获取分类
    private void getClassifyData() {
        // Fetches on an IO thread and delivers on the main thread so onNext may touch views;
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        ConfigNetDataRepo.newInstance()
                .getVideoCategoryObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> listResponse) {
                        if (listResponse != null) {
                            // Replaces any earlier list, and the tags are rebuilt from it.
                            mClassifyList = listResponse.body().data;
                            initClassifyData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the message is shown and the list stays as it was; with no
                        // category selectable, toNext's category check blocks going on.
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    //获取是否开通
    private void getReleaseUserAccess() {
        // Same threading and lifecycle binding as the category request; the result decides free or
        // pay mode.
        ConfigNetDataRepo.newInstance()
                .getReleaseUserAccessObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<ReleaseUserAccessResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<ReleaseUserAccessResponse>> listResponse) {
                        if (listResponse != null) {
                            ReleaseUserAccessResponse accessResponse = listResponse.body().data;
                            initAccessData(accessResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 初始化特权信息，是否开通
     */
    private void initAccessData(ReleaseUserAccessResponse accessData) {
        //显示免费特权
        if (accessData != null
                && !TextUtils.isEmpty(accessData.getFree_video_count())
                && Integer.valueOf(accessData.getFree_video_count()) > 0) {

            // A positive free-video count selects free mode and shows the free option, with the
            // count in its label.
            isFree = true;
            isPay = false;
            tv_pay_number.setText("免费(" + accessData.getFree_video_count() + ")");
            iv_free_checked.setImageResource(R.mipmap.icon_checked);
            iv_pay_checked.setImageResource(R.mipmap.icon_unchecked);
            ll_video_envelopes.setVisibility(View.GONE);

            ll_free.setVisibility(View.VISIBLE);

        } else {
            //不显示免费特权

            isFree = false;
            // Without free videos the free option is hidden and pay mode is forced, so the
            // envelope inputs are shown.
            isPay = true;
            iv_free_checked.setImageResource(R.mipmap.icon_unchecked);
            iv_pay_checked.setImageResource(R.mipmap.icon_checked);
            ll_video_envelopes.setVisibility(View.VISIBLE);

            ll_free.setVisibility(View.GONE);
        }

    }

    //初始化分类数据
    private void initClassifyData() {
        // A null or empty list leaves the layout untouched.
        if (mClassifyList != null && mClassifyList.size() > 0) {
            List<TagLable> labels = new ArrayList<>();
            for (ConfigResponse category : mClassifyList) {
                labels.add(new TagLable(category.getName()));
            }
            // Old tags are removed first, so a repeated response does not duplicate them.
            mClassifyLayout.removeAllViews();
            mClassifyLayout.setSearchLables(labels, true);

            //设置当前选中的内容
            mClassifyLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
                @Override
                public void facilities(String value) {
                    // The selected name is stored on the layout's tag; toNext treats a null tag as
                    // no category chosen.
                    mClassifyLayout.setTag(value);
                }

                @Override
                public void unfacilities(String value) {
                    mClassifyLayout.setTag(null);
                }
            });
        }
    }

    @OnClick({R.id.iv_rule, R.id.tv_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rule://红包规则
                showRedPacketDialog();
                break;
            case R.id.tv_next://下一步
                toNext();
                break;
        }
    }

    //显示红包规则
    private void showRedPacketDialog() {

        // Inflated anew on every call, so each tap builds a fresh dialog.
        View redPacketView = View.inflate(mActivity, R.layout.dialog_publish_rules_layout, null);
        redPacketView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDiaLog is read at click time, and by then it holds the dialog created below.
                mDiaLog.dismiss();
            }
        });
        mDiaLog = new AlertDialog.Builder(mActivity).create();
        // Not cancelable, so the close icon is the way out.
        mDiaLog.setCancelable(false);
        // A transparent window background leaves only the custom layout visible.
        mDiaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDiaLog.show();
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        mDiaLog.getWindow().setContentView(redPacketView);

    }

    //点击下一步
    private void toNext() {

        PublishVideoRequest pvr = new PublishVideoRequest();
        //视频描述信息
        String content = mInputContent.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: description, then
        // envelope count in pay mode, then category.
        if (TextUtils.isEmpty(content)) {
            Toasts.showShort("请输入视频简介");
            return;
        }
        //发红包的数量
        String redPacketNum = mInputNum.getText().toString().trim();

        if (isPay) {

            // In pay mode at least 5 envelopes are required; e.g. 4 is rejected and 5 is accepted.
            if (TextUtils.isEmpty(redPacketNum)) {
                Toasts.showShort("请输入发布红包数量");
                return;
            } else if (Integer.valueOf(redPacketNum) < 5) {
                Toasts.showShort("红包数量最少5个起发");
                return;
            }

            pvr.setRed_envelope_num(redPacketNum);//发布红包数量

        }

        //视频分类
        if (mClassifyLayout.getTag() == null) {
            Toasts.showShort("请选择视频分类");
            return;
        }

        if (isPay) {
            //花费钱数
            String moneyUserSee = mAllPrice.getText().toString().trim();
            // The tag set by the count watcher; the displayed text includes the 1.05 markup and
            // the tag does not.
            String moneyNetSee = (String) mAllPrice.getTag();

            pvr.setRed_envelope_money(moneyUserSee);//展示给用户的钱
            pvr.setRed_envelope_actual_money(moneyNetSee);//后台计算出来的钱
        }

        //当前选择的分类名字,跟分类id对应
        String label = (String) mClassifyLayout.getTag();
        //第一贞广告
        String adUrl = mInputH5.getText().toString().trim();

        pvr.setVideo_time(String.valueOf(mVideoLeng));
        pvr.setInfo(content);
        pvr.setUrl(mFilePath);

        if (!TextUtils.isEmpty(adUrl)) {
            pvr.setAd_url(adUrl);
        } else {
            // A blank ad link is sent as an empty string rather than left unset.
            pvr.setAd_url("");
        }

        if (isFree) {//如果免费
            // Free mode marks the request with this flag, and no envelope count or money is set.
            pvr.setIs_vip("yes");
        }

        // Maps the chosen name back to its id using the first category with that name; if none
        // matches, no category id is set.
        for (ConfigResponse category : mClassifyList) {//获取当前选中的分类id
            if (label.equals(category.getName())) {
                pvr.setCategory_id(String.valueOf(category.getId()));
                break;
            }
        }

        // Publishing continues in AdvertisingActivity with the assembled request.
        AdvertisingActivity.launchActivity(mActivity, pvr);
    }
}
