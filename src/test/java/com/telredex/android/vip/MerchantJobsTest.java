/*
 * Drives the merchant features end to end under Robolectric against a backend that the tests reach
 * both through the app's screens and directly through api calls. The features covered are paying a
 * merchant after scanning its QR code, payment records, recommended and searched merchant lists
 * with area picking and location, settle-in, and push broadcasts. Screens are opened the way a
 * user opens them: a control is clicked, the intent it started is fetched, and that activity is
 * started with it. Helpers read what a screen shows by collecting visible TextView texts, and they
 * feed activity results back in. AreaGeocoder takes its answer from static fields that locate sets
 * before each location click.
 */
package com.telredex.android.vip;

import static com.telredex.android.vip.VipJobsTest.api;
import static com.telredex.android.vip.VipJobsTest.frames;
import static com.telredex.android.vip.VipJobsTest.me;
import static com.telredex.android.vip.VipJobsTest.started;
import static com.telredex.android.vip.VipJobsTest.tapInDialog;
import static com.telredex.android.vip.VipJobsTest.vipTab;
import static com.telredex.android.vip.VipJobsTest.waitShown;
import static com.telredex.android.vip.VipJobsTest.waitText;
import static com.telredex.android.vip.VipJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.receiver.MyService;
import com.telredex.android.ui.activity.ExpensesRecordActivity;
import com.telredex.android.ui.activity.MerchantListActivity;
import com.telredex.android.ui.activity.MerchantsSettledActivity;
import com.telredex.android.ui.activity.PaymentResultActivity;
import com.telredex.android.ui.activity.RecommendActivity;
import com.telredex.android.ui.activity.ScanCaptureActivity;
import com.telredex.android.ui.activity.SearchMerchantActivity;
import com.telredex.android.ui.activity.UserPaymentToMerchantActivity;
import com.telredex.android.utils.ZXingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/** Paying a merchant, records, merchant lists and settle-in, push. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantJobsTest extends AppTest {

    /**
     * Every helper resolves files, permissions, broadcasts and system services through this one
     * application instance.
     */
    static Application app() { return RuntimeEnvironment.getApplication(); }

    /** A session of the phone made straight with the backend (the app stays as it is). */
    static String tokenOf(String phone) throws Exception {
        // The code request has to come first, because the login call sends back whatever
        // SERVER.lastSmsCode reports as the last code issued for this phone.
        api("/login/getsmscode", null, "{\"phone\":\"" + phone + "\"}");
        // The session token is read from data.token of the login answer.
        return api("/login/login", null, "{\"phone\":\"" + phone + "\",\"sms_code\":\"" + SERVER.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    static String merchantCode(String ownerPhone) throws Exception {
        // Logs the owner in, asks /c_merchat/qr_info for that owner's shop, and returns data.code,
        // which tests encode into a QR bitmap or send as the code field of /c_vip/consume.
        return api("/c_merchat/qr_info", tokenOf(ownerPhone), "{}").getAsJsonObject("data").get("code").getAsString();
    }

    /**
     * Depth-first walk that returns, in layout order, the text of every TextView in the tree,
     * EditTexts and Buttons included since they are TextViews.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Both INVISIBLE and GONE cut off the whole subtree, so hidden empty-state or footer views
        // never show up in the result.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** What the user sees on the type page at that index. */
    static List<String> page(FragmentActivity a, int index) {
        frames();
        // The index is into getFragments(), whose order the tests treat as the pager's pages. A
        // fragment with no view yet would pass null to texts and throw there.
        return texts(a.getSupportFragmentManager().getFragments().get(index).getView());
    }

    static File png(Bitmap b) throws Exception {
        // Writes a lossless PNG into a new temp file under the app cache dir so the app can read
        // it back by file Uri or path. Try-with-resources closes the stream before the file is
        // returned.
        File f = File.createTempFile("pic", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps scan on the VIP tab and picks the picture in ScanCaptureActivity; its answer goes back to the tab. */
    static void scan(MainActivity main, int button, Bitmap picture) throws Exception {
        // Granted before the click so a camera permission check on the way to the scanner passes.
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        main.findViewById(button).performClick();
        Intent scanIntent = started(ScanCaptureActivity.class);
        // setup() takes the scanner through create, start and resume before any result is fed in.
        ActivityController<ScanCaptureActivity> scan = Robolectric.buildActivity(ScanCaptureActivity.class, scanIntent).setup();
        shadowOf(scan.get()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(picture))));
        // The scanner must already be finishing, so its result code and intent are final when they
        // are forwarded.
        assertTrue(scan.get().isFinishing());
        // Hands the scanner's answer to MainActivity under the intent that launched the scan. From
        // there the tab either opens the pay screen or shows a toast, and the next two tests check
        // both outcomes.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
    }

    static void broadcast(String action, String extra) {
        // setPackage makes the broadcast explicit to this app. The payload is a JSON string under
        // JPush's EXTRA_EXTRA key, carrying the type and id the receiver acts on.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        frames();
    }

    static RecommendActivity recommend() throws Exception {
        MainActivity main = vipTab().get();
        // tv_enter opens RecommendActivity. The wait needs all five type pages attached and the
        // first page's list loaded, so callers can read any page at once.
        main.findViewById(R.id.tv_enter).performClick();
        RecommendActivity rec = start(RecommendActivity.class, started(RecommendActivity.class));
        waitFor(() -> rec.getSupportFragmentManager().getFragments().size() == 5 && page(rec, 0).contains("街角咖啡"));
        return rec;
    }

    @Test
    public void scanMerchantQrAndPayWithVipDiscount() throws Exception {
        // The merchant code is fetched through a separate backend session for the owner, before
        // the payer logs into the app.
        String code = merchantCode("13900000002");
        String token = login("13900000001").getToken();
        // An is_vip value of "2" is taken as already VIP. Otherwise a monthly VIP is bought
        // through the API, so the tab shows the layout waited for below and the discount applies.
        if (!"2".equals(me(token).get("is_vip").getAsString())) api("/c_vip/open", token, "{\"payway\":\"fbzpay\",\"product\":\"vip_month\"}");
        // This balance is compared exactly after paying.
        BigDecimal before = me(token).get("money").getAsBigDecimal();
        MainActivity main = vipTab().get();
        waitShown(main, R.id.rl_merchant_is_vip);
        // A QR generated from the real merchant code decodes back to that code, so the tab opens
        // the pay screen for this shop.
        scan(main, R.id.iv_merchant_vip_scan, ZXingUtil.generateBitmap(code, 300, 300));

        UserPaymentToMerchantActivity pay = start(UserPaymentToMerchantActivity.class, started(UserPaymentToMerchantActivity.class));
        assertEquals("街角咖啡", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9折", ((TextView) pay.findViewById(R.id.tv_discount)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("10");
        assertEquals("￥ 1", ((TextView) pay.findViewById(R.id.tv_discounted_price)).getText().toString());
        assertEquals("￥ 9", ((TextView) pay.findViewById(R.id.tv_actually_paid)).getText().toString());
        // The payment way row is chosen before tv_send submits.
        pay.findViewById(R.id.v_amount_pay_layout).performClick();
        pay.findViewById(R.id.tv_send).performClick();
        PaymentResultActivity result = start(PaymentResultActivity.class, started(PaymentResultActivity.class));
        waitText(result, R.id.tv_status, "支付成功");
        assertEquals("9.00", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("街角咖啡", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        // BigDecimal.equals also compares scale, so the balance must come back with the scale of
        // before minus 9.00. For example, 100.00 − 9.00 = 91.00 matches, but 91.0 would not.
        assertEquals(before.subtract(new BigDecimal("9.00")), me(token).get("money").getAsBigDecimal());
    }

    @Test
    public void scanWithoutQrOrOfUnknownShopIsToldSo() throws Exception {
        login("13900000041");
        MainActivity main = vipTab().get();
        waitShown(main, R.id.ll_user_not_vip);
        // A blank 200x200 bitmap holds no QR code, so decoding itself fails and only the first
        // toast can follow.
        scan(main, R.id.iv_user_vip_scan, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        waitToast("未识别到图中二维码");
        // This picture decodes fine, but the code belongs to no shop, so the failure comes from
        // the merchant lookup instead.
        scan(main, R.id.iv_user_vip_scan, ZXingUtil.generateBitmap("M99ABCDEF", 300, 300));
        waitToast("未找到该商户");
    }

    @Test
    public void receiptsForTheMerchantPaymentsForThePayer() throws Exception {
        String code = merchantCode("13900000003"), payer = tokenOf("13900000001");
        // Two payments of 2 and 4 are made straight through the API, so the owner's receipts must
        // hold both amounts and the payer's nickname twice.
        for (String money : new String[]{"2", "4"}) {
            api("/c_vip/consume", payer, "{\"payway\":\"fbzpay\",\"code\":\"" + code + "\",\"money\":\"" + money + "\"}");
        }
        login("13900000003");
        MainActivity main = vipTab().get();
        main.findViewById(R.id.tv_details).performClick();
        ExpensesRecordActivity records = start(ExpensesRecordActivity.class, started(ExpensesRecordActivity.class));
        // Receipts are page index 1. Waiting for the 4.00 row makes sure the list is loaded before
        // it is read once below.
        waitFor(() -> page(records, 1).contains("应收：4.00"));
        List<String> receipts = page(records, 1);
        assertTrue(receipts.contains("应收：2.00"));
        // The nickname must appear exactly twice, once per payment row. A nickname shown anywhere
        // else on that page would change the count.
        assertEquals(2, Collections.frequency(receipts, me(payer).get("nickname").getAsString()));
        // Page index 0 holds the owner's own payments, which are expected to show the empty-state
        // text here.
        waitFor(() -> page(records, 0).contains("暂无数据"));

        login("13900000001");
        vipTab().get().findViewById(R.id.tv_details).performClick();
        ExpensesRecordActivity mine = start(ExpensesRecordActivity.class, started(ExpensesRecordActivity.class));
        // Page 0 for the payer holds the 4.00 payment and the name of the shop owned by the
        // account used as merchant above.
        waitFor(() -> page(mine, 0).contains("应付：4.00"));
        assertTrue(page(mine, 0).contains("便民超市"));
    }

    @Test
    public void tappedReceiptNotificationOpensReceipts() throws Exception {
        login("13900000003");
        // Opening a notification of type "1" is expected to lead to the receipts screen.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"id\":\"8\"}");
        Intent intent = started(ExpensesRecordActivity.class);
        // The start comes from a receiver rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ExpensesRecordActivity records = start(ExpensesRecordActivity.class, intent);
        // The pager opens on index 1, the receipts page, for this push.
        assertEquals(1, ((ViewPager) records.findViewById(R.id.vp_list)).getCurrentItem());
    }

    @Test
    public void otherPushesOpenMainOrNothing() throws Exception {
        // A received message of type "2" starts MainActivity. The two broadcasts after it, a
        // notification that was only received and a payload that is not JSON, must start nothing,
        // which the final null check confirms.
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\"}");
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\"}");
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "not json");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void pushServiceIsDeclared() {
        // Resolves the action against this package's manifest. MyService must be declared for it
        // and run in the separate ":pushcore" process.
        ResolveInfo info = app().getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(app().getPackageName()), 0);
        assertEquals(MyService.class.getName(), info.serviceInfo.name);
        assertEquals(app().getPackageName() + ":pushcore", info.serviceInfo.processName);
    }

    @Test
    public void recommendedMerchantsByTypeAndCallOrCopyPhone() throws Exception {
        // A logged-out visitor, for whom the settle-in button is expected to stay GONE.
        UserManager.get().clearUser();
        RecommendActivity rec = recommend();
        List<String> all = page(rec, 0);
        assertTrue(all.contains("老码头火锅"));
        // The default area lists 老码头火锅 but not 便民超市, which the area-picker test finds only after
        // switching district.
        assertFalse(all.contains("便民超市"));
        // Page 1 is a type page holding 老码头火锅 without 街角咖啡, so the pages differ by merchant type.
        waitFor(() -> page(rec, 1).contains("老码头火锅"));
        List<String> food = page(rec, 1);
        assertFalse(food.contains("街角咖啡"));
        View settle = rec.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_merchant_settled);
        assertEquals(View.GONE, settle.getVisibility());

        ArrayList<View> phone = new ArrayList<>();
        // Finds views whose text contains the number. Each tap on the first match opens a dialog
        // offering copy or dial.
        rec.getSupportFragmentManager().getFragments().get(1).getView().findViewsWithText(phone, "027-80000001", View.FIND_VIEWS_WITH_TEXT);
        phone.get(0).performClick();
        tapInDialog("复制电话");
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action stores the number as the first clip item.
        assertEquals("027-80000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        phone.get(0).performClick();
        tapInDialog("拨打电话");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(app()).getNextStartedActivity();
        assertEquals("tel:027-80000001", dial.getDataString());
    }

    /** The geocoding answer a run feeds to the location stand-in. */
    @Implements(Geocoder.class)
    public static class AreaGeocoder {
        /**
         * Written by locate and read on every lookup. They are static because Robolectric creates
         * shadow instances itself, so shared state is how a test passes values in.
         */
        static String district, adcode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always answers with one Address: a fixed
            // province and city, the district set by locate, and the adcode in extras under
            // "adcode".
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("湖北省");
            a.setLocality("武汉市");
            a.setSubLocality(district);
            Bundle extras = new Bundle();
            extras.putString("adcode", adcode);
            a.setExtras(extras);
            return Collections.singletonList(a);
        }
    }

    static void locate(Activity a, String district, String adcode) {
        // The geocoder answer is set before the click so the lookup the click triggers returns
        // this district and adcode.
        AreaGeocoder.district = district;
        AreaGeocoder.adcode = adcode;
        // Both location permissions are granted, then a GPS last-known fix is placed for the app
        // to read.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.55);
        fix.setLongitude(114.32);
        // The fix is stamped with the current time. The coordinates themselves do not matter,
        // since AreaGeocoder ignores them.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        a.findViewById(R.id.tv_location).performClick();
    }

    @Test
    @Config(shadows = AreaGeocoder.class)
    public void areaPickerAndLocationSwitchTheList() throws Exception {
        UserManager.get().clearUser();
        RecommendActivity rec = recommend();
        // The click is repeated inside the wait until a dialog is showing, the same way pickArea
        // does it.
        waitFor(() -> {
            rec.findViewById(R.id.tv_area).performClick();
            frames();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects every NumberPicker in layout order. Index 2 is taken as the district wheel,
        // after province and city.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        NumberPicker district = wheels.get(2);
        // setValue takes an index, so the label's position in the displayed values is looked up
        // first.
        district.setValue(java.util.Arrays.asList(district.getDisplayedValues()).indexOf("武昌区"));
        tapInDialog("确定");
        // Confirming 武昌区 reloads page 0 for that district: 便民超市 appears and 老码头火锅 is gone.
        waitFor(() -> page(rec, 0).contains("便民超市"));
        assertEquals("当前位置: 湖北省武汉市武昌区", ((TextView) rec.findViewById(R.id.tv_area)).getText().toString());
        assertFalse(page(rec, 0).contains("老码头火锅"));

        // Locating into 江岸区 with adcode 420102 switches the list back, and the area label follows.
        locate(rec, "江岸区", "420102");
        waitFor(() -> page(rec, 0).contains("老码头火锅"));
        assertFalse(page(rec, 0).contains("便民超市"));
        assertEquals("当前位置: 湖北省武汉市江岸区", ((TextView) rec.findViewById(R.id.tv_area)).getText().toString());
    }

    static void collect(View v, List<NumberPicker> out) {
        // Unlike texts, this walk ignores visibility and does not descend into a NumberPicker it
        // has found.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void searchByHotWordThenTypedWord() throws Exception {
        UserManager.get().clearUser();
        RecommendActivity rec = recommend();
        rec.findViewById(R.id.iv_search).performClick();
        SearchMerchantActivity search = start(SearchMerchantActivity.class, started(SearchMerchantActivity.class));
        ViewGroup hot = search.findViewById(R.id.tfl_hot);
        // Four hot words are expected once the list has loaded.
        waitFor(() -> hot.getChildCount() == 4);
        ArrayList<View> tag = new ArrayList<>();
        hot.findViewsWithText(tag, "咖啡", View.FIND_VIEWS_WITH_TEXT);
        // Tapping a hot word opens MerchantListActivity for it without pressing search.
        tag.get(0).performClick();
        MerchantListActivity hotWordList = start(MerchantListActivity.class, started(MerchantListActivity.class));
        waitFor(() -> hotWordList.getSupportFragmentManager().getFragments().size() == 5 && page(hotWordList, 0).contains("街角咖啡"));
        assertFalse(page(hotWordList, 0).contains("老码头火锅"));

        ((EditText) search.findViewById(R.id.et_search)).setText("火锅");
        // The typed word "火锅" gives a list whose page 1 holds 老码头火锅 and whose page 0 lacks 街角咖啡,
        // so every page is filtered by the word.
        search.findViewById(R.id.tv_search).performClick();
        MerchantListActivity typedWordList = start(MerchantListActivity.class, started(MerchantListActivity.class));
        waitFor(() -> typedWordList.getSupportFragmentManager().getFragments().size() == 5 && page(typedWordList, 1).contains("老码头火锅"));
        assertFalse(page(typedWordList, 0).contains("街角咖啡"));
    }

    @Test
    @Config(shadows = AreaGeocoder.class)
    public void locatingRefreshesTheResults() throws Exception {
        // Opened with an empty intent, so no VIP tab or recommend screen is involved.
        SearchMerchantActivity search = start(SearchMerchantActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("超市");
        search.findViewById(R.id.tv_search).performClick();
        MerchantListActivity list = start(MerchantListActivity.class, started(MerchantListActivity.class));
        // "超市" first finds nothing in the default area. Locating into 武昌区 (420106) then brings up
        // 便民超市.
        waitFor(() -> list.getSupportFragmentManager().getFragments().size() == 5 && page(list, 0).contains("暂无数据"));
        locate(list, "武昌区", "420106");
        waitFor(() -> page(list, 0).contains("便民超市"));
        assertEquals("当前位置: 湖北省武汉市武昌区", ((TextView) list.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void searchHistoryKeepsEachWordOnceUntilCleared() throws Exception {
        SearchMerchantActivity search = start(SearchMerchantActivity.class, new Intent());
        // "咖啡" is searched twice, yet history must hold one copy of each word: 咖啡 and then 火锅.
        for (String w : new String[]{"咖啡", "火锅", "咖啡"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(w);
            search.findViewById(R.id.tv_search).performClick();
        }
        // A new instance reads the history back, so it outlives the first screen. iv_delete then
        // empties it at once.
        ActivityController<SearchMerchantActivity> again = Robolectric.buildActivity(SearchMerchantActivity.class).setup();
        assertEquals(List.of("咖啡", "火锅"), texts(again.get().findViewById(R.id.tfl_history)));
        again.get().findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of(), texts(again.get().findViewById(R.id.tfl_history)));
    }

    @Test
    public void proxySettlesAShopThatIsThenListed() throws Exception {
        // This account is expected to see the settle-in button, unlike a logged-out visitor.
        login("13900000004");
        RecommendActivity rec = recommend();
        View settle = rec.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_merchant_settled);
        waitFor(() -> settle.getVisibility() == View.VISIBLE);
        settle.performClick();
        MerchantsSettledActivity form = start(MerchantsSettledActivity.class, started(MerchantsSettledActivity.class));
        ((EditText) form.findViewById(R.id.et_name)).setText("江滩书店");
        ((EditText) form.findViewById(R.id.et_phone)).setText("027-80000009");
        ((EditText) form.findViewById(R.id.et_address)).setText("江岸区沿江大道9号");
        ((EditText) form.findViewById(R.id.et_discount)).setText("8.5");

        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        form.findViewById(R.id.iv_photo).performClick();
        tapInDialog("相册");
        // The next started activity is taken to be the picker that "相册" launched, so receiveResult
        // can match it to the form's request.
        Intent picker = shadowOf(app()).getNextStartedActivity();
        LocalMedia photo = new LocalMedia();
        photo.setPath(png(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)).getPath());
        // PictureSelector.putIntentResult builds the result in the shape the library reads back.
        // The upload toast must come before submit, since submit without a photo is refused.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo))));
        waitToast("上传成功");
        form.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功，请耐心等待审核！");
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        // Queries the list under adcode 420102, type 0, page 0. The check runs on raw JSON text,
        // so name must be directly followed by discount with exactly these values.
        JsonObject listed = api("/c_merchat/list", null, "{\"adcode\":\"420102\",\"type\":\"0\",\"page\":\"0\"}");
        assertTrue(listed.get("data").toString().contains("\"name\":\"江滩书店\",\"discount\":\"8.5\""));
    }

    /** Opens the area picker once the city list is parsed and confirms what it shows. */
    static void pickArea(Activity a) throws Exception {
        // The picker opens only once the city list is parsed, so the click is retried until a
        // dialog is showing.
        waitFor(() -> {
            a.findViewById(R.id.tv_area).performClick();
            frames();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Confirms whatever the wheels show when the picker opens.
        tapInDialog("确定");
    }

    @Test
    public void aCityWithoutDistrictsIsPickedInBothAreaPickers() throws Exception {
        UserManager.get().clearUser();
        for (Activity a : List.of(recommend(), start(MerchantListActivity.class, new Intent()))) {
            // Saved province and city codes are set just before the picker opens so it starts on
            // that city. Because the city has no district, the label ends at the city name.
            SPUtils.getInstance().put("PROVINCE", "440000");
            SPUtils.getInstance().put("CITY", "441900");
            pickArea(a);
            assertEquals("当前位置: 广东省东莞市", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
        }
    }

    @Test
    public void paymentResultAskedAgainFromTheErrorViewAfterAFailedAsk() throws Exception {
        String code = merchantCode("13900000002");
        // A 0.1 payment made through the API supplies the order number and order token the result
        // screen asks about.
        JsonObject order = api("/c_vip/consume", login("13700000001").getToken(),
                "{\"payway\":\"fbzpay\",\"code\":\"" + code + "\",\"money\":\"0.1\"}").getAsJsonObject("data");
        // With the network down, the result screen's first status query fails and shows the retry
        // text.
        dropNetwork();
        PaymentResultActivity result = start(PaymentResultActivity.class, new Intent()
                .putExtra("order", order.get("order").getAsString()).putExtra("order_token", order.get("token").getAsString()));
        View states = result.findViewById(R.id.multiplestatusView);
        // equals rather than contains: only the error text may be visible in the status view.
        waitFor(() -> texts(states).equals(List.of("服务器开小差了，点击重试")));
        pointAtServer();
        ArrayList<View> error = new ArrayList<>();
        states.findViewsWithText(error, "服务器开小差了，点击重试", View.FIND_VIEWS_WITH_TEXT);
        // Tapping the error view after pointAtServer asks for the order again, and this time it
        // reports success.
        error.get(0).performClick();
        waitFor(() -> texts(states).contains("支付成功"));
    }

    /** Scrolls the list on that page of the pager to its end and pulls it up to load the next page. */
    static void loadMore(FragmentActivity a, int page) throws Exception {
        View shown = a.getSupportFragmentManager().getFragments().get(page).getView();
        waitFor(() -> !texts(shown).contains("正在加载...")); // the footer takes no pull until the load before has been answered
        RecyclerView list = shown.findViewById(R.id.recyclerview);
        // Scrolling to the last row puts the list at its end so the pull-up below asks for the
        // next page.
        list.scrollToPosition(rows(a, page) - 1);
        pullUp(shown.findViewById(R.id.refreshLayout));
    }

    static int rows(FragmentActivity a, int page) {
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerview);
        // Counts adapter items, which include rows not currently laid out.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainInEachMerchantList() throws Exception {
        String proxy = tokenOf("13900000004");
        // Eleven shops under adcode 420502, one more than the 10-row first page seen below, so the
        // next page holds exactly one.
        for (int i = 1; i <= 11; i++) {
            api("/c_merchat/settled", proxy, "{\"name\":\"书店" + i + "\",\"phone\":\"1\",\"address\":\"路" + i + "号\",\"discount\":\"9\","
                    + "\"photo\":\"data:image/png;base64,iVBORw0KGgo=\",\"adcode\":\"420502\"}");
        }
        // The saved area is set to that adcode before either activity opens, so both list these
        // shops.
        SPUtils.getInstance().put("PROVINCE", "420000");
        SPUtils.getInstance().put("CITY", "420500");
        SPUtils.getInstance().put("REGION", "420502");
        UserManager.get().clearUser();
        RecommendActivity rec = start(RecommendActivity.class, new Intent());
        MerchantListActivity found = start(MerchantListActivity.class, new Intent().putExtra("words", "书店"));
        for (FragmentActivity a : List.of(rec, found)) { // both first pages are in before the network drops
            // Both first pages must be loaded while the network is still up.
            waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 5 && rows(a, 0) == 10);
        }
        for (FragmentActivity a : List.of(rec, found)) {
            // The first pull-up fails with the network down. The second, after pointAtServer, must
            // ask for the same page again and bring the count from 10 to 11.
            dropNetwork();
            loadMore(a, 0);
            pointAtServer();
            loadMore(a, 0);
            waitFor(() -> rows(a, 0) == 11);
        }
    }

    @Test
    public void aFailedLoadMoreOfReceiptsIsAskedForAgain() throws Exception {
        String code = merchantCode("13900000002"), payer = tokenOf("13700000001");
        // Eleven receipts of 0.1 each. Other tests also pay this merchant, so the final check is
        // only that more than 10 rows arrive.
        for (int i = 0; i < 11; i++) api("/c_vip/consume", payer, "{\"payway\":\"fbzpay\",\"code\":\"" + code + "\",\"money\":\"0.1\"}");
        login("13900000002");
        ExpensesRecordActivity records = start(ExpensesRecordActivity.class, new Intent()); // receipts are the second page
        // Receipts are page index 1, and the first load shows 10 rows.
        waitFor(() -> rows(records, 1) == 10);
        dropNetwork();
        loadMore(records, 1);
        pointAtServer();
        loadMore(records, 1);
        waitFor(() -> rows(records, 1) > 10);
    }

    @Test
    public void merchantListsAndRecordsComeBackWhenTheScreenIsRecreated() throws Exception {
        UserManager.get().clearUser();
        ActivityController<RecommendActivity> rec = Robolectric.buildActivity(RecommendActivity.class).setup();
        waitFor(() -> rec.get().getSupportFragmentManager().getFragments().size() == 5 && page(rec.get(), 1).contains("老码头火锅"));
        // recreate() destroys and rebuilds the activity. Page 1 must again hold 老码头火锅 without
        // 街角咖啡, so the type filter survives.
        rec.recreate();
        waitFor(() -> page(rec.get(), 1).contains("老码头火锅"));
        assertFalse(page(rec.get(), 1).contains("街角咖啡"));
        ActivityController<MerchantListActivity> found = Robolectric.buildActivity(MerchantListActivity.class, new Intent().putExtra("words", "火锅")).setup();
        waitFor(() -> found.get().getSupportFragmentManager().getFragments().size() == 5 && page(found.get(), 1).contains("老码头火锅"));
        found.recreate();
        // After recreation, the search word from the intent must still filter page 0.
        waitFor(() -> page(found.get(), 0).contains("老码头火锅"));
        assertFalse(page(found.get(), 0).contains("街角咖啡"));
        // The records screen only has to get through recreation without throwing.
        Robolectric.buildActivity(ExpensesRecordActivity.class).setup().recreate();
    }

    @Test
    public void emptyOrZeroInputsAreRefused() throws Exception {
        // The pay screen is opened straight with code, name, discount and an empty avatar as
        // extras, without a scan.
        UserPaymentToMerchantActivity pay = start(UserPaymentToMerchantActivity.class, new Intent()
                .putExtra("code", "M1").putExtra("name", "老码头火锅").putExtra("discount", "8").putExtra("avatar", ""));
        // An empty amount and a lone "." both give the missing-amount toast, while "0.00" parses
        // to zero and gives the must-be-above-zero toast.
        pay.findViewById(R.id.tv_send).performClick();
        waitToast("请输入付款金额");
        ((EditText) pay.findViewById(R.id.et_amount)).setText("0.00");
        pay.findViewById(R.id.tv_send).performClick();
        waitToast("付款金额需大于0");
        ((EditText) pay.findViewById(R.id.et_amount)).setText(".");
        pay.findViewById(R.id.tv_send).performClick();
        waitToast("请输入付款金额");

        SearchMerchantActivity search = start(SearchMerchantActivity.class, new Intent());
        // An empty search word is refused before any list opens.
        search.findViewById(R.id.tv_search).performClick();
        waitToast("请输入搜索内容！");

        MerchantsSettledActivity form = start(MerchantsSettledActivity.class, new Intent());
        // An empty form stops at the first check, the name. With all four text fields set to "9",
        // it stops at the missing photo and the form stays open.
        form.findViewById(R.id.tv_submit).performClick();
        waitToast("请输入商家名称");
        for (int id : new int[]{R.id.et_name, R.id.et_phone, R.id.et_address, R.id.et_discount}) ((EditText) form.findViewById(id)).setText("9");
        form.findViewById(R.id.tv_submit).performClick();
        waitToast("请上传门店照片");
        assertFalse(form.isFinishing());
    }
}
