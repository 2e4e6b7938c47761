/*
 * Shows an advertisement image whose path arrives in the launching intent, counts down with
 * delayed handler messages, then opens MainActivity and closes itself. With no path it goes
 * straight to MainActivity and skips the countdown. onCreate starts the image load and queues the
 * first tick, each tick queues the next until the count reaches zero, and the skip button cancels
 * the queue and leaves early. onDestroy clears the queue and nulls the handler, which is why the
 * code that queues ticks checks for null first.
 */
package com.telredex.android.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telredex.android.R;
import com.telredex.android.component.ui.BaseActivity;

public class AdvertisementActivity extends BaseActivity {

    /**
     * Refers to this activity and is passed as the context to Glide and to the Intent for
     * MainActivity.
     */
    private AdvertisementActivity mActivity = this;

    /**
     * Intent extra key for the image path or URL that Glide loads into mImage.
     */
    public static final String KEY_IMG_PATH = "key_img_path";

    @BindView(R.id.iv_img)
    ImageView mImage;
    @BindView(R.id.tv_skip_time)
    TextView mTime;

    /**
     * Seconds still to show. Each tick lowers it by one before the text is updated, so from 4 the
     * view shows 3, 2, 1 and 0, about four seconds in all.
     */
    private int mTimeLeng = 4;

    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImagePath = getIntent().getStringExtra(KEY_IMG_PATH);

        // A missing or empty extra means there is nothing to show, so the ad is skipped.
        if (TextUtils.isEmpty(mImagePath)) {
            toMain();
        } else {
            initview();
        }
    }
    /**
     * Only messages with what == 1 count down. Trace: at 2 a tick makes it 1, shows "1" and queues
     * another tick; that tick makes it 0, shows "0" and calls toMain instead of queuing.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                mTimeLeng--;
                mTime.setText(mTimeLeng + "");

                if (mTimeLeng > 0) {
                    // 继续轮询
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    toMain();
                }
            }

        }
    };

    @OnClick(R.id.ll_skip_lay)
    void onClick(View view) {
        if (view.getId() == R.id.ll_skip_lay) {
            // Skipping drops the queued tick first, so toMain is not reached twice.
            handler.removeCallbacksAndMessages(null);
            toMain();
        }
    }

    private void initview() {

        // Loads the image without blocking onCreate; the countdown starts at once, whether or not
        // the image has arrived.
        Glide.with(mActivity).load(mImagePath).into(mImage);

        if (handler != null) {
            // The first tick is due one second after the view is set up.
            handler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    /**
     * Finishing right after the start keeps this screen off the back stack, so Back in
     * MainActivity cannot return to the ad.
     */
    private void toMain() {
        startActivity(new Intent(mActivity, MainActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the queued ticks keeps a late tick from calling toMain after the activity is
        // gone; the field is then nulled, which the null checks expect.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.advertisement_activity_layout;
    }
}
