/*
 * Feedback screen: the submit button rejects blank or whitespace-only text with a toast, and
 * otherwise shows a success toast and closes the activity. A big ad is shown in ad_layout during
 * initData and closed in onDestroy, so the two calls pair up on the same singleton. Tapping the
 * tips text repeatedly fills the input with device identifiers and the user ID read through
 * SPUtil.
 */
package com.talrito.happycall.ui.activity;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBig;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.ToastUtils;

/**
 * 功能描述:意见反馈
 */
public class SuggestionActivity extends BaseActivity {

    private ImageView logout;
    private EditText edittext;
    private RelativeLayout return_btn;
    private FrameLayout ad_layout;
    private TextView tips;
    /**
     * Counts taps on tips. Only the tap that finds 5 fills the text, and because the counter keeps
     * growing, later taps change nothing.
     */
    private int index = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_suggestion;
    }

    @Override
    protected void initView() {
        edittext = findViewById(R.id.edittext);
        logout = findViewById(R.id.logout);
        return_btn = findViewById(R.id.return_btn);
        ad_layout = findViewById(R.id.ad_layout);
        tips = findViewById(R.id.tips);
    }

    @Override
    protected void initData() {

        DialogAdBig.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        logout.setOnClickListener(view -> {
            // trim() makes input made only of spaces or newlines count as empty.
            if (edittext.getText().toString().trim().equals("")) {
                ToastUtils.makeToast(SuggestionActivity.this, "请输入文字~");
                return;
            }
            ToastUtils.makeToast(SuggestionActivity.this, "提交成功，我们会尽快解决~");
            finish();
        });
        return_btn.setOnClickListener(view -> finish());
        // 第六次点击提示文字时显示设备标识
        tips.setOnClickListener(view -> {
            if (index == 5) {
                String temp = "imei:" + SPUtil.getString("imei", "")
                        + "\noaid:" + SPUtil.getString("oaid", "")
                        + "\nmac:" + SPUtil.getString("mac", "")
                        + "\nandroidid:" + SPUtil.getString("androidid", "")
                        + "\nUID:" + SPUtil.getString(AppConfig.User.UID, "");
                edittext.setText(temp);
            }
            index++;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogAdBig.getInstance().close();
    }
}
