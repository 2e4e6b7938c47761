/*
 * Shows a user profile screen: the signed-in user's own profile when no friend id is in the
 * arguments, or another user's when one is. It has header stats, a follow button, a VIP row and a
 * three-column grid of videos split into works, likes and collections tabs. Profile and list data
 * come from RxJava observables that run on the io scheduler, are observed on the main thread and
 * are bound to the fragment lifecycle, so views are touched only on the UI thread. The fields
 * mType, mPage and mVideoListData are shared: selectTab sets the type and resets the page,
 * load-more advances the page and calls the loader for mType, and each loader replaces or extends
 * the list that MyAdapter reads. onResume refreshes the header and VIP row every time the screen
 * returns. Follow and unfollow calls then reload the profile, which broadcasts the new follow
 * state.
 */
package com.telredex.android.module.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.event.Event_FollowStatus;
import com.telredex.android.event.Event_Zan;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.manager.ApiManager;
import com.telredex.android.module.invitation.InvitationActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.net.MessageNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.setting.FeedBackActivity;
import com.telredex.android.module.setting.SettingsActivity;
import com.telredex.android.module.userinfo.MyFansListlActivity;
import com.telredex.android.module.userinfo.MyFocusListlActivity;
import com.telredex.android.module.userinfo.UserInfoActivity;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.module.video.VideoDetailsActivity;
import com.telredex.android.module.wallet.MyWalletActivity;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.response.GetUserInfoResponse;
import com.telredex.android.ui.activity.VipPaymentActivity;
import com.telredex.android.ui.view.RoundImageView;
import com.telredex.android.utils.DateUtil;
import com.telredex.android.widget.PopWinMenu;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeMyFragment extends BaseMultiStateFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_head)
    RoundImageView mHeadImg;
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.iv_gender)
    ImageView mGender;
    @BindView(R.id.tv_user_signature)
    TextView mSignature;
    @BindView(R.id.tv_focus_num)
    TextView mFocusNum;
    @BindView(R.id.tv_fans_num)
    TextView mFansNum;
    @BindView(R.id.tv_good_num)
    TextView mGoodNum;

    @BindView(R.id.ll_follow_layout)
    View mFollowLayout;
    @BindView(R.id.ll_user_button_layput)
    View mUserButtonLayout;
    @BindView(R.id.tv_follow)
    TextView mFollowBtn;
    @BindView(R.id.v_works_line)
    View mWorksLine;
    @BindView(R.id.v_praise_line)
    View mPraiseLine;
    @BindView(R.id.v_collection_line)
    View mCollectionLine;

    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_edit_userinfo)
    TextView tv_edit_userinfo;
    @BindView(R.id.iv_works)
    ImageView iv_works;
    @BindView(R.id.tv_works)
    TextView tv_works;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.ll_vip)
    LinearLayout ll_vip;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.v_line)
    View v_line;

    /**
     * Backing list for MyAdapter, written by all three tab loaders and cleared to null on
     * sign-out; getItemCount treats null as an empty grid.
     */
    private List<UseVideoResponse> mVideoListData;
    private MyAdapter mAdapter;
    /**
     * Last profile loaded by getUserInfoData; null until the first response arrives, and the
     * follow button's click handler checks it before reading the follow code.
     */
    private UserInfoResponse mUserInfo;
    /**
     * Created lazily on the first openMenu call and then reused, so the menu's views and listeners
     * are built only once per fragment.
     */
    private PopWinMenu mPopWinMenu;
    /**
     * Null or empty means the fragment shows the signed-in user's own profile. Any other value
     * switches the header to follow mode and is passed to every loader as the profile owner.
     */
    private String mFriendId;

    /**
     * One-based page of the current tab, reset to 1 by selectTab and increased by load-more. The
     * loaders send 1 whenever it is 0.
     */
    private int mPage = 1;
    private int mType = -1;  // 1 作品, 2 点赞, 3 收藏;

    /**
     * The Bundle created here carries no key_friend_id, so a fragment made this way shows the
     * signed-in user's own profile unless a caller adds that key.
     */
    public static HomeMyFragment newInstance() {
        Bundle args = new Bundle();
        HomeMyFragment f = new HomeMyFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // key_friend_id is read before initView, because initView decides from mFriendId which
        // header layout and title-bar buttons to show.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("key_friend_id") != null) {
                mFriendId = args.getString("key_friend_id");
            }
        }
        initView();
        // Loads page 1 of works while mType is still -1 and no tab is highlighted. Until a tab is
        // picked, load-more matches no case and only ends its animation.
        getUserWorksData();
    }

    private void getUserInfoData() {
        // Signed-out users get no request; onResume has already filled the header with
        // placeholders in that case.
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }

        UserInfoNetDataRepo.newInstance()
                .getUserInfoObservable(mFriendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<UserInfoResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<UserInfoResponse>> response) {
                        if (response != null) {
                            // The profile is stored before any view is set, because the follow
                            // click handler and the own-profile sync below both read mUserInfo.
                            mUserInfo = response.body().data;

                            if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
                                Glide.with(getActivity())
                                        .load(mUserInfo.getAvatar())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(mHeadImg);
                            } else {
                                mHeadImg.setImageResource(R.drawable.ic_defult_head);
                            }

                            mNickName.setText(mUserInfo.getNickname());
                            String address = mUserInfo.getAddress();
                            // The address is expected as "lat,lng". For example, "30.5,114.3"
                            // gives la "30.5" and lo "114.3", which initAddress turns into a
                            // province·city label. A value without a comma makes latLng[1] throw.
                            if (!TextUtils.isEmpty(address)) {
                                String[] latLng = address.split(",");
                                initAddress(latLng[0], latLng[1]);
                            }

                            // Only the exact value "男" (male) picks the man icon; any other value,
                            // including null, shows the woman icon.
                            if ("男".equals(mUserInfo.getGender())) {
                                mGender.setImageResource(R.drawable.ic_man_white);
                            } else {
                                mGender.setImageResource(R.drawable.ic_woman_white);
                            }

                            // An empty signature leaves the text view as it was, so the "--"
                            // placeholder from a signed-out onResume can remain.
                            if (!TextUtils.isEmpty(mUserInfo.getSign())) {
                                mSignature.setText(mUserInfo.getSign());
                            }
                            mFocusNum.setText(mUserInfo.getFollow_num());
                            mFansNum.setText(mUserInfo.getFans_num());
                            mGoodNum.setText(mUserInfo.getBelike_num());

                            // For the own profile, the fresh details are written into the current
                            // User and stored back through UserManager, so other screens read the
                            // updated profile.
                            if (TextUtils.isEmpty(mFriendId)) {
                                User newUser = UserManager.get().getCurrentUser();
                                newUser.setUserDetail(mUserInfo);
                                UserManager.get().setCurrentUser(newUser);//更新用户信息
                            } else {

                                // Follow codes map to button states: 1 shows "关注" (follow), 2
                                // shows "取消关注" (unfollow), and 3 or -1 show "相互关注" (mutual). Any
                                // other code leaves the button text and background unchanged.
                                if (mUserInfo.getIs_follow() == 1) {
                                    mFollowBtn.setText("关注");
                                    mFollowBtn.setBackgroundResource(R.drawable.bg_b_ff932a_corner);
                                } else if (mUserInfo.getIs_follow() == 2) {
                                    mFollowBtn.setText("取消关注");
                                    mFollowBtn.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                                } else if (mUserInfo.getIs_follow() == 3 || mUserInfo.getIs_follow() == -1) {
                                    mFollowBtn.setText("相互关注");
                                    mFollowBtn.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                                }
                                if (!TextUtils.isEmpty(mFriendId)) {
                                    // The follow code and friend id are posted on the default
                                    // EventBus after every friend-profile load, including reloads
                                    // after follow or unfollow, so subscribers can sync their own
                                    // follow buttons.
                                    Event_FollowStatus event_followStatus = new Event_FollowStatus();
                                    event_followStatus.is_follow = mUserInfo.getIs_follow();
                                    event_followStatus.userid = mFriendId;
                                    EventBus.getDefault().post(event_followStatus);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures only show the throwable's message as a toast; the header keeps
                        // whatever it showed before.
                        Toasts.showShort(e.getMessage());
                    }
                });

    }

    private void getUserWorksData() {
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }

        UserInfoNetDataRepo.newInstance()
                .getUserWorksObservable(mPage == 0 ? 1 : mPage, mFriendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UseVideoResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UseVideoResponse>>> response) {
                        if (response != null) {
                            List<UseVideoResponse> data = response.body().data;
                            // On page 1, or with no list yet (as after signing out), the list
                            // reference is replaced by the server's list; later pages append to it.
                            if (mPage == 1 || mVideoListData == null) {
                                mVideoListData = data;
                            } else if (data != null) {
                                mVideoListData.addAll(data);
                            }
                            // A full notify redraws every cell, both when the list was replaced
                            // and when a page was appended.
                            mAdapter.notifyDataSetChanged();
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
     * Same flow as getUserWorksData, for the likes tab (mType 2): page 1 or a null list replaces
     * the list, and later non-null pages are appended.
     */
    private void getUserPraiseData() {
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }

        UserInfoNetDataRepo.newInstance()
                .getUserPraiseObservable(mPage == 0 ? 1 : mPage, mFriendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UseVideoResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UseVideoResponse>>> response) {
                        if (response != null) {
                            List<UseVideoResponse> data = response.body().data;
                            if (mPage == 1 || mVideoListData == null) {
                                mVideoListData = data;
                            } else if (data != null) {
                                mVideoListData.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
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
     * Same flow as getUserWorksData, for the collections tab (mType 3), sharing mVideoListData and
     * mPage with the other two tabs.
     */
    private void getUserCollectData() {
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }

        UserInfoNetDataRepo.newInstance()
                .getUserCollectObservable(mPage == 0 ? 1 : mPage, mFriendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UseVideoResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UseVideoResponse>>> response) {
                        if (response != null) {
                            List<UseVideoResponse> data = response.body().data;
                            if (mPage == 1 || mVideoListData == null) {
                                mVideoListData = data;
                            } else if (data != null) {
                                mVideoListData.addAll(data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // A transparent title bar lets the header background show through behind it.
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        // In friend mode, the own-profile buttons are swapped for the follow layout, the left
        // button becomes a back arrow and the menu button is hidden. As a result, onClickRight can
        // only fire on the own profile.
        if (!TextUtils.isEmpty(mFriendId)) {
            mUserButtonLayout.setVisibility(View.GONE);
            mFollowLayout.setVisibility(View.VISIBLE);

            mTitleBar.showLeftImage(R.drawable.ic_back_white);
            mTitleBar.hideRightLayout();
            mFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click with code 1 follows; 2 or 3 unfollows; -1 and other codes do
                    // nothing, as does a click before the profile has loaded.
                    if (mUserInfo == null) {
                        return;
                    }
                    if (mUserInfo.getIs_follow() == 1) {
                        getFollowUserData(mFriendId);
                    } else if (mUserInfo.getIs_follow() == 2 || mUserInfo.getIs_follow() == 3) {
                        cancelFollowUse(mFriendId);
                    }
                }
            });
        } else {
            mUserButtonLayout.setVisibility(View.VISIBLE);
            mFollowLayout.setVisibility(View.GONE);
        }

        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                // The back arrow finishes the host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickRight() {
                // The menu button toggles the popup: a second tap closes an open menu instead of
                // stacking another show call.
                if (mPopWinMenu != null && mPopWinMenu.isShowing()) {
                    mPopWinMenu.dismiss();
                } else {
                    openMenu();
                }
            }
        });

        // Three columns, scrolling vertically, so each video thumbnail takes a third of the row
        // width.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh is turned off and onRefresh does nothing; only load-more at the bottom
        // is active.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the fetch, so after selecting a tab (page 1) the
                // first load-more requests page 2. The page still advances when mType is -1.
                mPage++;
                switch (mType) {
                    case 1:
                        getUserWorksData();
                        break;
                    case 2:
                        getUserPraiseData();
                        break;
                    case 3:
                        getUserCollectData();
                        break;
                }

                // The load-more animation ends after a fixed delay whether or not the request has
                // finished or failed.
                refreshLayout.finishLoadMore(1000);
            }
        });

        // Editing the profile is only offered on the own profile.
        if (!TextUtils.isEmpty(mFriendId)) {
            tv_edit_userinfo.setVisibility(View.GONE);
        }
    }

    private void showVip() {
        // In friend mode the VIP row is left untouched, because it describes the signed-in account
        // rather than the viewed user.
        if (!TextUtils.isEmpty(mFriendId)) {
            return;
        }
        UserBean userInfo = UserManager.getUserInfo();
        // Only is_vip "2" shows the row. vip_time is read as seconds and multiplied by 1000 for
        // DateUtil; for example, "1700000000" becomes the millisecond string "1700000000000". A
        // non-numeric vip_time makes Long.valueOf throw.
        if (userInfo != null && "2".equals(userInfo.is_vip)) {
            ll_vip.setVisibility(View.VISIBLE);
            tv_time.setText(DateUtil.stampToDate("" + Long.valueOf(userInfo.vip_time) * 1000));

            v_line.setVisibility(View.VISIBLE);
        } else {
            ll_vip.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_head, R.id.tv_recharge,
            R.id.ll_works_layout, R.id.ll_praise_layout, R.id.ll_collection_layout, R.id.tv_nick_name
            , R.id.ll_fans_layout, R.id.ll_focus_layout, R.id.ll_good_layout, R.id.v_wallet_layout, R.id.tv_edit_userinfo})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.tv_nick_name:
                // Avatar and nickname only send signed-out users to login; for a signed-in user
                // the tap does nothing.
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                break;
            case R.id.tv_edit_userinfo:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                UserInfoActivity.launchActivity(getActivity());
                break;
            case R.id.ll_fans_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                // The fans, following and likes-count entries open only on the own profile; in
                // friend mode the tap is ignored after the login check.
                if (!TextUtils.isEmpty(mFriendId)) {
                    return;
                }
                MyFansListlActivity.launchActivity(getActivity());
                break;
            case R.id.ll_focus_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if (!TextUtils.isEmpty(mFriendId)) {
                    return;
                }
                MyFocusListlActivity.launchActivity(getActivity());
                break;
            case R.id.ll_good_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if (!TextUtils.isEmpty(mFriendId)) {
                    return;
                }
                // The likes count does not open a screen here; it posts Event_Zan for whatever
                // subscribes to it.
                EventBus.getDefault().post(new Event_Zan());
                break;
            case R.id.v_wallet_layout:
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                MyWalletActivity.launchActivity(getActivity());
                break;
            case R.id.tv_recharge:
                // Recharge opens the VIP payment screen without the sign-in check used by the
                // other entries.
                startActivity(new Intent(getActivity(), VipPaymentActivity.class));
                break;
            case R.id.ll_works_layout:
            case R.id.ll_collection_layout:
            case R.id.ll_praise_layout:
                // The three tab layouts share one handler; selectTab works out from the view id
                // which tab was picked.
                selectTab(v);
                break;
        }
    }

    private void selectTab(View v) {
        // Every tab is first reset to its unselected icon and colour, so exactly one tab ends up
        // highlighted, whichever was active before.
        mWorksLine.setVisibility(View.INVISIBLE);
        mPraiseLine.setVisibility(View.INVISIBLE);
        mCollectionLine.setVisibility(View.INVISIBLE);
        iv_works.setImageResource(R.drawable.ico_works);
        tv_works.setTextColor(Color.parseColor("#ffb5b5b5"));
        iv_like.setImageResource(R.drawable.ico_like);
        tv_like.setTextColor(Color.parseColor("#ffb5b5b5"));
        iv_collect.setImageResource(R.drawable.ico_collect);
        tv_collect.setTextColor(Color.parseColor("#ffb5b5b5"));

        switch (v.getId()) {
            case R.id.ll_works_layout:
                mWorksLine.setVisibility(View.VISIBLE);
                iv_works.setImageResource(R.drawable.ico_works_selected);
                tv_works.setTextColor(Color.parseColor("#fff33664"));

                // Switching tabs sets the type for load-more and resets to page 1, so the loader
                // replaces the list instead of appending. For example, after three pages of works,
                // tapping likes shows only likes page 1.
                mType = 1;
                mPage = 1;
                getUserWorksData();
                break;
            case R.id.ll_praise_layout:
                mPraiseLine.setVisibility(View.VISIBLE);
                iv_like.setImageResource(R.drawable.ico_like_selected);
                tv_like.setTextColor(Color.parseColor("#fff33664"));

                mType = 2;
                mPage = 1;
                getUserPraiseData();
                break;
            case R.id.ll_collection_layout:
                mCollectionLine.setVisibility(View.VISIBLE);
                iv_collect.setImageResource(R.drawable.ico_collect_selected);
                tv_collect.setTextColor(Color.parseColor("#fff33664"));

                mType = 3;
                mPage = 1;
                getUserCollectData();
                break;
        }
    }

    /**
     * Grid adapter over mVideoListData; it reads the fragment's field directly, so it always
     * reflects the latest reference the loaders assigned.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_my, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            UseVideoResponse itemData = mVideoListData.get(position);
            // The thumbnail is loaded from the video URL with a fixed query suffix appended, not
            // from a separate image field.
            Glide.with(getActivity()).load(itemData.getUrl() + "?vframe/jpg/offset/1").into(myViewHolder.mImg);
            myViewHolder.mItemPraiseNum.setText(itemData.getLike_num());

            // A new listener is set on every bind and captures this position's item, so a recycled
            // cell always opens the video it currently shows.
            myViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.launchActivity(getActivity(), itemData);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVideoListData == null ? 0 : mVideoListData.size();
        }
    }


    /**
     * Caches the thumbnail and like-count views once per inflated cell, so binding does no view
     * lookups.
     */
    class MyViewHolder extends BaseViewHolder {
        private ImageView mImg;
        private TextView mItemPraiseNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_img);
            mItemPraiseNum = itemView.findViewById(R.id.tv_praise_num);
        }
    }

    private View.OnClickListener ClickListenerMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before routing, so it is closed even when a signed-out user
            // is sent to login.
            mPopWinMenu.dismiss();
            switch (v.getId()) {
                case R.id.v_comments_layout://反馈建议
                    // Feedback and invitation require a signed-in user; settings opens in either
                    // state.
                    if (UserManager.get().getCurrentUser() == null) {
                        LoginActivity.launchActivity(getActivity());
                        return;
                    }
                    FeedBackActivity.launchActivity(getActivity());
                    break;
                case R.id.v_invitation_layout://邀请有奖
                    if (UserManager.get().getCurrentUser() == null) {
                        LoginActivity.launchActivity(getActivity());
                        return;
                    }
                    InvitationActivity.launchActivity(getActivity());
                    break;
                case R.id.v_seeting_layout://设置
                    SettingsActivity.launchActivity(getActivity());
                    break;

            }
        }
    };

    private void openMenu() {
        final ImageView rightIv = mTitleBar.getRightIv();
        if (mPopWinMenu == null) {
            // The popup is built once with a horizontal offset of half the menu icon's width and
            // zero vertical offset, then reused on later calls.
            mPopWinMenu = new PopWinMenu(getActivity(), ClickListenerMenu, rightIv.getWidth() / 2, 0);
            int[] location = new int[2];
            rightIv.getLocationOnScreen(location);
            // Losing focus closes the popup, so it does not stay open when focus moves elsewhere.
            mPopWinMenu.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopWinMenu.dismiss();
                    }
                }
            });
        }
        // Focus is enabled before showing, so the popup can take focus and the listener above can
        // close it. update() applies the setting to a popup that is already showing.
        mPopWinMenu.setFocusable(true);
        mPopWinMenu.showAsDropDown(rightIv, 0, 0);
        mPopWinMenu.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns. Signed out, the header gets placeholders and the grid
        // is emptied by nulling the list; signed in, the profile is fetched again.
        if (UserManager.get().getCurrentUser() == null) {
            mNickName.setText("未登录");
            mHeadImg.setImageResource(R.drawable.ic_defult_head);
            mAddress.setText("--");
            mSignature.setText("--");
            mFocusNum.setText("--");
            mFansNum.setText("--");
            mGoodNum.setText("--");
            mVideoListData = null;
            mAdapter.notifyDataSetChanged();
        } else {
            getUserInfoData();
        }
        // Runs in both states: signed in it fetches the account record, signed out it falls
        // straight through to showVip.
        getUserInfo();
    }

    @Override
    public void retryFetchData() {

    }

    /**
     * 关注
     */
    private void getFollowUserData(String friendId) {
        MessageNetDataRepo.newInstance()
                .getFollowUserObservable(friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // The button switches to the unfollow style as soon as the call succeeds.
                        // The profile reload then resets it from the server's code and reposts the
                        // follow event.
                        mFollowBtn.setText("取消关注");
                        mFollowBtn.setBackgroundResource(R.drawable.bg_b_ff2158_corner);
                        getUserInfoData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelFollowUse(String friendId) {
        MessageNetDataRepo.newInstance()
                .getCancelFollowObservable(friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // Shows the follow style right after a successful unfollow; the following
                        // getUserInfoData overwrites it with the server's actual state.
                        mFollowBtn.setText("关注");
                        mFollowBtn.setBackgroundResource(R.drawable.bg_b_ff932a_corner);
                        getUserInfoData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

    private void initAddress(String la, String lo) {
        // A new GeocodeSearch is made for each profile load. The lookup is asynchronous, so the
        // address label changes only when the callback fires.
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                // The label is province and city joined by "·". When the two are equal, as AMap
                // may return for some cities, the name is shown twice.
                mAddress.setText(province + "·" + city);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        // The text coordinates are parsed with Double.valueOf, which throws on non-numeric parts.
        // The query uses a search radius of 200 with AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.valueOf(la), Double.valueOf(lo)), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Fetches the signed-in account record, which holds the VIP fields, separately from the
     * profile request, and saves it through UserManager so showVip reads the new values.
     */
    private void getUserInfo() {
        if (UserManager.get().getCurrentUser() == null) {
            showVip();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The session token is the only parameter; the request depends on a signed-in user, which
        // is checked above.
        params.put("token", UserManager.get().getCurrentUser().getToken());

        ApiManager.getDataWithParameters("/api", getActivity(),
                "/c_user/me", params, GetUserInfoResponse.class, false, new OkHttpCallBack() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only response code "1" is treated as success; other codes and failures
                        // leave the stored record and the VIP row as they were.
                        if ("1".equals(response.code)) {
                            GetUserInfoResponse result = (GetUserInfoResponse) response;
                            UserManager.saveUserInfo(result.data);
                            showVip();
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse response) {

                    }
                });
    }
}
