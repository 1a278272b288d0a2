/*
 * Shows the dialog_turn_success layout with a close control and a submit image; close only
 * dismisses, while submit dismisses and then reports to the caller through the Call passed in.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class TurnSuccessDialog extends BaseDialog {

    private TextView close_btn;
    private ImageView submit;
    /**
     * Callback run with an empty string after submit; it is used without a null check, so callers
     * must pass one.
     */
    private Call call;


    public TurnSuccessDialog(@NonNull Context context, Call call) {
        super(context,R.style.dialogNoTransparent);
        this.call=call;
    }

    @Override
    protected void initView() {
        close_btn=findViewById(R.id.close_btn);
        submit=findViewById(R.id.submit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        close_btn.setOnClickListener(view -> {
            dismiss();
        });
        submit.setOnClickListener(view -> {
            dismiss();
            call.call("");
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_turn_success;
    }
}
