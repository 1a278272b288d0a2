/*
 * Shows a static screen from the activity_call_me layout whose only behaviour is a back button
 * that finishes it.
 */
package com.talrito.happycall.ui.activity;

import android.widget.ImageView;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;

public class CallMeActivity extends BaseActivity {
  private ImageView return_btn;

  @Override
  protected int getLayout() {
    return R.layout.activity_call_me;
  }

  @Override
  protected void initView() {
    return_btn = findViewById(R.id.return_btn);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void setListener() {
    return_btn.setOnClickListener(view -> {
      finish();
    });
  }
}
