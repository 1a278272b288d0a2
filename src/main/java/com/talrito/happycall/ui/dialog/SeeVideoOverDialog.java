/*
 * Shows a reward result with the amount passed in as gold, an embedded ad and two buttons, and
 * reports "continue" or "close" through the given Call. initView disables the close button,
 * initData starts a three-second countdown that re-enables it, writes the amount and hands
 * ad_layout to the shared DialogAd, and setListener wires the buttons. dismiss stops the countdown
 * and releases the ad before any callback runs.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

public class SeeVideoOverDialog extends BaseDialog {

    /**
     * Shown verbatim after a plus sign; it is not parsed as a number.
     */
    private String gold;
    private Call call;
    private ImageView submit;
    private TextView close_btn;
    private CountDownTimer countDownTimer;
    private TextView goldTextView;
    private FrameLayout ad_layout;

    public SeeVideoOverDialog(Context context, String gold, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
        this.gold = gold;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_see_video_over;
    }

    @Override
    protected void initView() {
        // Outside touches and cancel are off so only the buttons can end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit = findViewById(R.id.submit);
        close_btn = findViewById(R.id.close_btn);
        // Re-enabled only by the countdown's onFinish, three seconds after initData.
        close_btn.setEnabled(false);
        goldTextView = findViewById(R.id.gold);
        ad_layout = findViewById(R.id.ad_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        //关闭按钮三秒倒计时
        countDownTimer = new CountDownTimer(3000L, 1000L) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time, e.g. 1990 ms shows 1.
                close_btn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                close_btn.setEnabled(true);
                close_btn.setText("");
                close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        }.start();

        // String concatenation, e.g. gold "50" shows "+50".
        goldTextView.setText("+" + gold);

        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            // Dismiss before the callback so the ad and timer are released first.
            dismiss();
            if (call != null) {
                call.call("continue");
            }
        });

        close_btn.setOnClickListener(view -> {
            dismiss();
            call.call("close");
        });
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            // Prevents onFinish from touching the button after dismissal; null when initData has
            // not run.
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so the back key does not close the dialog.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
