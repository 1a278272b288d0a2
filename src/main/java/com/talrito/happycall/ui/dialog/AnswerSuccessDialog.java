/*
 * Shows a non-cancelable reward dialog with an ad in ad_layout, the gold amount as "+" followed by
 * the given string, and two buttons. Each button dismisses the dialog, then calls ok or cancle on
 * the CallDialog callback with "continue". Views bound in initView are used by initData and
 * setListener, so initView must run before them. The close button stays disabled through a
 * three-second countdown; dismiss cancels that timer and closes the shared DialogAd.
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

public class AnswerSuccessDialog extends BaseDialog {

    private ImageView submit;
    private BaseDialog.CallDialog call;
    private TextView goldTextView;
    private String gold;
    private FrameLayout ad_layout;
    private CountDownTimer countDownTimer;
    private TextView close_btn;

    public AnswerSuccessDialog(Context context, String gold, BaseDialog.CallDialog call) {
        super(context, R.style.dialogNoTransparent);
        this.call=call;
        this.gold=gold;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit=findViewById(R.id.submit);
        close_btn=findViewById(R.id.close_btn);
        close_btn.setEnabled(false);
        goldTextView=findViewById(R.id.gold);
        ad_layout=findViewById(R.id.ad_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        countDownTimer = new CountDownTimer(3000, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Truncating division: 1500 ms left displays "1".
                close_btn.setText(""+millisUntilFinished/1000);
            }
            public void onFinish() {
                // Only after the countdown ends can close_btn be clicked.
                close_btn.setEnabled(true);
                close_btn.setText("");
                close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        }.start();
        goldTextView.setText("+"+gold);
        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            dismiss();
            // With a null callback the dialog still closes, but nothing is reported.
            if (call!=null){
                call.ok("continue");
            }
        });
        close_btn.setOnClickListener(view -> {
            dismiss();
            if (call!=null){
                call.cancle("continue");
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancel first so no tick updates close_btn after dismissal.
        if (countDownTimer !=null){
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed here, and setCancelable(false) is also set, so only the two buttons
        // can close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_answer_success;
    }
}
