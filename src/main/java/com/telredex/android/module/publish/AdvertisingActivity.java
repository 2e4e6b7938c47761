/*
 * Collects audience-targeting choices for a video publish request and then submits it. The caller
 * starts the screen with a PublishVideoRequest, and onCreate builds the tag rows: most come from
 * DefultData, while industry and interest come from two asynchronous config requests. Each
 * single-choice row keeps its current label in its own view tag; interests go into a list, and the
 * map screen's result goes into two fields. toSubmit turns all of this into request fields, with
 * "0"-style defaults where nothing was chosen. createPublushRequest then sends the request and
 * goes either to the main screen or to payment.
 */
package com.telredex.android.module.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telredex.android.DefultData;
import com.telredex.android.R;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.module.configmode.ConfigResponse;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.net.ConfigNetDataRepo;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.publish.mode.PublishVideoRequest;
import com.telredex.android.module.publish.mode.PublishVideoResponse;
import com.telredex.android.progressview.ProgressTools;
import com.telredex.android.utils.DropAnim;
import com.telredex.android.widget.LineBreakLayout;
import com.telredex.android.widget.TagLable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The selection state lives partly in the LineBreakLayout view tags, which hold a label or null,
 * and partly in the fields below. toSubmit is the only place that reads all of it, so a new
 * targeting row needs both an init method and a branch there.
 */
public class AdvertisingActivity extends BaseActivity {
    /**
     * Intent extra key used by launchActivity to pass the request and by onCreate to read it back.
     */
    public static final String KEY_PUBLISH_DATA = "key_publish_data";

    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.age_tag_layout) LineBreakLayout mAgeLayout;
    @BindView(R.id.genger_tag_layout) LineBreakLayout mGengerLayout;
    @BindView(R.id.location_tag_layout) LineBreakLayout mLocationlLayout;
    @BindView(R.id.marriage_tag_layout) LineBreakLayout mMarriageLayout;
    @BindView(R.id.professional_tag_layout) LineBreakLayout mProfessionalLayout;
    @BindView(R.id.position_tag_layout) LineBreakLayout mPositionLayout;
    @BindView(R.id.industry_tag_layout) LineBreakLayout mIndustryLayout;
    @BindView(R.id.education_tag_layout) LineBreakLayout mEducationLayout;
    @BindView(R.id.interest_tag_layout) LineBreakLayout mInterestLayout;
    @BindView(R.id.car_tag_layout) LineBreakLayout mCarLayout;
    @BindView(R.id.house_tag_layout) LineBreakLayout mHouseLayout;
    @BindView(R.id.income_tag_layout) LineBreakLayout mIncomeLayout;
    @BindView(R.id.tv_delivery) TextView tv_delivery;
    @BindView(R.id.ll_drop) LinearLayout ll_drop;

    /**
     * Comes from the launching intent. toSubmit fills its targeting fields, and after a non-VIP
     * publish it also gets the returned news id before going to PayActivity.
     */
    private PublishVideoRequest mRequest;
    /**
     * Stays null until the trade config request succeeds. toSubmit only looks up a trade id from
     * it when an industry label was selected, and such a label can only exist once this list has
     * filled the row.
     */
    private List<ConfigResponse> mTradeList;
    private List<ConfigResponse> mHobbyList;
    /**
     * Labels of the selected interests, in the order they were picked. It stays null until the
     * hobby config arrives, so toSubmit then sends "0".
     */
    private List<String> mSelectHobby;
    private AdvertisingActivity mActivity = this;
    /**
     * Starts false to match the collapsed state that the first layout pass sets on ll_drop.
     */
    private boolean isExpand = false;
    /**
     * Full height of ll_drop, measured once in the global-layout callback before the view is
     * collapsed. expand animates back to this value.
     */
    private int height;

    /**
     * The request is put in as an extra and read back with getSerializableExtra, so
     * PublishVideoRequest must survive Intent serialization for onCreate's cast to work.
     */
    public static void launchActivity(@NonNull Context context, PublishVideoRequest request) {
        Intent intent = new Intent(context, AdvertisingActivity.class);
        intent.putExtra(KEY_PUBLISH_DATA, request);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_advertising;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built so that later handlers and toSubmit can assume mRequest
        // is set. If the extra is missing this is null and the submit path would fail.
        mRequest = (PublishVideoRequest) getIntent().getSerializableExtra(KEY_PUBLISH_DATA);
        // setupViews fills the local-data rows at once, while getConfigData only starts the two
        // network loads. Those loads fill the industry and interest rows later, in whatever order
        // they finish.
        setupViews();
        getConfigData();

        // Toggles the drop-down section. Each click flips isExpand, animates ll_drop, and swaps
        // the trailing arrow drawable to match.
        tv_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                if (isExpand) {
                    // Expands to the height measured on first layout. If this runs before that
                    // layout, height is still 0.
                    DropAnim.getInstance().expand(ll_drop, height);
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set from its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_delivery.setCompoundDrawables(null, null, drawable, null);
                    ll_drop.setVisibility(View.VISIBLE);
                } else {
                    DropAnim.getInstance().collapse(ll_drop);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_right_arrow_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_delivery.setCompoundDrawables(null, null, drawable, null);
                    ll_drop.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Waits for the first layout pass so ll_drop has a real height. It measures that height,
        // then collapses the view, so the section appears closed yet can expand back to its
        // natural size.
        ll_drop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so the measuring runs only once. Later layouts
                // happen while the view is collapsed, and measuring again would replace height
                // with the collapsed size.
                ll_drop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ll_drop.getWidth();
                height = ll_drop.getHeight();
                DropAnim.getInstance().collapse(ll_drop);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_right_arrow_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_delivery.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * The left title-bar action just closes the screen, and the right action does nothing. The
     * init calls only build the rows that come from local DefultData lists.
     */
    private void setupViews() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        initLocationData();
        initGengerData();
        initAgeData();
        initMarriageData();
        initProfessionalView();
        initPositionView();
        initEducationView();
        initCarData();
        initHouseData();
        initIncomeData();
    }

    /**
     * Starts two independent config loads. Each one works on an io thread, delivers its result on
     * the main thread so it can touch views, and is bound to the activity lifecycle so it does not
     * deliver after the screen is gone. Either can fail alone, which shows a toast and leaves that
     * row empty.
     */
    private void getConfigData() {
        ConfigNetDataRepo.newInstance().getTradeObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> responseResponse) {
                        if (responseResponse != null) {
                            // Keeps the trade list for two uses: building the industry row now,
                            // and mapping the chosen name back to an id in toSubmit.
                            mTradeList = responseResponse.body().data;
                            initIndustryView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });

        ConfigNetDataRepo.newInstance().getHobbyObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<ConfigResponse>>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<List<ConfigResponse>>> responseResponse) {
                        if (responseResponse != null) {
                            // Keeps the hobby list, because toSubmit maps each selected interest
                            // name back to its id through it.
                            mHobbyList = responseResponse.body().data;
                            initInterestView();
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
     * The location row starts with one label pre-flagged: the one matching the first literal,
     * built with the true constructor argument. Choosing the label that matches the second literal
     * opens PublishMapActivity, which returns a point and radius through onActivityResult.
     */
    private void initLocationData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getLocationList()) {
            if ("默认".equals(item)) {
                mLableList.add(new TagLable(item, true));
            } else {
                mLableList.add(new TagLable(item));
            }
        }

        mLocationlLayout.removeAllViews();
        mLocationlLayout.setSearchLables(mLableList, true);
        mLocationlLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                if ("半径投放".equals(lable)) {
                    Intent intent = new Intent(mActivity, PublishMapActivity.class);
                    // The result comes back to onActivityResult under request code TYPE_LOCATION.
                    startActivityForResult(intent, TYPE_LOCATION);
                }
            }

            @Override
            public void unfacilities(String lable) {

            }
        });
    }

    /**
     * Request code for the map screen, matched in onActivityResult.
     */
    private final int TYPE_LOCATION = 1000;
    /**
     * Sent as the request's area. It keeps this default unless the map screen returns RESULT_OK.
     */
    private String mLatLng = "0,0";
    /**
     * Sent as the request's radius, with the same default rule as mLatLng.
     */
    private String mScope = "0";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier map choice, or the defaults,
        // stays in place.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TYPE_LOCATION:
                    // Reads the extras named "LatLng" and "Scope" from the returned intent. A
                    // missing extra gives null, and that null is what gets sent.
                    mLatLng = data.getStringExtra("LatLng");
                    mScope = data.getStringExtra("Scope");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Single-choice pattern shared by most rows: selecting a label stores it as the layout's tag,
     * and deselecting clears the tag to null. toSubmit reads the tag to decide between a mapped
     * value and the default.
     */
    private void initGengerData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getGenderList()) {
            mLableList.add(new TagLable(item));
        }

        mGengerLayout.removeAllViews();
        mGengerLayout.setSearchLables(mLableList, true);
        mGengerLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                // Each selection overwrites the tag, so only the latest label is kept.
                mGengerLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mGengerLayout.setTag(null);
            }
        });
    }

    /**
     * Same tag pattern as gender. toSubmit falls back to "0,0" here, a two-part value, not "0".
     */
    private void initAgeData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getAgeList()) {
            mLableList.add(new TagLable(item));
        }

        mAgeLayout.removeAllViews();
        mAgeLayout.setSearchLables(mLableList, true);
        mAgeLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mAgeLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mAgeLayout.setTag(null);
            }
        });
    }

    private void initMarriageData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getMarriageList()) {
            mLableList.add(new TagLable(item));
        }

        mMarriageLayout.removeAllViews();
        mMarriageLayout.setSearchLables(mLableList, true);
        mMarriageLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mMarriageLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mMarriageLayout.setTag(null);
            }
        });
    }

    private void initProfessionalView() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getProfessionalList()) {
            mLableList.add(new TagLable(item));
        }

        mProfessionalLayout.removeAllViews();
        mProfessionalLayout.setSearchLables(mLableList, true);
        mProfessionalLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mProfessionalLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mProfessionalLayout.setTag(null);
            }
        });
    }

    private void initPositionView() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getPositionList()) {
            mLableList.add(new TagLable(item));
        }

        mPositionLayout.removeAllViews();
        mPositionLayout.setSearchLables(mLableList, true);
        mPositionLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mPositionLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mPositionLayout.setTag(null);
            }
        });
    }

    /**
     * Runs only from the trade response handler. An empty or null list leaves the industry row
     * with no labels and no listener, so its tag stays null and toSubmit sends trade id "0".
     */
    private void initIndustryView() {
        if (mTradeList != null && mTradeList.size() > 0) {
            List<TagLable> mLableList = new ArrayList<>();
            for (ConfigResponse item : mTradeList) {
                mLableList.add(new TagLable(item.getName()));
            }

            // The row is cleared before the labels are added, so it does not keep old views if it
            // gets rebuilt.
            mIndustryLayout.removeAllViews();
            mIndustryLayout.setSearchLables(mLableList, true);
            mIndustryLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
                @Override
                public void facilities(String lable) {
                    mIndustryLayout.setTag(lable);
                }

                @Override
                public void unfacilities(String lable) {
                    mIndustryLayout.setTag(null);
                }
            });
        }
    }

    private void initEducationView() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getEducationList()) {
            mLableList.add(new TagLable(item));
        }

        mEducationLayout.removeAllViews();
        mEducationLayout.setSearchLables(mLableList, true);
        mEducationLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mEducationLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mEducationLayout.setTag(null);
            }
        });
    }

    /**
     * The interest row is the only one that allows several picks. It is built with false, unlike
     * the other rows, and its handlers add to and remove from mSelectHobby instead of setting a
     * tag.
     */
    private void initInterestView() {
        if (mHobbyList != null && mHobbyList.size() > 0) {
            // Replaced each time this method runs, so earlier selections are dropped along with
            // the old labels.
            mSelectHobby = new ArrayList<>();
            List<TagLable> mLableList = new ArrayList<>();
            for (ConfigResponse item : mHobbyList) {
                mLableList.add(new TagLable(item.getName()));
            }
            mInterestLayout.removeAllViews();
            mInterestLayout.setSearchLables(mLableList, false);
            mInterestLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
                @Override
                public void facilities(String lable) {
                    // A label goes into the list once per select callback. If the same label were
                    // reported twice in a row without a deselect, it would appear twice.
                    mSelectHobby.add(lable);
                }

                @Override
                public void unfacilities(String lable) {
                    // remove(Object) takes out only the first matching entry, so one deselect
                    // clears one selection.
                    if (mSelectHobby.contains(lable)) {
                        mSelectHobby.remove(lable);
                    }
                }
            });
        }
    }

    private void initCarData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getCarList()) {
            mLableList.add(new TagLable(item));
        }

        mCarLayout.removeAllViews();
        mCarLayout.setSearchLables(mLableList, true);
        mCarLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mCarLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mCarLayout.setTag(null);
            }
        });
    }

    private void initHouseData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getHouseList()) {
            mLableList.add(new TagLable(item));
        }

        mHouseLayout.removeAllViews();
        mHouseLayout.setSearchLables(mLableList, true);
        mHouseLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mHouseLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mHouseLayout.setTag(null);
            }
        });
    }

    private void initIncomeData() {
        List<TagLable> mLableList = new ArrayList<>();
        for (String item : DefultData.getIncomeList()) {
            mLableList.add(new TagLable(item));
        }

        mIncomeLayout.removeAllViews();
        mIncomeLayout.setSearchLables(mLableList, true);
        mIncomeLayout.onItemSelectClick(new LineBreakLayout.onItemSelectClick() {
            @Override
            public void facilities(String lable) {
                mIncomeLayout.setTag(lable);
            }

            @Override
            public void unfacilities(String lable) {
                mIncomeLayout.setTag(null);
            }
        });
    }

    /**
     * Only tv_confirm is bound, so the switch has one real case.
     */
    @OnClick(R.id.tv_confirm)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                toSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Turns each row's state into a request field. A set tag is mapped through the matching
     * DefultData lookup, and a null tag gets the default "0" ("0,0" for age). Industry and
     * interests are mapped through the server config lists instead. The fields are filled before
     * createPublushRequest sends the request.
     */
    private void toSubmit() {
        if (mGengerLayout.getTag() != null) {
            mRequest.setGender(DefultData.getGenderValue((String)mGengerLayout.getTag()));
        } else {
            mRequest.setGender("0");
        }
        if (mAgeLayout.getTag() != null) {
            mRequest.setAge(DefultData.getAgeValue((String)mAgeLayout.getTag()));
        } else {
            mRequest.setAge("0,0");
        }
        if (mMarriageLayout.getTag() != null) {
            mRequest.setMarry(DefultData.getMarriageValue((String)mMarriageLayout.getTag()));
        } else {
            mRequest.setMarry("0");
        }
        if (mProfessionalLayout.getTag() != null) {
            mRequest.setJob(DefultData.getProfessionaValue((String)mProfessionalLayout.getTag()));
        } else {
            mRequest.setJob("0");
        }
        if (mPositionLayout.getTag() != null) {
            mRequest.setPosition(DefultData.getPositionValue((String)mPositionLayout.getTag()));
        } else {
            mRequest.setPosition("0");
        }
        // Only a name that came from mTradeList can be in the tag, so the list is non-null here.
        // The loop stops at the first entry with the same name and sends that entry's id.
        if (mIndustryLayout.getTag() != null) {
            String selectTrade = (String) mIndustryLayout.getTag();
            for (ConfigResponse item : mTradeList) {
                if (selectTrade.equals(item.getName())) {
                    mRequest.setTrade_id(String.valueOf(item.getId()));
                    break;
                }
            }
        } else {
            mRequest.setTrade_id("0");
        }
        if (mEducationLayout.getTag() != null) {
            mRequest.setEdu(DefultData.getEducationValue((String)mEducationLayout.getTag()));
        } else {
            mRequest.setEdu("0");
        }
        // Builds a comma-separated id list in selection order. For example, picks "A" then "B"
        // with ids 3 and 7 give "3,7". Each name stops at its first matching config entry, and
        // names with no match add nothing.
        if (mSelectHobby != null && mSelectHobby.size() > 0) {
            String hobby = "";
            for (String item : mSelectHobby) {
                for (ConfigResponse itemHob : mHobbyList) {
                    if (item.equals(itemHob.getName())) {
                        // The first id goes in with no separator, and every later id gets a
                        // leading comma, so the string never starts or ends with a comma.
                        if (TextUtils.isEmpty(hobby)) {
                            hobby += itemHob.getId();
                        } else {
                            hobby += ("," + itemHob.getId());
                        }
                        break;
                    }
                }
            }
            mRequest.setHobby(hobby);
        } else {
            mRequest.setHobby("0");
        }
        if (mCarLayout.getTag() != null) {
            mRequest.setCar(DefultData.getCarValue((String)mCarLayout.getTag()));
        } else {
            mRequest.setCar("0");
        }
        if (mHouseLayout.getTag() != null) {
            mRequest.setHouse(DefultData.getHouseValue((String)mHouseLayout.getTag()));
        } else {
            mRequest.setHouse("0");
        }
        if (mIncomeLayout.getTag() != null) {
            mRequest.setIncome(DefultData.getIncomeValue((String)mIncomeLayout.getTag()));
        } else {
            mRequest.setIncome("0");
        }
        // The map result, or its defaults, is always sent, whatever was chosen in the location
        // row.
        mRequest.setArea(mLatLng);
        mRequest.setRadius(mScope);

        createPublushRequest();
    }

    /**
     * The progress indicator is started before the request and stopped in both onNext and onError,
     * so it never stays on after a response or failure.
     */
    private void createPublushRequest() {
        ProgressTools.startProgress(mActivity);
        VideoNetDataRepo.newInstance().getPublishVideoObservable(mRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<PublishVideoResponse>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<PublishVideoResponse>> responseResponse) {
                        ProgressTools.stopProgress();
                        // Only the exact string "yes" counts as VIP. A VIP goes straight to the
                        // main screen, and everyone else is sent to payment.
                        if (TextUtils.equals(mRequest.getIs_vip(), "yes")) {
                            toMain();
                        } else {
                            // Reads news_id from the response body and stores it on the same
                            // request object before handing that request to PayActivity.
                            PublishVideoResponse response = responseResponse.body().data;
                            mRequest.setNews_id(response.getNews_id());
                            PayActivity.launchActivity(mActivity, mRequest);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressTools.stopProgress();
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * Shows a long success toast, then restarts MainActivity. NEW_TASK together with CLEAR_TASK
     * empties the existing task first, so Back cannot return to the publish screens.
     */
    private void toMain() {
        Toasts.showLong("视频发布成功，审核过后将会为您推送～");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
