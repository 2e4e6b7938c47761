/*
 * Builds every server endpoint URL by appending a fixed path to getBaseUrl(). Each getter calls
 * getBaseUrl() on every use, so a change to the system property affects later calls. Paths are
 * grouped by prefix: /api/login for sign-in, /api/common for lookup data, /api/msg for message
 * lists, /api/user for account and video actions, plus single endpoints under /api/news, /api/pay,
 * /api/withdrawal, /api/job, /api/c_user and /api/c_vip.
 */
package com.telredex.android.component.net.url;

/**
 * API集合
 */

public class API {

    /**
     * 获取验证码
     * @return
     */
    public static String getSmsCodeUrl() {
        return getBaseUrl() + "/api/login/getsmscode";
    }
    /**
     * 获取图形验证码
     * @return
     */
    public static String getShowCodeUrl() {
        return getBaseUrl() + "/api/login/showcode";
    }

    /**
     * 登录
     * @return
     */
    public static String getLoginUrl() {
        return getBaseUrl() + "/api/login/login";
    }

    /**
     * 获取行业标签接口
     * @return
     */
    public static String getTradeUrl() {
        return getBaseUrl() + "/api/common/getTrade";
    }
    /**
     * 获取兴趣列表
     * @return
     */
    public static String getHobbyUrl() {
        return getBaseUrl() + "/api/common/getHobby";
    }
    /**
     * 创建/编辑资料
     * @return
     */
    public static String getEditUserInfoUrl() {
        // Both creating and editing profile data use this /api/login path, not the /api/user
        // group.
        return getBaseUrl() + "/api/login/createData";
    }
    /**
     * 获取用户资料
     * @return
     */
    public static String getUserInfoUrl() {
        return getBaseUrl() + "/api/user/getUserInfo";
    }

    /**
     * 获取七牛token
     * @return
     */
    public static String getQiNiuTokenUrl() {
        // Returns only the URL for requesting the upload token; the token itself comes from the
        // server response.
        return getBaseUrl() + "/api/common/getQiniuToken";
    }

    /**
     * 发布视频接口
     * @return
     */
    public static String getPublishVideoUrl() {
        return getBaseUrl() + "/api/news/upload";
    }

    /**
     * 获取分类列表
     * @return
     */
    public static String getVideoCategoryUrl() {
        return getBaseUrl() + "/api/common/getCategory";
    }

    /**
     * 获取点赞列表
     * @return
     */
    public static String getGoodListUrl() {
        // The three message-list endpoints (likes, follows, red envelopes) share the /api/msg
        // prefix.
        return getBaseUrl() + "/api/msg/like";
    }

    /**
     * 获取关注列表
     * @return
     */
    public static String getFollowListUrl() {
        return getBaseUrl() + "/api/msg/follow";
    }

    /**
     * 获取红包列表
     * @return
     */
    public static String getRedPacketListUrl() {
        return getBaseUrl() + "/api/msg/redEnvelope";
    }

    /**
     * 关注操作
     * @return
     */
    public static String getFollowUserUrl() {
        return getBaseUrl() + "/api/user/followUser";
    }

    /**
     * 取消关注
     * @return
     */
    public static String getCancelFollowUUrl() {
        // The method name is used as it stands; it pairs with getFollowUserUrl as the undo of a
        // follow.
        return getBaseUrl() + "/api/user/unfollowUser";
    }

    /**
     * 个人中心-作品列表
     * @return
     */
    public static String getUserWorksUrl() {
        return getBaseUrl() + "/api/user/getUserNews";
    }

    /**
     * 个人中心-赞列表
     * @return
     */
    public static String getUserPraiseUrl() {
        return getBaseUrl() + "/api/user/getLikeNews";
    }

    /**
     * 个人中心-收藏列表
     * @return
     */
    public static String getUserCollectUrl() {
        return getBaseUrl() + "/api/user/getCollectNews";
    }

    /**
     * 邀请码
     * @return
     */
    public static String getInviteCodeUrl() {
        return getBaseUrl() + "/api/user/getInviteCode";
    }

    /**
     * 邀请人数列表
     * @return
     */
    public static String getInviteUserListUrl() {
        return getBaseUrl() + "/api/user/getChildUser";
    }

    /**
     * 获取邀请记录列表
     * @return
     */
    public static String getInviteAmountListUrl() {
        return getBaseUrl() + "/api/user/getCommission";
    }

    /**
     * 反馈
     * @return
     */
    public static String getFeedbackUrl() {
        return getBaseUrl() + "/api/user/submitFeedback";
    }

    /**
     * 获取钱包金额
     * @return
     */
    public static String getWalletMoneyUrl() {
        return getBaseUrl() + "/api/user/getMoney";
    }

    /**
     * 获取钱包详情
     * @return
     */
    public static String getWalletDetailUrl() {
        // Unlike getWalletMoneyUrl, wallet details sit under /api/c_user, not /api/user.
        return getBaseUrl() + "/api/c_user/money_log";
    }

    /**
     * 用户身份认证
     * @return
     */
    public static String getUserAuthenticationUrl() {
        return getBaseUrl() + "/api/user/saveIdentity";
    }

    /**
     * 首页推荐视频列表
     * @return
     */
    public static String getRecommendVideoUrl() {
        return getBaseUrl() + "/api/user/getRecommendNews";
    }

    /**
     * 我的关注列表
     * @return
     */
    public static String getMyFocusListUrl() {
        return getBaseUrl() + "/api/user/getFollowUser";
    }

    /**
     * 我的粉丝列表
     * @return
     */
    public static String getMyFansListUrl() {
        return getBaseUrl() + "/api/user/getBeFollowUser";
    }

    /**
     * 点赞
     * @return
     */
    public static String getVideoLikeUrl() {
        // Like and unlike, and collect and uncollect below, are separate endpoints instead of one
        // toggle.
        return getBaseUrl() + "/api/user/likeNews";
    }

    /**
     * 取消点赞
     * @return
     */
    public static String getCancelVideoLikeUrl() {
        return getBaseUrl() + "/api/user/unlikeNews";
    }

    /**
     * 收藏
     * @return
     */
    public static String getVideoCollectUrl() {
        return getBaseUrl() + "/api/user/collectNews";
    }

    /**
     * 取消收藏
     * @return
     */
    public static String getCancelVideoCollectUrl() {
        return getBaseUrl() + "/api/user/uncollectNews";
    }

    /**
     * 发表评论
     * @return
     */
    public static String getSenCommentsUrl() {
        return getBaseUrl() + "/api/user/submitComment";
    }

    /**
     * 获取评论列表
     * @return
     */
    public static String getCommentsListUrl() {
        return getBaseUrl() + "/api/common/getComment";
    }
    /**
     * 抢红包
     * @return
     */
    public static String getGrabRedPacketUrl() {
        return getBaseUrl() + "/api/user/gainRedEnvelope";
    }

    /**
     * 上传头像数据
     * @return
     */
    public static String getUpDataHeadUrl() {
        return getBaseUrl() + "/api/user/updateUserAvatar";
    }
    /**
     * 上传个人资料数据
     * @return
     */
    public static String getUpUserInfoUrl() {
        return getBaseUrl() + "/api/user/updateUserInfo";
    }

    /**
     * 创建订单
     * @return
     */
    public static String getCreateOrderUrl() {
        // Order creation posts to /api/pay/pay, with the segment repeated.
        return getBaseUrl() + "/api/pay/pay";
    }

    /**
     * 提现
     * @return
     */
    public static String getWithdrawalUrl() {
        return getBaseUrl() + "/api/withdrawal/sendMoney";
    }

    /**
     * 获取配置表
     * @return
     */
    public static String getContiglUrl() {
        return getBaseUrl() + "/api/common/getConfigData";
    }

    /**
     * 获取广告
     * @return
     */
    public static String getAdvertisingUrl() {
        return getBaseUrl() + "/api/common/getBeforeHomeAd";
    }

    /**
     * 拉黑
     * @return
     */
    public static String addBlackListUrl() {
        return getBaseUrl() + "/api/user/setBlack";
    }

    /**
     * 获取黑名单列表
     * @return
     */
    public static String getBlackListDataUrl() {
        // The path keeps the capital B exactly as written, and the server may treat it as
        // case-sensitive.
        return getBaseUrl() + "/api/user/Blacklist";
    }

    /**
     * 移除黑名单
     * @return
     */
    public static String removeBlackListDataUrl() {
        return getBaseUrl() + "/api/user/cancelBlack";
    }
    /**
     * 移微信授权绑定
     * @return
     */
    public static String getBindWxUrl() {
        return getBaseUrl() + "/api/user/bind";
    }
    /**
     * 获取用户所读权限
     * @return
     */
    public static String getUserPermissionsStateUrl() {
        return getBaseUrl() + "/api/job/info";
    }
    /**
     * 获取相关用户权限
     *
     * @return
     */
    public static String getReleaseUserAccess() {
        // This getter and redemptionCode return URLs even though their names lack the Url suffix
        // the others use.
        return getBaseUrl() + "/api/c_user/me";
    }

    /**
     * 兑换码
     *
     * @return
     */
    public static String redemptionCode() {
        return getBaseUrl() + "/api/c_vip/exchange";
    }
    /**
     * Every endpoint getter goes through here, so this is the one place the host is chosen.
     */
    public static String getBaseUrl() {
        // The system property "telredex.server" points a run at another server.
        return System.getProperty("telredex.server", "https://app-api.example");
    }


}
