/*
 * Runs a full-screen, one-video-per-page feed in a vertical RecyclerView that snaps page by page.
 * Each page it lands on fetches one recommended video by page number, fills the fragment-level
 * overlay (author, counts, link, follow, like and collect icons) and starts playback in the first
 * attached page view. Progress callbacks from the player drive a timed red packet button, and
 * tapping it requests a reward from the server. Follow, like, collect, comment, report and
 * blacklist actions are requests that update the shared current video and its icons when they
 * succeed. Most actions open the login screen first when no user is signed in.
 */
package com.telredex.android.module.main.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.exception.ResponseException;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.HomeWebViewActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.main.mode.CommentChildData;
import com.telredex.android.module.main.mode.CommentsDataResponse;
import com.telredex.android.module.main.mode.GrabRedPacketResponse;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.net.MessageNetDataRepo;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.publish.PublishActivity;
import com.telredex.android.module.publish.utils.ToastUtils;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.utils.UiUtils;
import com.telredex.android.widget.video.MyVideoPlayer;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.util.List;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The feed pages themselves hold no data; a single fragment-wide overlay and one current video
 * object (mVideoData) describe whichever page is snapped into view. Every network call subscribes
 * on the io scheduler, delivers on the main thread and is bound to the fragment lifecycle.
 */
public class HomeRecommendFragment extends BaseMultiStateFragment {
    private final String TAG = "HomeRecommendFragment";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_red_packet)
    ImageView mRedPacket;

    @BindView(R.id.tv_good_num)
    TextView mGoodNum;
    @BindView(R.id.tv_comments_num)
    TextView mCommentsNum;
    @BindView(R.id.tv_collection_num)
    TextView mCollectionNum;
    @BindView(R.id.iv_good)
    ImageView mGoodView;
    @BindView(R.id.iv_collection)
    ImageView mCollectionView;
    @BindView(R.id.iv_head)
    ImageView mUserHead;
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_link)
    TextView mLink;

    @BindView(R.id.iv_focus)
    ImageView mFocusBtn;

    /**
     * Item count of the pager, taken from the server's total count. It starts at 1 so the first
     * page exists, and playVideo can find a child view, before the first response arrives.
     */
    private int mVideoSize = 1;
    private PagerSnapHelper mSnapHelper;
    private LinearLayoutManager myLayoutManager;
    /**
     * Adapter position of the snapped page; it doubles as the page index for the video request,
     * sent as position + 1.
     */
    private int mCurrentPosition;
    private MyAdapter mAdapter;

    private Dialog mDiaLog;

    /**
     * Value from 0 to 9, drawn once in onViewCreated, that picks which red packet timing pattern
     * every video in this fragment uses.
     */
    private int mRandomCount;

    private String mUrl = "";

    private long mTimeLeng;

    /**
     * The comment list, its adapter and the input view are replaced each time the comments sheet
     * opens, and network callbacks reach whichever ones are current.
     */
    private List<CommentsDataResponse> mCommentList;
    private CommentsAdapter mCommentAdapter;
    /**
     * Only its initial value 1 is used in this class, so every comment load takes the replace
     * branch in getCommentsList.
     */
    private int mCommentsPage = 1;
    private EditText mCommentsInput;
    private MediaPlayer mMdiaPlayer;
    /**
     * The video shown on the snapped page. Click handlers and the progress listener read it, and
     * successful requests change its follow, like and collect flags so later taps send the
     * opposite request.
     */
    private UseVideoResponse mVideoData;
    /**
     * Set when the red packet is tapped and cleared when the next video loads; while true, the
     * progress listener stops showing the red packet for the current video.
     */
    private boolean mRedPacketClick;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static HomeRecommendFragment newInstance() {
        Bundle args = new Bundle();
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    public void retryFetchData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The views must be bound and the adapter attached before the first request, because the
        // response calls notifyDataSetChanged and looks up the player in the first page view.
        super.onViewCreated(view, savedInstanceState);
        initView();
        getVideoData();
        mRandomCount = getRandomCount();
    }

    private void getVideoData() {
        // Pages are 1-based on the server side: position 0 requests page 1, position 4 requests
        // page 5. Each response's first item is used as the video for that page.
        VideoNetDataRepo.newInstance().getRecommendVideoObservable(mCurrentPosition + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UseVideoResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UseVideoResponse>>> responseResponse) {
                        if (responseResponse != null) {
                            // The server's total count sets how many pages can be swiped; a count
                            // of 0 becomes 2, so the pager still has a next page to snap to.
                            mVideoSize = responseResponse.body().count;
                            mVideoSize = (mVideoSize == 0 ? 2 : mVideoSize);
                            mAdapter.notifyDataSetChanged();
                            List<UseVideoResponse> data = responseResponse.body().data;
                            mVideoData = data.get(0);
                            mUrl = mVideoData.getUrl();
                            // The duration arrives as a string of seconds and is parsed here; for
                            // "15", mTimeLeng becomes 15000 milliseconds. The product is computed
                            // as an int before it is stored in the long.
                            int videoTime = Integer.valueOf(mVideoData.getVideo_time());
                            mTimeLeng = videoTime * 1000;
                            setViewData();
                            // A new video starts with the red packet hidden and able to appear
                            // again, whatever happened on the previous page.
                            mRedPacketClick = false;
                            mRedPacket.setVisibility(View.GONE);
                            // Playback starts only after the overlay and mUrl are set, since
                            // playVideo reads mUrl.
                            playVideo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    private void setViewData() {
        // Without an avatar URL the default head image is used; otherwise Glide loads the avatar
        // cropped to a circle.
        UserItemData user = mVideoData.getUser();
        if (TextUtils.isEmpty(user.getAvatar())) {
            mUserHead.setImageResource(R.drawable.ic_defult_head);
        } else {
            Glide.with(getActivity()).load(user.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mUserHead);
        }
        mNickName.setText("@+" + user.getNickname());
        mGoodNum.setText(mVideoData.getLike_num());
        mCommentsNum.setText(mVideoData.getComment_num());
        mCollectionNum.setText(mVideoData.getCollect_num());

        mTitle.setText(mVideoData.getInfo());
        if (!TextUtils.isEmpty(mVideoData.getAd_url())) {
            mLink.setVisibility(View.VISIBLE);
            mLink.setText(mVideoData.getAd_url());
        } else {
            mLink.setVisibility(View.GONE);
        }

        // An is_follow of 1 or -1 shows the not-followed icon, and any other value shows the
        // followed icon. Likes and collections use 2 for the active state.
        int isFollow = mVideoData.getIs_follow();
        if (isFollow == 1 || isFollow == -1) {
            mFocusBtn.setImageResource(R.drawable.ic_focus);
        } else {
            mFocusBtn.setImageResource(R.drawable.ic_focus_yes);
        }

        if (mVideoData.getIs_like() == 2) {
            mGoodView.setImageResource(R.drawable.ic_good_click);
        } else {
            mGoodView.setImageResource(R.drawable.ic_good_white);
        }
        if (mVideoData.getIs_collect() == 2) {
            mCollectionView.setImageResource(R.drawable.ic_collection_red);
        } else {
            mCollectionView.setImageResource(R.drawable.ic_collection_white);
        }
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        // Vertical, non-reversed layout with a PagerSnapHelper, so each fling settles on exactly
        // one full page.
        myLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new MyAdapter();
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the work happens once per completed swipe
                // rather than on every scroll frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View childView = mSnapHelper.findSnapView(myLayoutManager);
                        int childPosition = recyclerView.getChildAdapterPosition(childView);
                        // Settling back on the same page, for example after a short drag that
                        // snaps back, does not reload or restart the video.
                        if (mCurrentPosition == childPosition) {
                            return;
                        }
                        mCurrentPosition = childPosition;
                        // Any playing video is released before the next one is requested, so two
                        // pages never play at once.
                        GSYVideoManager.releaseAllVideos();
                        RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
                        // The response of getVideoData refreshes the overlay and starts playback.
                        // An example: a swipe from position 0 to 1 sets mCurrentPosition to 1 and
                        // requests page 2.
                        if (childViewHolder != null && childViewHolder instanceof ViewHolder) {
                            getVideoData();
                        }
                        break;
                }
            }
        });
    }

    /**
     * One ButterKnife handler for every overlay button; it dispatches on the view id. Focus, head,
     * report, like and collection require a signed-in user, the comments button does not, and the
     * red packet checks sign-in only after hiding itself.
     */
    @OnClick({R.id.iv_focus, R.id.iv_head, R.id.iv_report, R.id.iv_red_packet, R.id.tv_link, R.id.iv_good, R.id.iv_comments, R.id.iv_collection})
    void onClick(View childView) {
        User currentUser = UserManager.get().getCurrentUser();
        switch (childView.getId()) {
            case R.id.iv_focus:
                if (currentUser == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if (mVideoData != null) {
                    // Only an is_follow of 1 sends a follow request; any other value, including 2
                    // and -1, sends a cancel request.
                    if (mVideoData.getIs_follow() == 1) {
                        getFollowUserData(mVideoData.getUser_id());
                    } else {
                        cancelFollowUse(mVideoData.getUser_id());
                    }
                }
                break;
            case R.id.iv_head:
                if (currentUser == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if (mVideoData == null) return;
                FriendDetailActivity.launchActivity(getActivity(), mVideoData.getUser_id());
                break;
            case R.id.iv_report:
                if (currentUser == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                showReportDialog();
                break;
            case R.id.iv_red_packet:
                // The flag is set and the button hidden before the sign-in check, so even a
                // signed-out tap stops the red packet from reappearing for the rest of this video.
                mRedPacketClick = true;
                mRedPacket.setVisibility(View.GONE);
                if(currentUser != null) {
                    grabRedPacket();
                }else{
                    LoginActivity.launchActivity(getActivity());
                }
                break;
            case R.id.tv_link:
                // The link shown on screen is the ad URL from setViewData, so the text of the view
                // is opened as the page address.
                String linkUrl = mLink.getText().toString().trim();
                if (!TextUtils.isEmpty(linkUrl)) {
                    HomeWebViewActivity.launchActivity(getActivity(), linkUrl, "详情");
                }
                break;
            case R.id.iv_good:
                if (currentUser == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if(mVideoData != null) {
                    // The current like state decides the request: 2 cancels the like, anything
                    // else sends a like. Collection below follows the same rule.
                    if(mVideoData.getIs_like() == 2){
                        cancelLikeVideoData(mVideoData.getId());
                    }else{
                        likeVideoData(mVideoData.getId());
                    }
                }
                break;
            case R.id.iv_comments:
                // The comment request is issued before the sheet is built. Its result is delivered
                // on the main thread only after this click handler returns, so the new
                // mCommentAdapter already exists when the response arrives.
                if(mVideoData != null) {
                    getCommentsList(mVideoData.getId(), mCommentsPage);
                    showCommentsDialog();
                }
                break;
            case R.id.iv_collection:
                if (currentUser == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                if(mVideoData != null) {
                    if(mVideoData.getIs_collect() == 2){
                        cancelCollectVideoData(mVideoData.getId());
                    }else{
                        collectVideoData(mVideoData.getId());
                    }
                }
                break;
        }
    }

    /**
     * A long press on the link copies its text to the system clipboard under the label "label" and
     * shows a toast; an empty link does nothing.
     */
    @OnLongClick(R.id.tv_link)
    void copyLink() {
        if (!TextUtils.isEmpty(mLink.getText())) {
            ClipData clipData = ClipData.newPlainText("label", mLink.getText().toString());
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(clipData);
            ToastUtils.l(getContext(), "已复制链接到剪切板");
        }
    }

    /**
     * Shows the reward amount in a custom, non-cancelable dialog that closes only through its
     * close icon.
     */
    private void showRedPacketDialog(String reward) {
        View item = View.inflate(getActivity(), R.layout.dialog_red_packet_layout, null);
        TextView rewardText = item.findViewById(R.id.tv_money);
        rewardText.setText(reward);
        item.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses whichever dialog mDiaLog currently refers to, since the field is
                // reassigned each time this method runs.
                mDiaLog.dismiss();
            }
        });
        // The transparent window background lets the custom layout's own shape show.
        // setContentView on the window comes after show(), because showing an AlertDialog installs
        // its own layout, which this call then replaces.
        mDiaLog = new AlertDialog.Builder(getActivity()).create();
        mDiaLog.setCancelable(false);
        mDiaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDiaLog.show();
        mDiaLog.getWindow().setContentView(item);
    }

    /**
     * Builds a bottom list sheet with three items; the click listener compares each item's tag
     * with these same strings to decide the action.
     */
    private void showReportDialog() {
        final String[] lListData = {"举报", "拉黑", "取消"};

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());

        for (String itemText : lListData) {
            builder.addItem(itemText);
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                if (mVideoData == null) return;
                // The first item opens the report screen for the current video, the second
                // blacklists its author, and the third only dismisses the sheet.
                if (tag.equals(lListData[0])) {
                    ReportActivity.launchActivity(getActivity(), mVideoData.getId());
                } else if (tag.equals(lListData[1])) {
                    setUserBlackList(mVideoData.getId(), mVideoData.getUser().getId());
                }
            }
        }).build().show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void playVideo(){
        // The player is taken from the RecyclerView's first attached child, not from a view holder
        // by position, so it relies on the snapped page being that child. Autoplay starts right
        // after setUp.
        MyVideoPlayer videoPlayer = mRecyclerView.getChildAt(0).findViewById(R.id.id_video_view);
        videoPlayer.setUp(mUrl, false, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player manager and the red packet sound when the fragment is
        // destroyed, so playback does not outlive it.
        GSYVideoManager.releaseAllVideos();
        if (mMdiaPlayer != null) {
            mMdiaPlayer.release();
            mMdiaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Playback is released on both hide and show; nothing here restarts it when the fragment
     * becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Page holder; it only caches the player view found in the page layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyVideoPlayer mVideoView;

        public ViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.id_video_view);
        }
    }

    /**
     * Every page uses the same layout and carries no video data of its own; getItemCount reads
     * mVideoSize, and the content comes from the fragment's fields.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        public MyAdapter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_view_pager, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Configures each bound player: no volume or progress dialogs, no title or back
            // button, no touch gestures and no Wi-Fi prompt.
            holder.mVideoView.setDialogVolumeProgressBar(null);
            holder.mVideoView.setDialogProgressBar(null);
            holder.mVideoView.getTitleTextView().setVisibility(View.GONE);
            holder.mVideoView.getBackButton().setVisibility(View.GONE);
            holder.mVideoView.setIsTouchWiget(false);
            holder.mVideoView.setNeedShowWifiTip(false);
            // The listener is attached on every bind and reports progress and duration in
            // milliseconds, which are divided by 1000 before showRedpacket compares seconds.
            holder.mVideoView.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // The red packet is considered only while a video is loaded and the packet has
                    // not been tapped for this video.
                    if (mVideoData != null && !mRedPacketClick) {
                        mVideoData.getIs_red_envelope();
                        String status = mVideoData.getStatus();
                        // Because && binds tighter than ||, the condition means: the status
                        // differs from the fixed status string, or it equals it while nobody is
                        // signed in. Only a signed-in user watching a video with that status never
                        // sees the packet.
                        if (UserManager.get().getCurrentUser() == null && "公益视频".equals(status)
                                || !"公益视频".equals(status)) {
                            showRedpacket(currentPosition / 1000, duration / 1000);
                        }
                    }
                }
            });
        }

        /**
         * Reads the server count stored in mVideoSize, which starts at 1 before any data arrives.
         */
        @Override
        public int getItemCount() {
            return mVideoSize;
        }

    }

    /**
     * Builds a bottom sheet with a fresh comment list, an input box and a send button. The input
     * and adapter are stored in fields so the request callbacks and comment taps can reach them.
     */
    private void showCommentsDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View commentsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_comments_layout, null);
        commentsView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = commentsView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter replaces the previous one in the field, so later notifyDataSetChanged
        // calls refresh this sheet only.
        mCommentAdapter = new CommentsAdapter();
        recyclerView.setAdapter(mCommentAdapter);
        mCommentsInput = commentsView.findViewById(R.id.et_input_comment);

        commentsView.findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.get().getCurrentUser() == null) {
                    LoginActivity.launchActivity(getActivity());
                    return;
                }
                String content = mCommentsInput.getText().toString().trim();
                if(TextUtils.isEmpty(content)) {
                    Toasts.showShort("请输入评论内容");
                    return;
                }
                // The tag holds the parent comment id, set by tapping a comment. Without a tag,
                // "0" is sent, which marks a top-level comment. A successful send clears the
                // tag with the text.
                if(mCommentsInput.getTag() != null) {
                    String tagId = (String) mCommentsInput.getTag();
                    sendComments(mVideoData.getId(), tagId, content);
                }else{
                    sendComments(mVideoData.getId(),"0", content);
                }
            }
        });

        // The translucent status flag is added to the sheet's window before the content is set and
        // the sheet is shown.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(commentsView);
        // The sheet can't be dismissed by back or by an outside touch; it closes only through the
        // close icon.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((ViewGroup) (commentsView.getParent())).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Renders mCommentList; an unloaded (null) list shows no rows.
     */
    class CommentsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_comments, parent, false);
            return new CommentsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CommentsViewHolder vHolder = (CommentsViewHolder) holder;
            CommentsDataResponse lItemData = mCommentList.get(position);
            UserItemData lUser = lItemData.getUser();
            if (TextUtils.isEmpty(lUser.getAvatar())) {
                vHolder.mHead.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(getActivity()).load(lUser.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(vHolder.mHead);
            }
            vHolder.mNickName.setText(lUser.getNickname());
            vHolder.mContent.setText(lItemData.getContent());
            vHolder.mCreateTime.setText(lItemData.getCreate_time());
            List<CommentChildData> child_comment = lItemData.getChild_comment();
            if (child_comment != null && child_comment.size() > 0) {
                vHolder.mReplyLayout.setVisibility(View.VISIBLE);
                // Holders are recycled, so old reply rows are removed before the replies of this
                // comment are added; a comment without replies hides the reply area.
                vHolder.mReplyLayout.removeAllViews();
                for (CommentChildData data : child_comment) {
                    vHolder.mReplyLayout.addView(commentsItemView(data.getUser().getNickname(), data.getContent()));
                }
            }else{
                vHolder.mReplyLayout.setVisibility(View.GONE);
            }
            // Tapping a comment prepares a reply: the input gets the "@nickname:" prefix, which
            // stays in the text that is sent, and the comment id becomes the tag the send handler
            // casts back to String.
            vHolder.mCommentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommentsInput.setText("@" + lUser.getNickname() + ":");
                    mCommentsInput.setTag(lItemData.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while mCommentList is null, which is its value until the first load
            // succeeds.
            return mCommentList == null ? 0 : mCommentList.size();
        }
    }

    /**
     * Caches the views of one comment row, including the container that holds the reply lines.
     */
    class CommentsViewHolder extends BaseViewHolder {

        private LinearLayout mCommentsLayout;
        private LinearLayout mReplyLayout;
        private ImageView mHead;
        private TextView mNickName;
        private TextView mCreateTime;
        private TextView mContent;

        public CommentsViewHolder(@NonNull View itemView) {
            super(itemView);
            mCommentsLayout = itemView.findViewById(R.id.v_comments_layout);
            mReplyLayout = itemView.findViewById(R.id.v_replay_layout);
            mHead = itemView.findViewById(R.id.iv_comments_head);
            mNickName = itemView.findViewById(R.id.tv_comments_nickname);
            mCreateTime = itemView.findViewById(R.id.tv_comments_time);
            mContent = itemView.findViewById(R.id.tv_comments_content);
        }
    }

    /**
     * Builds one reply line as a TextView reading "nickname:content" in the fixed grey color.
     */
    private View commentsItemView(String nickname, String content) {
        TextView childView = new TextView(getActivity());
        childView.setText(nickname + ":" + content);
        childView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_a6b1c2));
        // A plain setTextSize value is taken in sp, so the text is 14sp.
        childView.setTextSize(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10dp converted to pixels is used as the left, right and bottom margin; the top margin is
        // 0.
        int margin = UiUtils.dip2px(10f);
        layoutParams.setMargins(margin, 0, margin, margin);
        childView.setLayoutParams(layoutParams);
        return childView;
    }

    // Shows the red packet at fixed fractions of the duration (in seconds) and hides it two seconds later.
    private void showRedpacket(int currentPosition, int duration) {
        // A non-positive duration means the length isn't known yet; -1 as position is also
        // skipped.
        if (duration <= 0) return;
        if (-1 == currentPosition) return;
        // Integer division sets the points in seconds. For a 23-second video, secOne = 20 / 4 = 5,
        // secTwo = 10, secTree = 15 and secFour = 20. secTree is secOne times 3, so with a
        // duration of 10 it is 1 * 3 = 3, the same as secTwo.
        int secOne = (duration - 3) / 4;
        int secTwo = (duration - 3) / 2;
        int secTree = secOne * 3;
        int secFour = duration - 3;
        // A tap in the meantime stops any further show or hide; the tap handler has already hidden
        // the button.
        if (!mRedPacketClick) {
            // mRandomCount is 1 for about one fragment in ten; that pattern shows the packet at
            // secOne, secTwo and secTree.
            if (mRandomCount == 1) {
                // Progress arrives several times per second, so the isShown checks make each show
                // and each hide happen once within the matching second.
                if (secOne == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secOne + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                } else if (secTwo == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secTwo + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                } else if (secTree == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secTree + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                }
            } else {
                // The default pattern shows the packet at secTwo, secTree and secFour; for 23
                // seconds that is 10, 15 and 20, with hides at 12, 17 and 22.
                if (secTwo == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secTwo + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                } else if (secTree == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secTree + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                } else if (secFour == currentPosition && !mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.VISIBLE);
                    openMusic();
                } else if ((secFour + 2) == currentPosition && mRedPacket.isShown()) {
                    mRedPacket.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns a uniform value from 0 to 9.
     */
    private int getRandomCount() {
        Random random = new Random();
        return random.nextInt(10);
    }

    /**
     * Sends a follow request for the given user and, on success, marks the current video's author
     * as followed.
     */
    private void getFollowUserData(final String id) {
        MessageNetDataRepo.newInstance().getFollowUserObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        // The user may have swiped to another video before the response arrives;
                        // the icon and flag change only if the current video is still by the same
                        // author. Success stores 2, so the next tap cancels.
                        if (id.equals(mVideoData.getUser_id())) {
                            mFocusBtn.setImageResource(R.drawable.ic_focus_yes);
                            mVideoData.setIs_follow(2);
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
     * Cancels the follow; on success the icon and flag revert to 1, which makes the next tap
     * follow again.
     */
    private void cancelFollowUse(final String id) {
        MessageNetDataRepo.newInstance().getCancelFollowObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        // Same guard as in the follow callback, so a late response can't change
                        // the overlay of a different author's video.
                        if (id.equals(mVideoData.getUser_id())) {
                            mFocusBtn.setImageResource(R.drawable.ic_focus);
                            mVideoData.setIs_follow(1);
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
     * Likes the video. On success the flag becomes 2, the icon switches, and the number shown is
     * raised by one locally instead of being read from the server.
     */
    private void likeVideoData(String id) {
        VideoNetDataRepo.newInstance().getVideoLickObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        if (responseResponse != null) {
                            Toasts.showShort("点赞成功");
                            mVideoData.setIs_like(2);
                            mGoodView.setImageResource(R.drawable.ic_good_click);
                            // The count is parsed from the TextView's text, so it counts from
                            // whatever number is on screen: "41" becomes "42".
                            String countText = mGoodNum.getText().toString().trim();
                            int num = Integer.valueOf(countText) + 1;
                            mGoodNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Reverses a like: the flag becomes 1, the icon reverts and the number on screen drops by one,
     * so "42" becomes "41".
     */
    private void cancelLikeVideoData(String id) {
        VideoNetDataRepo.newInstance().cancelVideoLickObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        if (responseResponse != null) {
                            Toasts.showShort("取消点赞成功");
                            mVideoData.setIs_like(1);
                            mGoodView.setImageResource(R.drawable.ic_good_white);
                            String countText = mGoodNum.getText().toString().trim();
                            int num = Integer.valueOf(countText) - 1;
                            mGoodNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Collects the video: the flag becomes 2, the red icon is set, and the on-screen count is
     * parsed and raised by one.
     */
    private void collectVideoData(String id) {
        VideoNetDataRepo.newInstance().getVideoCollectObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        if (responseResponse != null) {
                            Toasts.showShort("收藏成功");
                            mVideoData.setIs_collect(2);
                            mCollectionView.setImageResource(R.drawable.ic_collection_red);
                            String countText = mCollectionNum.getText().toString().trim();
                            int num = Integer.valueOf(countText) + 1;
                            mCollectionNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Removes the collection: the flag becomes 1, the white icon returns, and the on-screen count
     * is lowered by one.
     */
    private void cancelCollectVideoData(String id) {
        VideoNetDataRepo.newInstance().cancelVideoCollectObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        if (responseResponse != null) {
                            Toasts.showShort("取消收藏成功");
                            mVideoData.setIs_collect(1);
                            mCollectionView.setImageResource(R.drawable.ic_collection_white);
                            String countText = mCollectionNum.getText().toString().trim();
                            int num = Integer.valueOf(countText) - 1;
                            mCollectionNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Requests the red packet reward for the current video and shows the returned amount in the
     * reward dialog.
     */
    private void grabRedPacket() {
        VideoNetDataRepo.newInstance().grabRedPacketObservable(mVideoData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<GrabRedPacketResponse>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<GrabRedPacketResponse>> responseResponse) {
                        if (responseResponse != null) {
                            String money = responseResponse.body().data.getMoney();
                            showRedPacketDialog(money);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error is cast to ResponseException to read the server's code and
                        // message.
                        ResponseException exception = (ResponseException) e;
                        int code = exception.getCode();
                        String errorMessage = exception.getErrorMessage();
                        // Only an error code of 2 combined with this exact server message opens
                        // the publish prompt; any other error is only logged.
                        if(code == 2 && "今日抢红包次数已满".equals(errorMessage)){
                            showPublishialog();
                        }
                        Log.i(TAG, "onError:" + exception.getMessage());
                    }
                });
    }

    /**
     * Two-button prompt: the first action only closes it, and the second closes it and opens the
     * publish screen.
     */
    private void showPublishialog() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("温馨提示")
                .setMessage("您今日抢红包数量已用完，每天发布一个视频可解除限制无限抢红包，快去发布视频吧！")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "去发布", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    // This action is added with the negative-action style and opens
                    // PublishActivity after dismissing the dialog.
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        PublishActivity.launchActivity(getActivity());
                    }
                })
                .show();
    }

    /**
     * Posts a comment; commentId is "0" for a top-level comment or the id of the comment being
     * replied to.
     */
    private void sendComments(String videoId, String commentId, String comments) {
        VideoNetDataRepo.newInstance().sendCommentsObservable(videoId, commentId, comments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        if (responseResponse != null) {
                            Toasts.showShort("评论成功");
                            // A successful send reloads the comments for the current video, then
                            // clears the text and the reply tag so the next send is top-level
                            // again.
                            getCommentsList(mVideoData.getId(), mCommentsPage);
                            mCommentsInput.setText("");
                            mCommentsInput.setTag(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Loads one page of comments. Page 1 replaces mCommentList with the response list; any other
     * page appends to the existing list. The adapter is then refreshed.
     */
    private void getCommentsList(String videoId, int page) {
        VideoNetDataRepo.newInstance().getCommentsListObservable(videoId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<CommentsDataResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<CommentsDataResponse>>> responseResponse) {
                        if (responseResponse != null) {
                            List<CommentsDataResponse> data = responseResponse.body().data;
                            // The branch is chosen by the mCommentsPage field, not by the page
                            // argument passed to this method.
                            if(mCommentsPage == 1){
                                mCommentList = data;
                            }else{
                                mCommentList.addAll(data);
                            }
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i(TAG, "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Plays the red packet sound from a raw resource each time the packet appears.
     */
    private void openMusic() {
        // A new MediaPlayer is created for each appearance; the previous one is released first.
        if (mMdiaPlayer != null) {
            mMdiaPlayer.release();
        }
        // MediaPlayer.create prepares the player from the resource, so start can follow at once.
        mMdiaPlayer = MediaPlayer.create(getActivity(), R.raw.red_packt);
        mMdiaPlayer.start();
    }

    /**
     * Blacklists the author of the given video; the video id and user id are both sent.
     */
    private void setUserBlackList(String vid, String uid){
        UserInfoNetDataRepo.newInstance().setBlacklistObservable(vid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> responseResponse) {
                        // Any delivered response shows the success toast; the response body is not
                        // inspected.
                        Toasts.showShort("拉黑成功，您可以在设置中进行管理～");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toasts.showShort(e.getMessage());
                    }
                });
    }
}
