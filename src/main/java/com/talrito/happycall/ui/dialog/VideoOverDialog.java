/*
 * Holds the user on a non-cancelable dialog for a three-second countdown before either button
 * works, while DialogAd fills ad_layout. initView disables both buttons, and initData starts the
 * timer that counts down on close_btn and re-enables them in onFinish. dismiss stops the timer and
 * closes the ad. Submit also fires the optional Call.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

public class VideoOverDialog extends BaseDialog {


    private TextView close_btn;
    private ImageView submit;
    private FrameLayout ad_layout;

    private CountDownTimer countDownTimer;
    private Call call;


    public VideoOverDialog(@NonNull Context context,Call call) {
        super(context,R.style.dialogNoTransparent);
        this.call=call;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit=findViewById(R.id.submit);
        // Both buttons stay disabled until the timer's onFinish, so neither can dismiss the dialog
        // early.
        submit.setEnabled(false);
        close_btn=findViewById(R.id.close_btn);
        close_btn.setEnabled(false);
        ad_layout=findViewById(R.id.ad_layout);
    }

    @Override
    protected void initData() {
       countDownTimer=new CountDownTimer(3 * 1000, 1000) {
           @SuppressLint("SetTextI18n")
           @Override
           public void onTick(long millisUntilFinished) {
               // Seconds left are truncated by integer division, so 1999 ms shows 1.
               close_btn.setText(millisUntilFinished/1000+"");
           }

           @Override
           public void onFinish() {
               submit.setAlpha(1);
               submit.setEnabled(true);
               close_btn.setEnabled(true);
               close_btn.setText("");
               // The countdown digit is cleared and the background switched to the
               // dialog_number_back_close image once the button becomes usable.
               close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
           }
       };

       countDownTimer.start();

        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            dismiss();
            if (call!=null){
                call.call("");
            }
        });
        close_btn.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Cancelling first keeps a pending tick or onFinish from touching the views after the
        // dialog is gone; the null check covers a dismiss before initData ran.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Returning false keeps the back key from reaching the default Dialog handling, so
            // together with setCancelable(false) the user cannot leave during the countdown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_turn;
    }
}
