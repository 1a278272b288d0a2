/*
 * Shows a modal prompt with an embedded ad and reports the user's choice as a string through the
 * Call given to the constructor. initView finds the views and disables the close button. initData
 * starts a three-second countdown that re-enables it and places the shared DialogAd into
 * ad_layout. Every exit goes through dismiss, which stops the countdown and releases the ad.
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

public class SeeVideoGotoStrategyDialog extends BaseDialog {

    private Call call;
    private ImageView submit;
    private TextView close_btn;
    private CountDownTimer countDownTimer;
    private TextView goldTextView;
    private FrameLayout ad_layout;

    public SeeVideoGotoStrategyDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_see_video_over3;
    }

    @Override
    protected void initView() {
        // Outside touches and cancel are turned off so the two buttons are the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit = findViewById(R.id.submit);
        close_btn = findViewById(R.id.close_btn);
        // Stays disabled until the countdown's onFinish, so close cannot be tapped during the
        // first three seconds.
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
                // Integer division shows whole seconds, e.g. 2980 ms left shows 2.
                close_btn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                close_btn.setEnabled(true);
                close_btn.setText("");
                close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        }.start();

        // Needs ad_layout from initView; the matching close call is in dismiss.
        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            // Dismiss runs first, so the timer and ad are already released when the caller handles
            // "continue".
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
        // Cancelling keeps a pending onFinish from restyling the button after dismissal; the null
        // check covers a dismiss before initData created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so the back key does not close this dialog.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
