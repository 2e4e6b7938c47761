/*
 * Robolectric tests of the profile screens against the loopback backend: the Me tab,
 * UserInfoActivity, UserInfoDetailActivity, MerchantsInfoActivity, the follow and fan lists, and
 * WeChat linking through WXEntryActivity. Data is set up over HTTP with post, and member gives a
 * signed-in user stored as the app stores it. Screens are driven with tap, tapInDialog and frames
 * on the paused main looper. Results are checked on screen, in toasts, and in the backend record
 * read back with info. Camera, gallery and crop answers are handed in as activity results, with
 * cropped writing the picture the crop would have written.
 */
package com.telredex.android.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.bean.UserBean;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.main.home.HomeMyFragment;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.net.UserInfoNetDataRepo;
import com.telredex.android.module.setting.SettingsActivity;
import com.telredex.android.module.userinfo.FriendDetailActivity;
import com.telredex.android.module.userinfo.MerchantsInfoActivity;
import com.telredex.android.module.userinfo.MyFansListlActivity;
import com.telredex.android.module.userinfo.MyFocusListlActivity;
import com.telredex.android.module.userinfo.UserInfoActivity;
import com.telredex.android.module.userinfo.UserInfoDetailActivity;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.video.VideoDetailsActivity;
import com.telredex.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ProfileJobsTest extends AppTest {

    /** The geocoding server: 30.5,114.3 lies in Wuhan. */
    @Implements(Geocoder.class)
    public static class WuhanGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea(latitude == 30.5 && longitude == 114.3 ? "湖北省" : "?");
            a.setLocality("武汉市");
            return List.of(a);
        }
    }

    /** On a phone-sized screen: Robolectric's default one leaves the grid no room below a VIP row. */
    @Test
    @Config(shadows = WuhanGeocoder.class, qualifiers = "w360dp-h720dp")
    public void meTabShowsMyProfileWorksLikesAndCollections() throws Exception {
        // A second account publishes one video to like and one to like and collect. It later likes
        // my video and follows me, which gives me 1 fan and 1 like.
        String other = login("13700003202").getToken();
        String liked = publish(other), collected = publish(other);
        User me = member("13700000001", "小明", "1");
        post("/c_vip/open", me.getToken(), "{\"product\":\"vip_month\",\"payway\":\"fbzpay\"}");
        // vip_time comes in seconds, hence the times 1000 when it is formatted below.
        long vipUntil = post("/c_user/me", me.getToken(), "{}").getAsJsonObject("data").get("vip_time").getAsLong();
        // address is stored as latitude,longitude, which the shadow geocoder turns into province
        // and city.
        post("/user/updateUserInfo", me.getToken(), "{\"sign\":\"爱生活\",\"address\":\"30.5,114.3\"}");
        String mine = publish(me.getToken());
        post("/user/likeNews", other, "{\"news_id\":\"" + mine + "\"}");
        post("/user/followUser", other, "{\"follow_user_id\":\"" + me.getUser_id() + "\"}");
        post("/user/likeNews", me.getToken(), "{\"news_id\":\"" + liked + "\"}");
        post("/user/likeNews", me.getToken(), "{\"news_id\":\"" + collected + "\"}");
        post("/user/collectNews", me.getToken(), "{\"news_id\":\"" + collected + "\"}");

        MainActivity main = start(MainActivity.class, new Intent());
        View my = meTab(main);
        waitFor(() -> "小明".equals(text(my, R.id.tv_nick_name)) && "湖北省·武汉市".equals(text(my, R.id.tv_address)));
        assertEquals("爱生活", text(my, R.id.tv_user_signature));
        assertEquals("0", text(my, R.id.tv_focus_num));
        assertEquals("1", text(my, R.id.tv_fans_num));
        assertEquals("1", text(my, R.id.tv_good_num));
        assertEquals("小明", UserManager.get().getCurrentUser().getUserDetail().getNickname());
        waitFor(() -> my.findViewById(R.id.ll_vip).getVisibility() == View.VISIBLE);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(vipUntil * 1000)), text(my, R.id.tv_time));
        // The grid starts on my works, which holds only my own video.
        RecyclerView grid = my.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(List.of(mine), shown(main, grid));
        // The praise tab lists liked videos newest first (collected, then liked); the collection
        // tab lists only the collected one.
        tap(my.findViewById(R.id.ll_praise_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of(collected, liked), shown(main, grid));
        tap(my.findViewById(R.id.ll_collection_layout));
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(List.of(collected), shown(main, grid));
    }

    @Test
    public void signedOutMeTabShowsPlaceholdersAndSendsToLogin() throws Exception {
        UserManager.get().clearUser();
        MainActivity main = start(MainActivity.class, new Intent());
        View my = meTab(main);
        assertEquals("未登录", text(my, R.id.tv_nick_name));
        assertEquals("--", text(my, R.id.tv_fans_num));
        assertEquals(View.GONE, my.findViewById(R.id.ll_vip).getVisibility());
        tap(my.findViewById(R.id.tv_edit_userinfo));
        assertEquals("com.telredex.android.module.login.LoginActivity", next(main).getComponent().getClassName());
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        tap(s.findViewById(R.id.v_black_list_layout));
        assertEquals("com.telredex.android.module.login.LoginActivity", next(s).getComponent().getClassName());
    }

    @Test
    public void editNicknameSignatureAndGender() throws Exception {
        User me = member("13700003301", "阿青", "1");
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        tap(s.findViewById(R.id.v_userinfo_layout));
        UserInfoActivity a = start(UserInfoActivity.class, next(s));
        assertEquals("阿青", text(a, R.id.et_input_nickname));
        assertEquals("男", text(a, R.id.tv_gender));
        ((EditText) a.findViewById(R.id.et_input_nickname)).setText("青青");
        ((EditText) a.findViewById(R.id.et_sign)).setText("今天也要加油");
        tap(a.findViewById(R.id.ll_select_gender_layout));
        tapInDialog("女");
        tap(a.findViewById(R.id.fl_right));
        toast("更新成功～");
        JsonObject d = info(me);
        assertEquals("青青", d.get("nickname").getAsString());
        assertEquals("今天也要加油", d.get("sign").getAsString());
        assertEquals("女", d.get("gender").getAsString());
    }

    @Test
    public void changeAvatarWithCameraAndCrop() throws Exception {
        User me = member("13700003401", "头像", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_input_nickname)).setText("未保存");
        tap(c.get().findViewById(R.id.iv_head_img));
        tapInDialog("系统相机");
        Intent camera = next(c.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        c.recreate(); // the system re-creates the screen while the camera is in front
        UserInfoActivity a = c.get();
        // Null data: the picture is expected at the URI passed as EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(a);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertEquals(200, crop.getIntExtra("outputX", 0));
        byte[] jpeg = cropped(crop);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the stored user's avatar is no longer empty, then compares it with the
        // backend's value.
        waitFor(() -> !UserManager.get().getCurrentUser().getUserDetail().getAvatar().isEmpty());
        String avatar = info(me).get("avatar").getAsString();
        assertEquals(avatar, UserManager.get().getCurrentUser().getUserDetail().getAvatar());
        // Downloads the avatar URL with a plain client to compare its bytes with the JPEG written
        // for the crop.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertArrayEquals(jpeg, r.body().bytes());
        }
        assertEquals("未保存", text(a, R.id.et_input_nickname));
    }

    @Test
    public void linkWeChatThroughTheAnswerWeChatHandsBack() throws Exception {
        User me = member("13700003501", "微信", "1");
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity a = c.get();
        assertEquals("未授权", text(a, R.id.tv_wx_state));
        tap(a.findViewById(R.id.v_wx_layout));
        toast("您的设备未安装微信客户端");
        // Pausing first matches the screen being in the background while WeChat is in front; the
        // resume is what picks up the stored open id.
        c.pause();
        start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "oWxProfile35"));
        c.resume();
        toast("授权成功");
        waitFor(() -> "已授权".equals(text(a, R.id.tv_wx_state)));
        assertEquals("oWxProfile35", info(me).get("openid").getAsString());
    }

    @Test
    public void weChatRowAsksOnlyWhileUnlinkedAndADeniedAnswerLinksNothing() throws Exception {
        User me = member("13700003502", "拒绝", "1");
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        c.pause();
        start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED, "oWxDenied"));
        assertEquals("", c.get().getSharedPreferences("WX_OPEN_ID", Context.MODE_PRIVATE).getString("OPEN_ID", ""));
        c.resume();
        frames();
        assertEquals("未授权", text(c.get(), R.id.tv_wx_state));

        post("/c_user/wx", me.getToken(), "{\"openid\":\"oWxElsewhere\"}");
        // Run again to reload the stored user, so the new screen starts from the linked record.
        member("13700003502", "拒绝", "1");
        UserInfoActivity linked = start(UserInfoActivity.class, new Intent());
        assertEquals("已授权", text(linked, R.id.tv_wx_state));
        ShadowToast.reset();
        tap(linked.findViewById(R.id.v_wx_layout));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailedProfileIsSavedAndReadBack() throws Exception {
        User me = member("13700003601", "细节", "1");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        tap(info.findViewById(R.id.v_detail_layout));
        UserInfoDetailActivity a = start(UserInfoDetailActivity.class, next(info));
        ((EditText) a.findViewById(R.id.et_inpuit_nickname)).setText("细节控");
        // The industry picker is tapped again each round until 金融 appears in the dialog, as its
        // choices may not be there on the first tap.
        waitFor(() -> {
            tap(a.findViewById(R.id.tv_industry));
            return inDialog("金融") != null;
        });
        tapInDialog("金融");
        tap(a.findViewById(R.id.tv_interest));
        tapInDialog("旅游");
        tap(a.findViewById(R.id.tv_education));
        tapInDialog("本科");
        tap(a.findViewById(R.id.tv_professional));
        tapInDialog("上班族");
        tap(a.findViewById(R.id.tv_birthday));
        // Confirming the date picker unchanged keeps today's date, which is compared with
        // LocalDate.now() below.
        tapInDialog("确定");
        tap(a.findViewById(R.id.ll_select_woman));
        tap(a.findViewById(R.id.ll_select_married));
        // The income choice the backend then holds as 5-10万.
        tap(a.findViewById(R.id.ll_select_two_layout));
        tap(a.findViewById(R.id.tv_confirm));
        toast("更新成功～");
        waitFor(a::isFinishing);
        JsonObject d = info(me);
        assertEquals("细节控", d.get("nickname").getAsString());
        assertEquals("金融", d.getAsJsonObject("trade").get("name").getAsString());
        assertEquals("旅游", d.get("hobby").getAsString());
        assertEquals("已婚", d.get("marry").getAsString());
        assertEquals("5-10万", d.get("income").getAsString());
        assertEquals("女", d.get("gender").getAsString());
        assertEquals(java.time.LocalDate.now().toString(), d.get("birthday").getAsString());

        UserInfoDetailActivity again = start(UserInfoDetailActivity.class, new Intent());
        assertEquals("细节控", text(again, R.id.et_inpuit_nickname));
        assertEquals("金融", text(again, R.id.tv_industry));
        assertEquals("旅游", text(again, R.id.tv_interest));
        assertEquals("本科", text(again, R.id.tv_education));
        assertEquals("上班族", text(again, R.id.tv_professional));
        tap(again.findViewById(R.id.tv_confirm));
        waitFor(again::isFinishing);
        // Compared as JSON text, so any field the unchanged save altered would show.
        assertEquals(d.toString(), info(me).toString());

        UserInfoDetailActivity secret = start(UserInfoDetailActivity.class, new Intent());
        tap(secret.findViewById(R.id.ll_select_four_layout));
        tap(secret.findViewById(R.id.tv_confirm));
        waitFor(secret::isFinishing);
        assertEquals("", info(me).get("income").getAsString());
    }

    @Test
    public void merchantInfoFromTheDetailedProfile() throws Exception {
        User me = member("13700003701", "商户", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoDetailActivity detail = start(UserInfoDetailActivity.class, new Intent());
        tap(detail.findViewById(R.id.ll_select_merchant));
        MerchantsInfoActivity a = start(MerchantsInfoActivity.class, next(detail));
        ((EditText) a.findViewById(R.id.et_company)).setText("江城茶社");
        for (int id : new int[]{R.id.iv_logo, R.id.iv_license}) {
            tap(a.findViewById(id));
            tapInDialog("系统相册");
            // The gallery answer carries a content URI, and the crop intent it leads to is
            // answered only after cropped has written its output.
            shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + id)));
            Intent crop = next(a);
            cropped(crop);
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        tap(a.findViewById(R.id.tv_submit));
        toast("更新成功～");
        waitFor(a::isFinishing);
        JsonObject company = info(me).getAsJsonObject("company");
        assertEquals("江城茶社", company.get("name").getAsString());
        assertTrue(company.get("licence").getAsString().startsWith("http"));
        assertEquals(company.get("logo").getAsString(), UserManager.get().getCurrentUser().getUserDetail().getCompany().getLogo());
    }

    @Test
    public void merchantLogoFromTheCameraAfterTheScreenIsRecreated() throws Exception {
        member("13700003702", "相机", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MerchantsInfoActivity> c = Robolectric.buildActivity(MerchantsInfoActivity.class).setup();
        tap(c.get().findViewById(R.id.iv_logo));
        tapInDialog("系统相机");
        Intent camera = next(c.get());
        c.recreate(); // the system re-creates the screen while the camera is in front
        MerchantsInfoActivity a = c.get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(a);
        cropped(crop);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNotNull(a.findViewById(R.id.iv_logo).getTag());
        assertNull(a.findViewById(R.id.iv_license).getTag());
    }

    @Test
    public void emptyNicknameCompanyOrPicturesAreRefused() throws Exception {
        User me = member("13700003901", "原名", "1");
        UserInfoActivity a = start(UserInfoActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_input_nickname)).setText("  ");
        tap(a.findViewById(R.id.fl_right));
        toast("昵称不能为空");
        UserInfoDetailActivity d = start(UserInfoDetailActivity.class, new Intent());
        ((EditText) d.findViewById(R.id.et_inpuit_nickname)).setText("");
        // The same toast text was just shown, so the reset makes the next wait prove a new toast.
        ShadowToast.reset();
        tap(d.findViewById(R.id.tv_confirm));
        toast("昵称不能为空");
        assertFalse(d.isFinishing());
        assertEquals("原名", info(me).get("nickname").getAsString());

        MerchantsInfoActivity m = start(MerchantsInfoActivity.class, new Intent());
        tap(m.findViewById(R.id.tv_submit));
        toast("请输入公司名称");
        ((EditText) m.findViewById(R.id.et_company)).setText("江城茶社");
        tap(m.findViewById(R.id.tv_submit));
        toast("请上传公司logo");
        // A path in the tag counts as a chosen logo, so submitting moves on to the licence check.
        m.findViewById(R.id.iv_logo).setTag("/sdcard/logo.jpg");
        tap(m.findViewById(R.id.tv_submit));
        toast("请上传营业执照");
        assertTrue(info(me).get("company").isJsonNull());
    }

    @Test
    public void usersIFollowAndMyFansOpenTheirProfiles() throws Exception {
        User a = member("13700003801", "甲", "1");
        User b = member("13700003802", "乙", "2");
        User me = member("13700003803", "我", "1");
        post("/user/followUser", me.getToken(), "{\"follow_user_id\":\"" + a.getUser_id() + "\"}");
        post("/user/followUser", me.getToken(), "{\"follow_user_id\":\"" + b.getUser_id() + "\"}");
        post("/user/followUser", a.getToken(), "{\"follow_user_id\":\"" + me.getUser_id() + "\"}");
        MainActivity main = start(MainActivity.class, new Intent());
        View my = meTab(main);
        waitFor(() -> "2".equals(text(my, R.id.tv_focus_num)));

        tap(my.findViewById(R.id.ll_focus_layout));
        MyFocusListlActivity focus = start(MyFocusListlActivity.class, next(main));
        RecyclerView rows = focus.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("乙", text(rows.getChildAt(0), R.id.tv_nick_name));
        assertEquals("甲", text(rows.getChildAt(1), R.id.tv_nick_name));
        tap(rows.getChildAt(1).findViewById(R.id.ll_item_layout));
        assertEquals(a.getUser_id(), next(focus).getStringExtra("key_friend_id"));

        tap(my.findViewById(R.id.ll_fans_layout));
        MyFansListlActivity fans = start(MyFansListlActivity.class, next(main));
        RecyclerView fanRows = fans.findViewById(R.id.recycler_view);
        waitFor(() -> fanRows.getChildCount() == 1);
        assertEquals("甲", text(fanRows.getChildAt(0), R.id.tv_nick_name));
        tap(fanRows.getChildAt(0).findViewById(R.id.ll_item_layout));
        Intent friend = next(fans);
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(a.getUser_id(), friend.getStringExtra("key_friend_id"));
        ActivityController<FriendDetailActivity> profile = Robolectric.buildActivity(FriendDetailActivity.class, friend).setup();
        profile.recreate(); // e.g. on rotation
        assertEquals(1, ((ViewGroup) profile.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void followAndFanListsLoadByPullUpAfterTheFirstPageFailed() throws Exception {
        User a = member("13700003811", "丙", "1");
        User me = member("13700003812", "我", "1");
        post("/user/followUser", me.getToken(), "{\"follow_user_id\":\"" + a.getUser_id() + "\"}");
        post("/user/followUser", a.getToken(), "{\"follow_user_id\":\"" + me.getUser_id() + "\"}");
        for (Class<? extends Activity> type : List.of(MyFocusListlActivity.class, MyFansListlActivity.class)) {
            ShadowToast.reset();
            dropNetwork(); // for the first page
            Activity list = start(type, new Intent());
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            pointAtServer();
            pullUp(list.findViewById(R.id.refresh_layout));
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            waitFor(() -> rows.getChildCount() == 1);
        }
    }

    @Test
    public void followListPulledUpWhileTheFirstPageIsOnItsWay() throws Exception {
        User a = member("13700003821", "丁", "1");
        User me = member("13700003822", "我", "1");
        post("/user/followUser", me.getToken(), "{\"follow_user_id\":\"" + a.getUser_id() + "\"}");
        MyFocusListlActivity focus;
        // The pull-up is made while this thread holds SERVER's lock; the list must still end with
        // one row, not the row twice.
        synchronized (SERVER) {
            focus = start(MyFocusListlActivity.class, new Intent());
            pullUp(focus.findViewById(R.id.refresh_layout));
        }
        RecyclerView rows = focus.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
    }

    /** The Me tab, opened from the tab bar. */
    static View meTab(MainActivity main) {
        tap(main.findViewById(R.id.tv_my));
        // Returns the root view of HomeMyFragment among MainActivity's fragments, failing when the
        // tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMyFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /** Ids of the videos in the grid, each opened by tapping its thumbnail. */
    static List<String> shown(Activity host, RecyclerView grid) {
        frames();
        List<String> ids = new ArrayList<>();
        // Only children laid out in the grid are counted, which is why the Me-tab test sets a
        // phone-sized screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            tap(grid.getChildAt(i).findViewById(R.id.iv_img));
            // Each tap starts an activity with the UseVideoResponse under KEY_VIDEO_DATA, and its
            // id is read from that intent in the grid's child order.
            ids.add(((UseVideoResponse) next(host).getSerializableExtra(VideoDetailsActivity.KEY_VIDEO_DATA)).getId());
        }
        return ids;
    }

    /** A signed-in user whose basic profile is done, stored as LoginActivity and MainActivity store it. */
    static User member(String phone, String nickname, String gender) throws Exception {
        User u = login(phone);
        UserInfoData d = new UserInfoData();
        d.setNickname(nickname);
        d.setGender(gender);
        // Saves nickname and gender first, then reads the full profile back, so the stored detail
        // matches the backend.
        UserInfoNetDataRepo.newInstance().upUserInfoObservable(d).toBlocking().single();
        u.setUserDetail(UserInfoNetDataRepo.newInstance().getUserInfoObservable(null).toBlocking().single().body().data);
        UserManager.get().setCurrentUser(u);
        // The /c_user/me record, which carries fields such as vip_time, goes to
        // UserManager.saveUserInfo as a UserBean.
        UserManager.saveUserInfo(new Gson().fromJson(post("/c_user/me", u.getToken(), "{}").get("data"), UserBean.class));
        return u;
    }

    static String publish(String token) throws Exception {
        // Publishes a VIP video at a fixed URL without uploading a file, and returns its news id.
        return post("/news/upload", token, "{\"url\":\"http://127.0.0.1/v.mp4\",\"video_time\":\"10\",\"info\":\"日常\",\"category_id\":\"1\",\"is_vip\":\"yes\"}")
                .getAsJsonObject("data").get("news_id").getAsString();
    }

    static JsonObject info(User u) throws Exception {
        // The user's record as the backend holds it, for checking what the screens saved.
        return post("/user/getUserInfo", u.getToken(), "{}").getAsJsonObject("data");
    }

    static JsonObject post(String path, String token, String json) throws Exception {
        // Reads telredex.server on each call, so requests follow dropNetwork and pointAtServer;
        // the token header is sent only when one is given.
        Request.Builder b = new Request.Builder().url(System.getProperty("telredex.server") + "/api" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** What the system crop writes to the output it was handed. */
    static byte[] cropped(Intent crop) throws Exception {
        // Writes a 200 by 200 JPEG at quality 80 to the file path of EXTRA_OUTPUT, creating its
        // folder first, and returns the bytes for comparing with the upload.
        File f = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return Files.readAllBytes(f.toPath());
    }

    /** The intent WeChat's SDK channel delivers to the app's wxapi entry with an auth answer. */
    static Intent fromWeChat(int errCode, String openId) {
        // SendAuth.Resp reports type COMMAND_SENDAUTH, the only type WXEntryActivity stores an
        // open id for.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.openId = openId;
        return fromWeChat(resp);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toast(String text) throws Exception {
        // Any latest toast with the same text satisfies the wait, so tests reset ShadowToast
        // before checking a text that was shown earlier.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the frames a tap, a dialog or a finished answer needs (ButterKnife lets a click through once per frame). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void tap(View v) {
        // Each tap is followed by two seconds of frames, so the next click is not swallowed and
        // replies can arrive.
        v.performClick();
        frames();
    }


    /** The view showing this label in the dialog on top, or null. */
    static View inDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is closed.
        if (d == null || !d.isShowing()) return null;
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by case-insensitive containment, so only views whose text
        // equals the label once U+200B characters are dropped are kept.
        found.removeIf(v -> !label.equals(((TextView) v).getText().toString().replace("\u200B", "")));
        return found.isEmpty() ? null : found.get(0);
    }

    static void tapInDialog(String label) {
        // Lets the dialog finish opening before it is searched.
        frames();
        View v = inDialog(label);
        assertNotNull(label, v);
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }
}
