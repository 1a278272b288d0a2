/*
 * Runs the summon screen: it fetches the summon info, performs a draw when the button is tapped,
 * and plays a spin animation before showing the prize. updateCallInfo loads CallInfo, which sets
 * the free-count button image, the lucky-value bar width and the help list. A tap with no free
 * count left first plays a rewarded video and requests the draw only when the video closes;
 * otherwise it requests the draw at once. A successful draw is stored in callGet and starts
 * turnAnimation, which plays the sound, spins the ring and slides the five icons to the centre. A
 * delayed handler message then refreshes the info and shows a dialog or web page based on the
 * draw's type.
 */
package com.talrito.happycall.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.bean.CallGet;
import com.talrito.happycall.bean.CallInfo;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.dialog.GoldGetDialog;
import com.talrito.happycall.ui.dialog.LuckyGetDialog;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.utils.ToastUtils;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;
import java.util.List;

public class CallActivity extends BaseActivity {

    private RelativeLayout  main_call_item_layout;
    private ImageView help_btn;
    private ImageView call_btn;
    private ImageView call_icon1;
    private ImageView call_icon2;
    private ImageView call_icon3;
    private ImageView call_icon4;
    private ImageView call_icon5;
    private ImageView center_icon;
    private ImageView jindu;
    private TextView number1;
    private TextView number2;
    private RelativeLayout jindu_layout;
    private TextView tips_2;
    /**
     * False between spins; the spin sets it once past 120 degrees so turnAnimationTo runs once per
     * spin, and the handler clears it.
     */
    boolean isPlay = false;
    /**
     * Time of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long call_btn_click_time = 0;
    /**
     * Filled in order with call_icon1 to call_icon5; turnAnimationTo indexes 0 to 4, so it needs
     * all five.
     */
    private List<ImageView> call_icons = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed message runs on the UI thread where views and
     * dialogs can be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A spin that ends after the screen closed shows nothing.
            if (msg.what == 0 && !isDestroyed()) {
                isPlay = false;
                updateCallInfo();
                // Type "1" shows the lucky dialog, whose callback pulses the progress bar; type
                // "2" shows the gold dialog with the count; any other type opens the draw's URL in
                // StrategyWebView with request code 200.
                if (callGet.getType().equals("1")){
                    LuckyGetDialog luckyGetDialog = new LuckyGetDialog(CallActivity.this, callInfo.getTips_2(), new BaseDialog.Call() {
                        @Override
                        public void call(Object o) {
                            //开启进度动画
                            startJinDuAnimation();
                        }
                    });
                    luckyGetDialog.show();
                }else if (callGet.getType().equals("2")){

                    GoldGetDialog goldGetDialog = new GoldGetDialog(CallActivity.this, callGet.getCount(), new BaseDialog.Call() {
                        @Override
                        public void call(Object o) {
                        }
                    });
                    goldGetDialog.show();
                }else {
                    startActivityForResult(new Intent(CallActivity.this, StrategyWebView.class)
                            .putExtra("title", "获取限量皮肤")
                            .putExtra("content_url", callGet.getUrl()), 200);
                    ToastUtils.makeToastSuccess(CallActivity.this,"召唤成功");
                }


            }
        }
    };
    private CallInfo callInfo;
    /**
     * Help list from the latest CallInfo; null until the first fetch, and the help button does
     * nothing until then.
     */
    private ArrayList<CallInfo.HelpBean> help;
    private MediaPlayer mediaPlayer;
    /**
     * The latest draw; set just before turnAnimation and read by the handler about 2.5 s later.
     */
    CallGet callGet;

    @Override
    protected int getLayout() {
        return R.layout.activity_call;
    }

    @Override
    protected void initView() {
        main_call_item_layout = findViewById(R.id.main_call_item_layout);
        help_btn = findViewById(R.id.help_btn);
        call_btn = findViewById(R.id.call_btn);
        call_icon1 = findViewById(R.id.call_icon1);
        call_icon2 = findViewById(R.id.call_icon2);
        call_icon3 = findViewById(R.id.call_icon3);
        call_icon4 = findViewById(R.id.call_icon4);
        call_icon5 = findViewById(R.id.call_icon5);
        center_icon = findViewById(R.id.center_icon);
        call_icons.add(call_icon1);
        call_icons.add(call_icon2);
        call_icons.add(call_icon3);
        call_icons.add(call_icon4);
        call_icons.add(call_icon5);
        jindu = findViewById(R.id.jindu);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        jindu_layout = findViewById(R.id.jindu_layout);
        tips_2= findViewById(R.id.tips_2);
    }

    @Override
    protected void initData() {
        // Result code 909 is what the caller receives whenever this screen finishes.
        setResult(909);
        updateCallInfo();
        // MediaPlayer.create returns null if the sound cannot be created, which is why the other
        // uses check for null.
        mediaPlayer = MediaPlayer.create(this, R.raw.paly_mp3);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });
        help_btn.setOnClickListener(view -> {
            if (help != null) {
                startActivity(new Intent(this, CallHelpActivity.class)
                        .putParcelableArrayListExtra("help", help));
            }
        });
        call_btn.setOnClickListener(view -> {
            // 2600 ms is longer than the 2200 ms spin, so a second tap cannot start an overlapping
            // spin. An ignored tap does not reset the timer.
            // A tap before the info arrives is ignored.
            if (callInfo != null && System.currentTimeMillis() - call_btn_click_time > 2600L) {
                call_btn_click_time = System.currentTimeMillis();
                // The free count is compared as text; "0" means the video must be watched before
                // the draw.
                if (callInfo.getMf_count().equals("0")) {
                    TopOnVideo.getInstance(this, new TopOnVideo.VideoCallBack() {
                        @Override
                        public void close() {
                            // Loading is shown only once the video closes, and it is closed in
                            // over, whatever the outcome.
                            showLoading();
                            Http.getInstance().getCall(new HttpLibResult<CallGet>() {
                                @Override
                                public void success(CallGet o) {
                                    callGet = o;
                                    turnAnimation();
                                }

                                @Override
                                public void over() {
                                    closeLoading();
                                }

                                @Override
                                public void success() {

                                }
                            });
                            // The video report is sent right after the draw request, without
                            // waiting for its answer.
                            Http.getInstance().reportVideo("召唤", null);
                        }

                        @Override
                        public void show() {

                        }
                    }).show(this);
                } else {
                    showLoading();
                    Http.getInstance().getCall(new HttpLibResult<CallGet>() {
                        @Override
                        public void success(CallGet o) {
                            callGet = o;
                            turnAnimation();
                        }

                        @Override
                        public void over() {
                            closeLoading();

                        }

                        @Override
                        public void success() {

                        }
                    });
                }
            }
        });
    }

    final void turnAnimation() {
        if (mediaPlayer != null) {
            // Back to the start of the sound; a stopped player would need preparing again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
        }
        // Two full turns. AccelerateInterpolator(0.9) maps time t to t^1.8, so the 120-degree
        // mark, where t^1.8 is 1/6, comes at t about 0.37, roughly 810 ms into the 2200 ms spin.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 720);
        valueAnimator.setInterpolator(new AccelerateInterpolator(0.9f));
        valueAnimator.setDuration(2200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                main_call_item_layout.setRotation(animatedValue);
                if (animatedValue > 120 && isPlay == false) {
                    turnAnimationTo();
                    isPlay = true;
                }
            }
        });
        valueAnimator.start();
    }

    private void turnAnimationTo() {
        for (int i = 0; i < 5; i++) {
            // Moves each icon vertically by the pixel gap between its Y and the centre icon's Y. A
            // view animation does not move the view itself, so each icon reappears in place after
            // 1800 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, center_icon.getY() - call_icons.get(i).getY());
            translateAnimation.setDuration(1800);
            call_icons.get(i).startAnimation(translateAnimation);
        }
        // 1700 ms, 100 ms before the slide ends. With the slide starting about 810 ms into the
        // spin, the result appears about 2510 ms after the spin begins, still inside the 2600 ms
        // tap cooldown.
        handler.sendEmptyMessageDelayed(0, 1700);
    }

    public void updateCallInfo() {
        Http.getInstance().getCallInfo(new HttpLibResult<CallInfo>() {
            @Override
            public void success(CallInfo callInfo) {
                CallActivity.this.callInfo=callInfo;
                number1.setText(callInfo.getTips_2());
                // Also ends the loading left over when this refresh follows a draw.
                closeLoading();
                help = callInfo.getHelp();
                // A free count above zero shows the free button image; zero shows the video button
                // image.
                if (Integer.parseInt(callInfo.getMf_count()) > 0) {
                    call_btn.setImageResource(R.mipmap.call_mf_btn);
                } else {
                    call_btn.setImageResource(R.mipmap.call_video_btn);
                }
                // The bar is at most 220 dp wide: a lucky value of 30 out of 100 gives 0.3, so 66
                // dp, converted to pixels.
                float percent=Integer.parseInt(callInfo.getNow_lucky_value())/(float)Integer.parseInt(callInfo.getMax_lucky_value());
                float dp2px = Super.dp2px(220 * percent);
                ViewGroup.LayoutParams layoutParams = jindu.getLayoutParams();
                layoutParams.width=(int)dp2px;
                jindu.setLayoutParams(layoutParams);
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }

    private void startJinDuAnimation() {
        // Alpha goes 1, 0.2, 1, 0.2, 1 over 1200 ms, two blinks at 300 ms per step.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.2f, 1, 0.2f, 1);
        valueAnimator.setDuration(1200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                jindu_layout.setAlpha(animatedValue);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void finish() {
        // The sound stops as soon as the screen finishes; the player itself is only released in
        // onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound's player is freed; a draw that answers later plays no sound.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
