/*
 * Shows a gold reward dialog with an ad, the amount text and a random percentage. Its next button
 * dismisses it, and dismiss closes the shared DialogAd and reports "gold" to the Call callback.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

import java.util.Random;

public class GoldGetDialog extends BaseDialog {
    private TextView gold;
    private FrameLayout ad_layout;
    private BaseDialog.Call call;
    private String goldText;
    private TextView tips;

    public GoldGetDialog(Context context, String goldText, BaseDialog.Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call=call;
        this.goldText=goldText;
    }

    @Override
    protected void initView() {
        // The only click handler is wired here, which is why setListener is empty.
        findViewById(R.id.next_btn).setOnClickListener(view -> dismiss());
        gold=findViewById(R.id.gold);
        ad_layout=findViewById(R.id.ad_layout);
        tips=findViewById(R.id.tips);
    }

    @Override
    protected void initData() {

        DialogAd.getInstance().show(ad_layout);
        gold.setText("获得金币   +"+goldText);
        // nextInt(5) gives 0 to 4, so the shown value is 5 to 9; a draw of 3 shows "8%".
        int randomInt=new Random().nextInt(5)+5;
        tips.setText(randomInt+"%");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogAd.getInstance().close();
        // Runs on every dismissal, whatever triggers it, so call must be non-null.
        call.call("gold");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_gold_get;
    }


}
