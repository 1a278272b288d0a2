/*
 * Shows a short toast-like message on a transparent dialog that the user cannot cancel. The dialog
 * dismisses itself about 2.2 seconds later through a main-looper Handler.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class VideoToastDialog extends BaseDialog {

    private TextView textView;
    private String number;



    /**
     * Any message dismisses the dialog; its what value is ignored, and running on the main looper
     * keeps dismiss on the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            dismiss();
        }
    };
    private Call call;


    public VideoToastDialog(@NonNull Context context, String number, Call call) {
        super(context,R.style.dialogTransparent);
        this.call=call;
        this.number=number;
    }

    @Override
    protected void initView() {
        textView=findViewById(R.id.number);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // number must be non-null. Exactly "0" shows the completion text, and anything else is
        // inserted as the remaining count, e.g. "3" gives 还差3条领取奖励.
        if (number.equals("0"))
            textView.setText("任务完成！");
        else
            textView.setText("还差"+number+"条领取奖励");

        handler.sendEmptyMessageDelayed(0,2200);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_video_toast;
    }
}
