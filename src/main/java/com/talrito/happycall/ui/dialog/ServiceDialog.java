/*
 * Shows a support prompt with an embedded ad whose main button copies a fixed text to the
 * clipboard. The close button is disabled in initView and re-enabled by a three-second countdown
 * in initData, so during that time the copy button copies without closing. setListener wires both
 * buttons and also places the shared DialogAd into ad_layout. dismiss cancels the countdown and
 * releases the ad.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.utils.ToastUtils;

public class ServiceDialog extends BaseDialog {

    /**
     * Receives "close" from the close button; the copy button does not call it.
     */
    private Call call;
    private ImageView submit;
    private TextView close_btn;
    private CountDownTimer countDownTimer;
    private FrameLayout ad_layout;

    public ServiceDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_service;
    }

    @Override
    protected void initView() {
        // Cancel and outside touches are off, so the close button, or the copy button after the
        // countdown, ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit = findViewById(R.id.submit);
        close_btn = findViewById(R.id.close_btn);
        // This enabled flag is what the copy button reads to decide whether to close.
        close_btn.setEnabled(false);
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
                // Integer division, e.g. 2980 ms left shows 2.
                close_btn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                close_btn.setEnabled(true);
                close_btn.setText("");
                close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        }.start();
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            // getSystemService may return null, hence the check before setting the clip.
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", "1234567890");
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
            // The toast is shown even when no clipboard service was available.
            ToastUtils.makeToast(getContext(), "复制成功");
            // True only after the countdown's onFinish, so an early tap copies but leaves the
            // dialog open.
            if (close_btn.isEnabled()) {
                dismiss();
            }
        });

        close_btn.setOnClickListener(view -> {
            dismiss();
            call.call("close");
        });
        // Runs in setListener, so ad_layout must already be set by initView.
        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            // Keeps onFinish from enabling the button after dismissal.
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
