/*
 * Shows one video from a serialized record passed in the launching Intent. It plays the video,
 * fills in the author, counts, caption and link, and sends follow, like, collect and comment
 * requests through the network repositories. Every request runs on the IO scheduler and reports
 * back on the main thread, where the view is updated. The activity holds mVideoData, mCommentList,
 * mCommentAdapter and mCommentsInput, and the comment dialog and its adapter read them. The
 * comment dialog must have built the adapter and input before any comment callback touches them.
 */
package com.telredex.android.module.video;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseActivity;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.HomeWebViewActivity;
import com.telredex.android.module.login.LoginActivity;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.main.mode.CommentChildData;
import com.telredex.android.module.main.mode.CommentsDataResponse;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.net.MessageNetDataRepo;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.utils.UiUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads its data only from the Intent extra under KEY_VIDEO_DATA, so launchActivity is the
 * intended entry point; if the extra is missing, the views keep their layout defaults and the
 * player is never started.
 */
public class VideoDetailsActivity extends BaseActivity {

    /**
     * The extra key shared by launchActivity and onCreate; both sides must use this same constant
     * or onCreate finds no data.
     */
    public static final String KEY_VIDEO_DATA = "KEY_VIDEO_DATA";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.iv_head)
    ImageView mUserHead;

    @BindView(R.id.tv_nick_name)
    TextView mNickName;

    @BindView(R.id.iv_focus)
    ImageView mFocusBtn;

    @BindView(R.id.tv_link)
    TextView mLink;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.tv_good_num)
    TextView mGoodNum;

    @BindView(R.id.iv_good)
    ImageView mGoodView;

    @BindView(R.id.tv_comments_num)
    TextView mCommentsNum;

    @BindView(R.id.tv_collection_num)
    TextView mCollectionNum;

    @BindView(R.id.iv_collection)
    ImageView mCollectionView;

    @BindView(R.id.id_video_view)
    StandardGSYVideoPlayer mVideoView;

    /**
     * Deserialized from the Intent in onCreate and changed in place by the like, collect and follow
     * callbacks, so later clicks read the updated is_like, is_collect and is_follow values.
     */
    private UseVideoResponse mVideoData;
    /**
     * Same object as this, kept so anonymous listeners and subscribers can pass the activity as a
     * Context without writing VideoDetailsActivity.this.
     */
    private VideoDetailsActivity mActivity = this;
    /**
     * Either replaced by a fetched page or appended to, and read directly by CommentsAdapter; it
     * stays null until the first comment fetch returns, and getItemCount treats that as zero rows.
     */
    private List<CommentsDataResponse> mCommentList;
    /**
     * Points at the input of the most recently opened comment dialog; its tag, when set, holds the
     * id of the comment being replied to.
     */
    private EditText mCommentsInput;
    /**
     * Rebuilt each time the comment dialog opens, so the fetch callback always notifies the
     * adapter of the latest dialog.
     */
    private CommentsAdapter mCommentAdapter;
    /**
     * Starts at 1 and is passed to every comment fetch; while it is 1, the fetch callback replaces
     * the list instead of appending to it.
     */
    private int mCommentsPage = 1;

    /**
     * The record must be Serializable for putExtra to accept it, because onCreate reads it back
     * with getSerializableExtra.
     */
    public static void launchActivity(@NonNull Context context, UseVideoResponse videoData) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra(KEY_VIDEO_DATA, videoData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_detail;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Views are configured before the data arrives, so the player already has its controls
        // hidden when setViewData starts playback.
        mVideoData = (UseVideoResponse) getIntent().getSerializableExtra(KEY_VIDEO_DATA);
        // With no extra, setViewData is skipped, because it dereferences mVideoData and its user
        // right away.
        if (mVideoData != null) {
            setViewData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance through the library's global manager, so playback and its
        // resources stop when this screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Uses the bound views, so it relies on binding having finished inside super.onCreate.
     */
    private void setupViews() {
        // Only the left title-bar button acts; it closes the screen, and the right callback is
        // left empty on purpose.
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
               finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        // Passing null for both dialog progress drawables leaves the player's own defaults in
        // place.
        mVideoView.setDialogVolumeProgressBar(null);
        mVideoView.setDialogProgressBar(null);
        mVideoView.getTitleTextView().setVisibility(View.GONE);
        mVideoView.getBackButton().setVisibility(View.GONE);
        // Hides the player's title and back button and turns off touch gestures, so the title bar
        // above is the only navigation.
        mVideoView.setIsTouchWiget(false);
    }

    /**
     * Requires a non-null mVideoData with a non-null user, which onCreate checks only for the
     * record itself.
     */
    private void setViewData(){
        // Sets the URL without caching and with an empty title, then starts playback right away.
        mVideoView.setUp(mVideoData.getUrl(), false, "");
        mVideoView.startPlayLogic();
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads an image from the video URL with a query suffix added, center-cropped into a fresh
        // ImageView that serves as the player's thumbnail until the video frames show.
        Glide.with(mActivity).load(mVideoData.getUrl() + "?vframe/jpg/offset/1").into(imageView);
        mVideoView.setThumbImageView(imageView);

        // An empty avatar falls back to the default head drawable; any other value is loaded with
        // Glide and cropped to a circle.
        UserItemData user = mVideoData.getUser();
        if (TextUtils.isEmpty(user.getAvatar())){
            mUserHead.setImageResource(R.drawable.ic_defult_head);
        }else {
            Glide.with(mActivity).load(user.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mUserHead);
        }
        // The nickname is shown after a fixed "@+" prefix, so a user named "amy" appears as
        // "@+amy".
        mNickName.setText("@+" + user.getNickname());
        mGoodNum.setText(mVideoData.getLike_num());
        mCommentsNum.setText(mVideoData.getComment_num());
        mCollectionNum.setText(mVideoData.getCollect_num());
        mTitle.setText(mVideoData.getInfo());

        // The link row is shown only when ad_url is non-empty, and its text is the raw URL, which
        // a tap opens through onClick.
        if (!TextUtils.isEmpty(mVideoData.getAd_url())){
            mLink.setVisibility(View.VISIBLE);
            mLink.setText(mVideoData.getAd_url());
        }else{
            mLink.setVisibility(View.GONE);
        }

        // Here is_follow == 1 shows the ic_focus icon, and any other value shows ic_focus_yes;
        // onClick uses the same test to pick between follow and unfollow.
        if (mVideoData.getIs_follow() == 1){
            mFocusBtn.setImageResource(R.drawable.ic_focus);
        }else {
            mFocusBtn.setImageResource(R.drawable.ic_focus_yes);
        }

        // A value of 2 means the video is liked or collected; any other value, including 1 set by
        // the cancel callbacks, shows the white icon.
        if (mVideoData.getIs_like() == 2){
            mGoodView.setImageResource(R.drawable.ic_good_click);
        }else {
            mGoodView.setImageResource(R.drawable.ic_good_white);
        }

        if (mVideoData.getIs_collect() == 2){
            mCollectionView.setImageResource(R.drawable.ic_collection_red);
        }else {
            mCollectionView.setImageResource(R.drawable.ic_collection_white);
        }
    }

    /**
     * One handler for the six bound click targets; all but the comments icon and the link require
     * a signed-in user.
     */
    @OnClick({R.id.iv_comments, R.id.iv_focus, R.id.iv_good, R.id.iv_collection,
            R.id.iv_head, R.id.tv_link})
    void onClick(View view){
        // Read once per click; a null user sends the head, focus, collection and like clicks to
        // login and returns without doing anything else.
        User user = UserManager.get().getCurrentUser();
        switch (view.getId()){
            case R.id.iv_head:
                if (user == null){
                    LoginActivity.launchActivity(mActivity);
                    return;
                }

                if (mVideoData == null){
                    return;
                }

                // Opens the profile of the video's author, using the video's user_id rather than
                // the id inside the nested user object.
                FriendDetailActivity.launchActivity(mActivity, mVideoData.getUser_id());
                break;
            case R.id.iv_focus:
                if (user == null){
                    LoginActivity.launchActivity(mActivity);
                    return;
                }

                // is_follow == 1 sends a follow request and anything else sends an unfollow,
                // matching the icons chosen in setViewData.
                if (mVideoData != null){
                    if (mVideoData.getIs_follow() == 1){
                        getFollowUserData(mVideoData.getUser_id());
                    }else {
                        cancelFollowUse(mVideoData.getUser_id());
                    }
                }
                break;
            case R.id.iv_collection:
                if (user == null){
                    LoginActivity.launchActivity(mActivity);
                    return;
                }
                if (mVideoData != null){
                    if (mVideoData.getIs_collect() == 2){
                        cancelCollectVideoData(mVideoData.getId());
                    }else {
                        collectVideoData(mVideoData.getId());
                    }
                }
                break;
            case R.id.iv_comments:
                // Starts the fetch before building the dialog; the result comes back later on the
                // main thread, after showCommentsDialog has created the adapter it notifies.
                if (mVideoData != null){
                    // mCommentsPage is 1 here, so the result replaces whatever list was loaded
                    // before.
                    getCommentsList(mVideoData.getId(), mCommentsPage);
                    showCommentsDialog();
                }
                break;
            case R.id.iv_good:
                if (user == null){
                    LoginActivity.launchActivity(mActivity);
                    return;
                }
                if (mVideoData != null){
                    if (mVideoData.getIs_like() == 2){
                        cancelLikeVideoData(mVideoData.getId());
                    }else {
                        likeVideoData(mVideoData.getId());
                    }
                }
                break;
            case R.id.tv_link:
                // The link text shown in setViewData is trimmed and, if not empty, opened in the
                // in-app web view with a fixed page title.
                String linkTxt = mLink.getText().toString().trim();
                if (!TextUtils.isEmpty(linkTxt)){
                    HomeWebViewActivity.launchActivity(mActivity, linkTxt, "详情");
                }
                break;
        }
    }

    /**
     * Each call builds a new bottom sheet and stores its adapter and input in the activity fields,
     * so network callbacks always update the dialog opened last.
     */
    private void showCommentsDialog(){
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        // Inflated with a null parent because the dialog attaches the view itself in
        // setContentView.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_home_comments_layout, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener((view)->{
            dialog.dismiss();
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // The adapter owns no data; it reads mCommentList, which the fetch callback fills in.
        mCommentAdapter = new CommentsAdapter();
        recyclerView.setAdapter(mCommentAdapter);

        // The send button takes the trimmed text; empty text shows a toast and sends nothing.
        mCommentsInput = contentView.findViewById(R.id.et_input_comment);
        contentView.findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentsTxt = mCommentsInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentsTxt)){
                    Toasts.showShort("请输入评论内容");
                    return;
                }
                // A tag set by tapping a comment row turns the send into a reply to that comment's
                // id; with no tag the parent id sent is "0".
                if (mCommentsInput.getTag() != null){
                    String commentId = (String) mCommentsInput.getTag();
                    sendComments(mVideoData.getId(), commentId, commentsTxt);
                }else {
                    sendComments(mVideoData.getId(), "0", commentsTxt);
                }
            }
        });

        // Flag added to the dialog's window before the content is set.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        dialog.setContentView(contentView);
        // The sheet can't be closed by back or by touching outside; only the close button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((ViewGroup)contentView.getParent()).setBackgroundResource(android.R.color.transparent);
        // The content's parent only exists after setContentView, so the transparent background
        // above must be set after that call and before show.
        dialog.show();
    }

    /**
     * Builds one plain reply line as "nickname:content", e.g. "amy:nice", in 14sp gray text with
     * 10dp margins on the left, right and bottom, so stacked replies have gaps between them.
     */
    private View commentsItemView(String nickName, String content){
        TextView textView = new TextView(mActivity);
        textView.setText(nickName + ":" + content);
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_a6b1c2));
        textView.setTextSize(14);
        LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = UiUtils.dip2px(10);
        txtLayoutParams.setMargins(margin, 0, margin, margin);
        textView.setLayoutParams(txtLayoutParams);
        return textView;
    }

    //关注用户获取数据
    private void getFollowUserData(String userId){
        // Follows the given user, then turns the focus icon to ic_focus_yes if that user is still
        // this video's author; errors show the exception message as a toast.
        MessageNetDataRepo.newInstance().getFollowUserObservable(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        // The check compares the id captured at request time with the current
                        // record, so a late response only changes the icon when the author
                        // matches.
                        if (userId.equals(mVideoData.getUser_id())) {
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

    //取消关注用户
    private void cancelFollowUse(String userId){
        // Unfollows the given user and, on success for this video's author, sets the focus icon
        // back to ic_focus; errors are shown as a toast.
        MessageNetDataRepo.newInstance().getCancelFollowObservable(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (userId.equals(mVideoData.getUser_id())) {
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

    //评论
    private void sendComments(String videoId, String commentId, String commentsTxt){
        // Posts a comment with parent id commentId, where "0" is sent for a top-level comment;
        // failures are only logged.
        VideoNetDataRepo.newInstance().sendCommentsObservable(videoId, commentId, commentsTxt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("评论成功");
                            // After a successful post, the list is fetched again with the current
                            // page so the new comment appears, and the input is cleared.
                            getCommentsList(videoId, mCommentsPage);
                            mCommentsInput.setText("");
                            mCommentsInput.setTag(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("sendComments", "onError:" + e.getMessage());
                    }
                });
    }

    //评论列表
    private void getCommentsList(String videoId, int page){
        // Fetches one page of comments for the video and hands the result to the shared list and
        // adapter; failures are only logged, and the old list stays.
        VideoNetDataRepo.newInstance().getCommentsListObservable(videoId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<CommentsDataResponse>>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<List<CommentsDataResponse>>> response) {
                        if (response != null) {
                            // Reads the data list from the response body; on page 1 this list
                            // object itself becomes mCommentList, and other pages are appended to
                            // the existing list.
                            List<CommentsDataResponse> commentsList = response.body().data;
                            if (mCommentsPage == 1) {
                                mCommentList = commentsList;
                            } else {
                                mCommentList.addAll(commentsList);
                            }
                            // A full refresh rather than range updates, because page 1 swaps the
                            // whole list.
                            mCommentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("getCommentsList", "onError:" + e.getMessage());
                    }
                });
    }

    //点赞
    private void likeVideoData(String videoId){
        // Likes the video, then updates local state without refetching: is_like becomes 2, the
        // icon turns on, and the shown count goes up by one.
        VideoNetDataRepo.newInstance().getVideoLickObservable(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("点赞成功");
                            mVideoData.setIs_like(2);
                            mGoodView.setImageResource(R.drawable.ic_good_click);
                            // The count is parsed back from the TextView, so "12" becomes 13 and
                            // is written back as "12" -> "13"; the record's like_num itself is
                            // left unchanged.
                            int num = Integer.valueOf(mGoodNum.getText().toString().trim());
                            num ++;
                            mGoodNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("getVideoLick", "onError:" + e.getMessage());
                    }
                });
    }
    //取消点赞
    private void cancelLikeVideoData(String videoId){
        // The reverse of likeVideoData: is_like becomes 1, the white icon returns, and the shown
        // count drops by one, e.g. "13" to "12".
        VideoNetDataRepo.newInstance().cancelVideoLickObservable(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("取消点赞成功");
                            mVideoData.setIs_like(1);
                            mGoodView.setImageResource(R.drawable.ic_good_white);
                            int num = Integer.valueOf(mGoodNum.getText().toString().trim());
                            num--;
                            mGoodNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("cancelVideoLick", "onError:" + e.getMessage());
                    }
                });
    }

    //收藏
    private void collectVideoData(String videoId){
        // Collects the video: is_collect becomes 2, the red icon shows, and the shown count parsed
        // from the TextView goes up by one.
        VideoNetDataRepo.newInstance().getVideoCollectObservable(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("收藏成功");
                            mVideoData.setIs_collect(2);
                            mCollectionView.setImageResource(R.drawable.ic_collection_red);
                            int num = Integer.valueOf(mCollectionNum.getText().toString().trim());
                            num ++;
                            mCollectionNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("getVideoCollect", "onError:" + e.getMessage());
                    }
                });
    }
    //取消收藏
    private void cancelCollectVideoData(String videoId){
        // Removes the video from the collection: is_collect becomes 1, the white icon returns, and
        // the shown count goes down by one, e.g. "5" to "4".
        VideoNetDataRepo.newInstance().cancelVideoCollectObservable(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>(){
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("取消收藏成功");
                            mVideoData.setIs_collect(1);
                            mCollectionView.setImageResource(R.drawable.ic_collection_white);
                            int num = Integer.valueOf(mCollectionNum.getText().toString().trim());
                            num--;
                            mCollectionNum.setText(String.valueOf(num));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("cancelVideoCollect", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * An inner class that reads mCommentList, mActivity and mCommentsInput from the activity, so
     * it can only work inside an open comment dialog.
     */
    class CommentsAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_comments, parent, false);
            return new CommentsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CommentsViewHolder viewHolder = (CommentsViewHolder) holder;
            // Expects each comment to have a non-null user; its avatar follows the same rule as
            // the header: an empty value shows the default head, anything else is cropped to a
            // circle.
            CommentsDataResponse commentsData = mCommentList.get(position);
            UserItemData user = commentsData.getUser();
            if (TextUtils.isEmpty(user.getAvatar())){
                viewHolder.mHead.setImageResource(R.drawable.ic_defult_head);
            }else {
                Glide.with(mActivity).load(user.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewHolder.mHead);
            }
            viewHolder.mNickName.setText(user.getNickname());
            viewHolder.mContent.setText(commentsData.getContent());
            viewHolder.mCreateTime.setText(commentsData.getCreate_time());

            List<CommentChildData> childComments = commentsData.getChild_comment();
            if (childComments != null && childComments.size() > 0){
                viewHolder.mReplyLayout.setVisibility(View.VISIBLE);
                // Old reply views are removed first because recycled holders still hold the reply
                // lines of the comment they showed before.
                viewHolder.mReplyLayout.removeAllViews();
                for (CommentChildData commentChild : childComments){
                    UserItemData childUser = commentChild.getUser();
                    viewHolder.mReplyLayout.addView(commentsItemView(childUser.getNickname(),
                            commentChild.getContent()));
                }
            }else {
                viewHolder.mReplyLayout.setVisibility(View.GONE);
            }

            // Tapping a comment row sets up a reply: the input gets "@nickname:" and its tag gets
            // the comment id, which the send button then posts as the parent id.
            viewHolder.mCommentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCommentsInput.setText("@" + user.getNickname() + ":");
                    mCommentsInput.setTag(commentsData.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null means no fetch has returned yet, so an empty list is shown instead of failing.
            return mCommentList == null ? 0 : mCommentList.size();
        }

    }

    /**
     * Looks up the row's views once when the holder is created, so onBindViewHolder only sets
     * their content.
     */
    class CommentsViewHolder extends BaseViewHolder{
        private LinearLayout mCommentsLayout;

        private ImageView mHead;

        private TextView mNickName;

        private TextView mContent;

        private TextView mCreateTime;

        private LinearLayout mReplyLayout;

        /**
         * The view ids must exist in the comment row layout; the two LinearLayout ids are the tap
         * target and the reply container.
         */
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
}
