/*
 * Shows a terms prompt with a checkbox image, two decision buttons and two underlined links that
 * open an agreement page. The checkbox toggles its image and the isCheck flag. The buttons report
 * "close" or "ok" through the given Call and then dismiss. The links start AgreementActivity with
 * a "type" extra naming which text to show, leaving the dialog open.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.XStringUtils;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.ui.activity.AgreementActivity;

public class TipsDialog extends BaseDialog {

    private Call call;
    private ImageView checkbox, btn_1, btn_2;
    private TextView fuwu, yinsi;
    /**
     * Starts false, matching the unchecked image; only the checkbox listener reads it.
     */
    private boolean isCheck = false;

    public TipsDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initView() {
        checkbox = findViewById(R.id.checkbox);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        fuwu = findViewById(R.id.fuwu);
        yinsi = findViewById(R.id.yinsi);
    }

    @Override
    protected void initData() {
        // Underlines both link texts so they read as tappable.
        XStringUtils.setTextViewUnderLine(fuwu);
        XStringUtils.setTextViewUnderLine(yinsi);
    }

    @Override
    protected void setListener() {
        checkbox.setOnClickListener(view -> {
            // The image is chosen from the old value before flipping it, e.g. false shows check_ok
            // and then becomes true.
            if (isCheck) {
                checkbox.setImageResource(R.mipmap.check_no);
            } else {
                checkbox.setImageResource(R.mipmap.check_ok);
            }

            isCheck = !isCheck;
        });
        btn_1.setOnClickListener(view -> {
            // The callback runs before dismiss, so the caller acts while the dialog is still
            // showing.
            call.call("close");
            dismiss();
        });
        btn_2.setOnClickListener(view -> {
            call.call("ok");
            dismiss();
        });

        fuwu.setOnClickListener(view -> {
            // Starting an activity from the dialog's context; the dialog stays up underneath.
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class).putExtra("type", "服务协议"));
        });

        yinsi.setOnClickListener(view -> {
            // Same activity as above, told by the "type" extra to show the other agreement.
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class).putExtra("type", "隐私政策"));
        });
    }
}
