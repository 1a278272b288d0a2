/*
 * Entry screen for the two quiz categories: it shows a large ad in ad_layout, and its two image
 * buttons open QuestionOneActivity with "type" set to "1" or "2". getState runs in onStart, so
 * each time the screen becomes visible again, such as after a quiz closes, both buttons' enabled
 * state and images and the reward total are refreshed from the server. The ad is closed in
 * onDestroy.
 */
package com.talrito.happycall.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBig;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.solnolio.httplib.base.HttpLibResult;

public class QuestionStartActivity extends BaseActivity {
    FrameLayout ad_layout;
    RelativeLayout back;
    TextView allAward_text;
    ImageView start_question_001;
    ImageView start_question_002;

    @Override
    protected int getLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back_001);
        allAward_text = findViewById(R.id.all_awable_text);
        ad_layout = findViewById(R.id.ad_layout);
        start_question_001 = findViewById(R.id.start_question_001);
        start_question_002 = findViewById(R.id.start_question_002);
    }

    @Override
    protected void initData() {
        // DialogAdBig is used through its shared instance: shown into ad_layout here and closed in
        // onDestroy.
        DialogAdBig.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First category, sent as type "1".
        start_question_001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionStartActivity.this, QuestionOneActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        //脑筋急转弯
        start_question_002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionStartActivity.this, QuestionOneActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

    }

    //获取状态
    private void getState() {
        // Each category is checked separately, so one button can be disabled while the other stays
        // available. Any value other than "5" re-enables a button and restores its normal image,
        // which undoes an earlier disable.
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {

            }

            @Override
            public void success(VideoState videoState) {
                // "5" 表示该类题目已不可再答
                if (videoState.getDati_game().equals("5")) {
                    start_question_001.setBackgroundResource(R.mipmap.shouyou_no);
                    start_question_001.setEnabled(false);
                } else {
                    start_question_001.setBackgroundResource(R.mipmap.shouyou_question);
                    start_question_001.setEnabled(true);
                }

                if (videoState.getDati_naojin().equals("5")) {
                    start_question_002.setBackgroundResource(R.mipmap.naojinjizhuangwan_no);
                    start_question_002.setEnabled(false);
                } else {
                    start_question_002.setBackgroundResource(R.mipmap.naojinjizhuanwan_question);
                    start_question_002.setEnabled(true);
                }

                allAward_text.setText(videoState.getAward());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here rather than in initData makes a return from a quiz update the buttons
        // and the total.
        getState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogAdBig.getInstance().close();
    }
}
