/*
 * Shows an information screen with three rows and a back button. The first two rows open
 * AgreementActivity, passing the page name as the "type" extra, and the third opens a
 * ServiceDialog. When that dialog reports "close", a random roll decides whether an interstitial
 * ad is shown. A shared ad timer is shown into ad_layout whenever the screen starts and closed
 * when it is destroyed.
 */
package com.talrito.happycall.ui.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBigTimer;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.ui.dialog.ServiceDialog;

public class AboutActivity extends BaseActivity {
    private RelativeLayout layout_1;
    private RelativeLayout layout_2;
    private RelativeLayout layout_3;
    private ImageView return_btn;
    private FrameLayout ad_layout;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        return_btn = findViewById(R.id.return_btn);
        ad_layout = findViewById(R.id.ad_layout);
    }

    @Override
    protected void initData() {

    }

    /**
     * The listeners use the views found in initView, so that must have run before this.
     */
    @Override
    protected void setListener() {
        layout_1.setOnClickListener(view -> {
            // AgreementActivity checks whether the extra contains "隐私"; this text does not, so it
            // gets the service agreement page.
            startActivity(new Intent(this, AgreementActivity.class)
                    .putExtra("type", "服务协议"));
        });

        layout_2.setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class)
                    .putExtra("type", "隐私政策"));
        });

        layout_3.setOnClickListener(view -> {
            ServiceDialog dialog = new ServiceDialog(this, new BaseDialog.Call() {
                @Override
                public void call(Object o) {
                    if (o.toString().equals("close")) {
                        // nextInt(100) yields 0 to 99 and the test is inclusive, so a randomNumber
                        // of 30 shows the ad for 31 of the 100 values, a 31% chance.
                        int random = AppConfig.Obj.random.nextInt(100);
                        if (random <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(AboutActivity.this).show(AboutActivity.this);
                        }
                    }
                }
            });
            dialog.show();
        });

        return_btn.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back into view, so show is called on every
        // return, while close is only called once, in onDestroy.
        DialogAdBigTimer.getInstance().show(ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogAdBigTimer.getInstance().close();
    }
}
