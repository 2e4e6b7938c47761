/*
 * Robolectric tests drive the settings screens by tapping views and check what the user sees: the
 * clear-cache dialog with the cache size, the about page's version, the blacklist, and the
 * feedback form reached from the me tab's menu. Each test starts an activity, taps a view, and
 * then starts the activity named by the intent that next(...) returns before it asserts. Blacklist
 * entries are created through the backend before the screen opens, so the list on screen reflects
 * server state.
 */
package com.telredex.android.profile;

import static com.telredex.android.profile.ProfileJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.android.AppTest;
import com.telredex.android.R;
import com.telredex.android.component.account.User;
import com.telredex.android.module.main.MainActivity;
import com.telredex.android.module.setting.AboutUsActivity;
import com.telredex.android.module.setting.BlackListActivity;
import com.telredex.android.module.setting.FeedBackActivity;
import com.telredex.android.module.setting.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsJobsTest extends AppTest {

    @Test
    public void clearCacheConfirmsWithItsSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File ext = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Both cache directories are emptied first, so the size in the dialog counts only the file
        // written below. The external directory may be null, hence the check.
        for (File dir : new File[]{cache, ext}) {
            File[] old = dir == null ? null : dir.listFiles();
            if (old != null) for (File f : old) f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "clip.tmp"))) {
            // The file holds 1536 zero bytes: 1536 / 1024 = 1.5, which the dialog shows as 1.50KB.
            out.write(new byte[1536]);
        }
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        tap(s.findViewById(R.id.v_clear_cache_layout));
        assertNotNull(inDialog("清理缓存(1.50KB)"));
        tapInDialog("清理");
        toast("清理成功");
        // Confirming the dialog empties the internal cache directory, clip.tmp included.
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        tap(s.findViewById(R.id.v_about_us_layout));
        AboutUsActivity about = start(AboutUsActivity.class, next(s));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
    }

    @Test
    public void blacklistListsBlockedUsersAndRemovesOne() throws Exception {
        User a = member("13700004301", "黑一", "1");
        User b = member("13700004302", "黑二", "2");
        User me = member("13700004303", "主人", "1");
        // me blocks a and then b through the backend, each with an empty news_id.
        post("/user/setBlack", me.getToken(), "{\"uid\":\"" + a.getUser_id() + "\",\"news_id\":\"\"}");
        post("/user/setBlack", me.getToken(), "{\"uid\":\"" + b.getUser_id() + "\",\"news_id\":\"\"}");
        SettingsActivity s = start(SettingsActivity.class, new Intent());
        tap(s.findViewById(R.id.v_black_list_layout));
        BlackListActivity list = start(BlackListActivity.class, next(s));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Rows load asynchronously, so the test waits for both before reading them. The
        // later-blocked user b is listed first.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("黑二", text(rows.getChildAt(0), R.id.tv_nick_name));
        // tv_focus in a row removes that user from the blacklist.
        tap(rows.getChildAt(0).findViewById(R.id.tv_focus));
        toast("已移出黑名单");
        // frames() lets the removal redraw before the count is read. The server-side list must
        // also shrink to one entry.
        frames();
        assertEquals(1, rows.getChildCount());
        assertEquals("黑一", text(rows.getChildAt(0), R.id.tv_nick_name));
        assertEquals(1, post("/user/Blacklist", me.getToken(), "{\"page\":1,\"limit\":10}").getAsJsonArray("data").size());
    }

    @Test
    public void feedbackFromTheMeTabMenu() throws Exception {
        member("13700004401", "反馈", "1");
        MainActivity main = start(MainActivity.class, new Intent());
        View my = meTab(main);
        tap(my.findViewById(R.id.fl_right));
        // The me tab's right button opens a popup menu, found as the latest popup window the app
        // showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.v_comments_layout));
        FeedBackActivity f = start(FeedBackActivity.class, next(main));
        // Submitting with empty content is refused with a toast and the screen stays open. After
        // text is typed, submitting finishes the activity.
        tap(f.findViewById(R.id.tv_submit));
        toast("请输入反馈内容");
        ((EditText) f.findViewById(R.id.et_content)).setText("视频加载有点慢");
        tap(f.findViewById(R.id.tv_submit));
        toast("感谢您的反馈～");
        assertTrue(f.isFinishing());
    }
}
