/*
 * Shows a luck-value reward dialog with an ad, a random percentage and a message built from the
 * given text. The next button dismisses it, and dismiss closes the shared DialogAd and reports
 * "lucky" to the Call callback.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

import java.util.Random;

public class LuckyGetDialog extends BaseDialog {
    private TextView tipsText;
    private FrameLayout ad_layout;
    private BaseDialog.Call call;
    private String tipsTextText;
    private TextView tips;

    public LuckyGetDialog(Context context, String tipsTextText, BaseDialog.Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call=call;
        this.tipsTextText=tipsTextText;
    }

    @Override
    protected void initView() {
        findViewById(R.id.next_btn).setOnClickListener(view -> dismiss());
        ad_layout=findViewById(R.id.ad_layout);
        tips=findViewById(R.id.tips);
        tipsText=findViewById(R.id.tipsText);
    }

    @Override
    protected void initData() {

        DialogAd.getInstance().show(ad_layout);
        // Range is 5 to 9; a draw of 0 shows "5%".
        int randomInt=new Random().nextInt(5)+5;
        tips.setText(randomInt+"%");
        tipsText.setText("获得"+tipsTextText+"的幸运值奖励");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogAd.getInstance().close();
        // Runs on every dismissal, so call must not be null.
        call.call("lucky");
    }

    /**
     * Left empty because next_btn is wired in initView.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_lucky_get;
    }


}
