/*
 * Shows a long introduction image in a LargeImageView with a back button. The image comes from a
 * resource id set in initData.
 */
package com.talrito.happycall.ui.activity;

import android.widget.ImageView;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;
import com.shizhefei.view.largeimage.LargeImageView;

public class IntroductionActivity extends BaseActivity {
    private ImageView return_btn;
    private LargeImageView img_long;

    @Override
    protected int getLayout() {
        return R.layout.activity_introduction;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        img_long = findViewById(R.id.img_long);
    }

    @Override
    protected void initData() {
        // LargeImageView takes the resource id directly, so the long image is not first loaded as
        // a bitmap here.
        img_long.setImage(R.mipmap.jianjie_001);
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(view -> {
            finish();
        });
    }
}
