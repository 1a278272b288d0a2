/*
 * Shows a non-cancelable dialog after a failed round, with an ad in ad_layout and three buttons.
 * Each button dismisses the dialog, then reports "continue" to the CallDialogNext callback through
 * ok, cancle or next. initView binds the views that initData and setListener use, so it must run
 * before them. A three-second countdown keeps the close button disabled and shows the seconds left
 * on it; dismiss stops that timer and closes the shared DialogAd.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

public class AnswerErrorDialog extends BaseDialog {

    private ImageView submit;
    private TextView goto_next;
    private BaseDialog.CallDialogNext call;
    private TextView goldTextView;
    private FrameLayout ad_layout;
    private CountDownTimer countDownTimer;
    private TextView close_btn;
    /**
     * Shown in the failure message and compared with "5" to decide whether the next button
     * appears; it must not be null, because initData calls equals on it.
     */
    private String current_position;

    public AnswerErrorDialog(Context context, String current_position, BaseDialog.CallDialogNext call) {
        super(context, R.style.dialogNoTransparent);
        this.call=call;
        this.current_position=current_position;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit=findViewById(R.id.submit);
        goto_next=findViewById(R.id.goto_next);
        close_btn=findViewById(R.id.close_btn);
        // Stays disabled until the countdown's onFinish enables it.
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
                // Integer division truncates, so 2999 ms left shows "2" and 1000 ms shows "1".
                close_btn.setText(""+millisUntilFinished/1000);
            }

            public void onFinish() {
                close_btn.setEnabled(true);
                close_btn.setText("");
                close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        }.start();
        goldTextView.setText("本轮失败在第"+current_position+"题");
        // Only the exact string "5" hides the next button; any other value, such as "3", shows it.
        if (current_position.equals("5")){
            goto_next.setVisibility(View.GONE);
        }else{
            goto_next.setVisibility(View.VISIBLE);
        }
        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            dismiss();
            // The dialog is dismissed first, so the timer and ad are torn down before the callback
            // runs; with a null callback the dialog just closes.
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
        goto_next.setOnClickListener(view -> {
            dismiss();
            if (call!=null){
                call.next("continue");
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling stops later onTick or onFinish calls from touching close_btn after the dialog
        // is gone.
        if (countDownTimer !=null){
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the superclass here, and setCancelable(false) is also set, so only
        // the buttons can close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_err_answer_over;
    }
}
