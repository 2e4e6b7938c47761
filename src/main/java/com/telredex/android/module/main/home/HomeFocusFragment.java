/*
 * Shows the signed-in user's collected videos in a pull-to-refresh list. Each row lets the user
 * like or unlike the video, remove it from the collection after a confirmation, or read and post
 * comments in a bottom sheet. The refresh listener moves mPage and calls getListData, whose
 * response replaces or extends mVideoListData, the list MyAdapter reads. Like, unlike and remove
 * requests edit the matching entry in that same list and then redraw every row. The comment sheet
 * shares mCommentList, mCommentAdapter and mCommentsInput with getCommentsList and sendComments,
 * so those fields belong to the sheet built most recently.
 */
package com.telredex.android.module.main.home;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.model.Response;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.net.observer.ResponseSubscriber;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.component.ui.BaseMultiStateFragment;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.main.mode.CommentChildData;
import com.telredex.android.module.main.mode.CommentsDataResponse;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.net.VideoNetDataRepo;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.module.video.VideoDetailsActivity;
import com.telredex.android.progressview.ProgressTools;
import com.telredex.android.utils.UiUtils;
import com.telredex.android.widget.refresh.AdvancedRefreshLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFocusFragment extends BaseMultiStateFragment {
    /**
     * Adapter for the collected-video rows; it is created once in initView, and after each list
     * change every row is redrawn.
     */
    private MyAdapter mAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    AdvancedRefreshLayout mRefreshLayout;
    /**
     * Page of the collected-video list last asked for: it starts at 1, refresh sets it back to 1,
     * load-more raises it, and it is lowered again when that later page fails.
     */
    private int mPage = 1;
    /**
     * Comment page passed to each comment request; nothing in this class changes it from 1, so
     * each comment response replaces mCommentList.
     */
    private int mCommentsPage = 1;
    /**
     * Input box of the current comment sheet; its tag holds the id of the comment being replied
     * to, or null for a comment on the video itself.
     */
    private EditText mCommentsInput;
    /**
     * Rows shown by MyAdapter. It is null until the first response, then it is the list object
     * held by the page 1 response, and later pages add to that same object.
     */
    private List<UseVideoResponse> mVideoListData;
    /**
     * Adapter of the current comment sheet; showCommentsDialog replaces it, and it is the one
     * getCommentsList redraws.
     */
    private CommentsAdapter mCommentAdapter;
    /**
     * Comments read by CommentsAdapter; showCommentsDialog sets it to null so a new sheet starts
     * empty.
     */
    private List<CommentsDataResponse> mCommentList;

    /**
     * Builds the fragment with an empty argument bundle; it takes no parameters.
     */
    public static HomeFocusFragment newInstance() {
        Bundle args = new Bundle();
        HomeFocusFragment fragment = new HomeFocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_focus;
    }

    /**
     * initView must run before getListData, because the response handler calls
     * notifyDataSetChanged on the adapter created in initView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getListData();
    }

    /**
     * Sets up a vertical list backed by MyAdapter and connects pull-to-refresh and load-more to
     * page changes.
     */
    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the response handler sees a page number above
                // 1 and appends. A failed request steps the counter back.
                mPage++;
                getListData();
                // The spinner closes after a fixed delay in milliseconds, not when the request
                // ends, so it can close before the response arrives.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again at page 1 so that the response replaces the list instead of
                // adding to it.
                mPage = 1;
                getListData();
                refreshLayout.finishRefresh(1000);

            }
        });
    }

    /**
     * Binds each collected video to a row showing the avatar, name, text, time and like count, a
     * preview image, and four tap targets.
     */
    class MyAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_focus, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // position indexes mVideoListData directly; getItemCount keeps it in range whenever
            // the list is non-null.
            UseVideoResponse video = mVideoListData.get(position);
            UserItemData userItemData=video.getUser();
            // If the avatar URL is empty, the default head image is used; otherwise Glide loads
            // the avatar cropped to a circle.
            if (TextUtils.isEmpty(userItemData.getAvatar())) {
                viewHolder.mHeadImg.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(getActivity()).load(userItemData.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.mHeadImg);
            }
            viewHolder.mNickName.setText(userItemData.getNickname());
            viewHolder.mContent.setText(video.getInfo());
            viewHolder.mTime.setText(video.getCreate_time());
            // The like count comes from the response as a string and is shown with a fixed suffix.
            viewHolder.mGoodNum.setText(video.getLike_num() + "人赞过");

            // The preview image is loaded only when the video has a URL, using that URL with a
            // fixed suffix appended.
            if (!TextUtils.isEmpty(video.getUrl())) {
                Glide.with(getActivity()).load(video.getUrl() + "?vframe/jpg/offset/1").into(viewHolder.mVideoImg);
            }
            viewHolder.mHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendDetailActivity.launchActivity(getActivity(), video.getUser().getId());
                }
            });
            viewHolder.mVideoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.launchActivity(getActivity(),video);
                }
            });
            // An is_like value of 2 marks a liked video and shows the red icon; the like and
            // unlike handlers set it to 2 and 1. Any other value shows the gray icon.
            int state = video.getIs_like();
            if (state == 2) {
                viewHolder.mGoodImg.setImageResource(R.drawable.ic_good_red);
            } else {
                viewHolder.mGoodImg.setImageResource(R.drawable.ic_good_gray);
            }
            viewHolder.mCommentsClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment request starts before the sheet is built; its response fills
                    // whichever comment adapter is current when it arrives.
                    getCommentsList(video.getId(), mCommentsPage);
                    showCommentsDialog(video.getId());
                }
            });
            viewHolder.mGoodClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // state is read once at bind time. The like and unlike handlers redraw every
                    // row, so the rebound listener sees the new value.
                    if (state == 2) {
                        cancelLikeVideoData(video.getId());
                    } else {
                        likeVideoData(video.getId());
                    }

                }
            });
            viewHolder.mCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal asks for confirmation first; only the confirm action sends the
                    // request.
                    cancelCollectDialog(video.getId());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first response has set the list.
            return mVideoListData == null ? 0 : mVideoListData.size();
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree each time.
     */
    class MyViewHolder extends BaseViewHolder {
        private ImageView mHeadImg;
        private TextView mNickName;
        private TextView mContent;
        private ImageView mVideoImg;
        private TextView mTime;
        private TextView mCollection;
        private LinearLayout mCommentsClickLayout;
        private LinearLayout mGoodClickLayout;
        private ImageView mGoodImg;
        private TextView mGoodNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeadImg = itemView.findViewById(R.id.iv_head_img);
            mNickName = itemView.findViewById(R.id.tv_nick_name);
            mContent = itemView.findViewById(R.id.tv_content);
            mVideoImg = itemView.findViewById(R.id.video_view);
            mTime = itemView.findViewById(R.id.tv_time);
            mCollection = itemView.findViewById(R.id.tv_collection);
            mCommentsClickLayout = itemView.findViewById(R.id.ll_comment_click_layout);
            mGoodClickLayout = itemView.findViewById(R.id.ll_good_layout);
            mGoodImg = itemView.findViewById(R.id.iv_good_img);
            mGoodNum = itemView.findViewById(R.id.tv_good_num);
        }
    }

    private void getListData() {
        // With no signed-in user, no request is made and no progress view is shown.
        if (UserManager.get().getCurrentUser() == null) {
            return;
        }
        ProgressTools.startProgress(getActivity());
        // The page is copied into a final local so each response and error is judged by the page
        // it asked for, even if mPage has changed since.
        final int page = mPage;
        UserInfoNetDataRepo.newInstance().getUserCollectObservable(page, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<UseVideoResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<UseVideoResponse>>> response) {
                        // Progress stops before the null check, so it also closes for a null
                        // response.
                        ProgressTools.stopProgress();
                        if (response != null) {
                            List<UseVideoResponse> data = response.body().data;
                            // Page 1, or any page before a list exists, replaces the list; a null
                            // data value leaves it null, which renders as empty. On later pages a
                            // null data value adds nothing.
                            if (page == 1 || mVideoListData == null) {
                                mVideoListData = data;
                            } else if (data != null) {
                                mVideoListData.addAll(data);
                            }
                            // The whole list is redrawn, both when the list is replaced and when
                            // it is extended.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressTools.stopProgress();
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                        Toasts.showShort(e.getMessage());
                    }
                });
    }

   /* 点赞*/
    private void likeVideoData(String id) {
        // Sends a like for the video id. On a non-null response it marks the first list entry with
        // that id as liked (2), adds one to its count, and redraws all rows. Errors are only
        // logged.
        VideoNetDataRepo.newInstance().getVideoLickObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            //点赞成功
                            Toasts.showShort("点赞成功");
                            for (UseVideoResponse videoData : mVideoListData) {
                                if (id.equals(videoData.getId())) {
                                    videoData.setIs_like(2);
                                    // The count is stored as a string, so it is parsed, raised by
                                    // one and stored as a string again; for example "12" becomes
                                    // "13".
                                    videoData.setLike_num(String.valueOf(Integer.valueOf(videoData.getLike_num()) + 1));
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("getVideoLick", "onError:" + e.getMessage());
                    }
                });
    }

 /* 取消点赞  红色 请求取消赞*/

    private void cancelLikeVideoData(String id) {
        // Sends an unlike for the video id. On a non-null response it marks the first matching
        // entry as not liked (1) and lowers its count by one, for example "13" to "12". Errors are
        // only logged.
        VideoNetDataRepo.newInstance().cancelVideoLickObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            //取消点赞成功
                            Toasts.showShort("取消点赞成功");
                            for (UseVideoResponse videoData : mVideoListData) {
                                if (id.equals(videoData.getId())) {
                                    videoData.setIs_like(1);
                                    videoData.setLike_num(String.valueOf(Integer.valueOf(videoData.getLike_num()) - 1));
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("cancelVideoLick", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Shows a confirmation dialog with two actions: one only closes it, and the other, styled as
     * negative, starts the removal and then closes the dialog.
     */
    private void cancelCollectDialog(final String id) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("取消收藏")
                .setMessage("确定取消收藏吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        cancelCollectVideoData(id);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /*取消收藏*/
    private void cancelCollectVideoData(final String id) {
        // Removes the video from the collection on the server. On a non-null response it drops the
        // first list entry with that id and redraws the list; errors are only logged.
        VideoNetDataRepo.newInstance().cancelVideoCollectObservable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            for (UseVideoResponse videoData : mVideoListData) {
                                if (videoData.getId().equals(id)) {
                                    // The loop stops right after remove, so the list is not
                                    // iterated again once it has changed; only the first entry
                                    // with that id is dropped.
                                    mVideoListData.remove(videoData);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("cancelVideoCollect", "onError:" + e.getMessage());

                    }
                });
    }

    /*显示评论弹框*/
    private void showCommentsDialog(final String id) {
        // Builds a new bottom sheet for one video, with a close button, a comment list, and an
        // input with a send button. Cancel and outside touch are turned off, so the close button
        // is the only way to dismiss it.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_comments_layout, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Each dialog creates a new adapter and replaces the field, so responses always update the
        // dialog opened most recently; the previous video's comments are dropped.
        mCommentList = null;
        mCommentAdapter = new CommentsAdapter();
        recyclerView.setAdapter(mCommentAdapter);

        // The field is replaced by the new sheet's input, so later sends and row taps use this
        // sheet.
        mCommentsInput = view.findViewById(R.id.et_input_comment);
        view.findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mCommentsInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toasts.showShort("请输入评论内容");
                    return;
                }
                // A row tap stores the comment id in the tag to mark a reply; a successful send
                // clears it with the text.
                if (mCommentsInput.getTag() != null) {
                    //回复别人的评论
                    String commentId = (String) mCommentsInput.getTag();
                    sendComments(id, commentId, content);
                } else {
                    //直接回复视频
                    sendComments(id, "0", content);
                }

            }
        });

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The parent exists only after setContentView has attached the view. Its background is
        // made transparent so only the inflated layout's own background shows.
        View parent = (View) view.getParent();
        parent.setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Binds each comment to a row with its author, text, time and nested replies; tapping a row
     * sets up a reply to that comment.
     */
    class CommentsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_comments, parent, false);
            return new CommentsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CommentsViewHolder vHolder = (CommentsViewHolder) holder;
            // mCommentList is read at bind time, so the sheet shows whatever the latest comment
            // response stored.
            final CommentsDataResponse data = mCommentList.get(position);
            final UserItemData user = data.getUser();
            if (TextUtils.isEmpty(user.getAvatar())) {
                vHolder.mHead.setImageResource(R.drawable.ic_defult_head);
            } else {
                Glide.with(getActivity()).load(user.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(vHolder.mHead);

            }
            vHolder.mNickName.setText(user.getNickname());
            vHolder.mContent.setText(data.getContent());
            vHolder.mCreateTime.setText(data.getCreate_time());
            final List<CommentChildData> commentsList = data.getChild_comment();
            // Replies are rebuilt as plain text views on each bind. removeAllViews runs first, so
            // a recycled row does not keep the replies of an earlier comment.
            if (commentsList != null && commentsList.size() > 0) {
                vHolder.mReplyLayout.setVisibility(View.VISIBLE);
                vHolder.mReplyLayout.removeAllViews();
                for (CommentChildData item : commentsList) {
                    vHolder.mReplyLayout.addView(commentsItemView(item.getUser().getNickname(), item.getContent()));
                }

            } else {
                vHolder.mReplyLayout.setVisibility(View.GONE);
            }
            vHolder.mCommentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the input with an @name prefix, which is sent as part of the comment
                    // text.
                    mCommentsInput.setText("@" + user.getNickname() + ":");
                    mCommentsInput.setTag(data.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCommentList == null ? 0 : mCommentList.size();
        }
    }

    /*评论的answer*/
    private View commentsItemView(String nickName, String content) {
        // Builds one reply line as "nickname:content" in 14sp text with a fixed color, 10dp side
        // margins and a 10dp bottom margin.
        TextView commentsContentView = new TextView(getActivity());
        commentsContentView.setText(nickName + ":" + content);
        commentsContentView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_a6b1c2));
        commentsContentView.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(UiUtils.dip2px(10), 0, UiUtils.dip2px(10), UiUtils.dip2px(10));
        commentsContentView.setLayoutParams(params);
        return commentsContentView;
    }

    /**
     * Looks up the comment row's views once per inflated row.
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
     * Posts the content for videoId. commentId is the id of the comment being answered, or "0" for
     * a comment on the video itself. On success it reloads the comments and clears the input's
     * text and tag; errors are only logged.
     */
    private void sendComments(String videoId, String commentId, String content) {
        VideoNetDataRepo.newInstance().sendCommentsObservable(videoId, commentId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<BaseBean>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<BaseBean>> response) {
                        if (response != null) {
                            Toasts.showShort("评论成功");
                            //获取评论的list
                            getCommentsList(videoId, mCommentsPage);
                            //清空评论输入框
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

    /**
     * Fetches one comment page for the video. Whether the result replaces or extends mCommentList
     * depends on the field mCommentsPage at response time, not on the page argument.
     */
    private void getCommentsList(String videoId, int page) {
        VideoNetDataRepo.newInstance().getCommentsListObservable(videoId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<HttpResponse<List<CommentsDataResponse>>>>() {
                    @Override
                    public void onNext(Response<HttpResponse<List<CommentsDataResponse>>> response) {
                        if (response != null) {
                            List<CommentsDataResponse> comments = response.body().data;
                            if (mCommentsPage == 1) {
                                mCommentList = comments;
                            } else {
                                mCommentList.addAll(comments);
                            }
                            // Redraws the comment adapter that is current when the response
                            // arrives.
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

    /**
     * Empty, so a retry from the base fragment does nothing here.
     */
    @Override
    public void retryFetchData() {

    }

}
