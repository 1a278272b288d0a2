/*
 * Screen with a back button that closes it; while its listeners are set it also sends one
 * allAnswerDouble request.
 */
package com.talrito.happycall.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.AnswerDouble;
import com.talrito.happycall.http.Http;
import com.solnolio.httplib.base.HttpLibResult;

public class QuestionSuccessActivity extends BaseActivity {
    RelativeLayout back;
    ImageView start_question_001;
    ImageView start_question_002;

    @Override
    protected int getLayout() {
        return R.layout.activity_question_success;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back_001);
    }

    @Override
    protected void initData() {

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

        // The response is ignored in all three callbacks, so the screen looks the same whether the
        // request succeeds or not.
        Http.getInstance().allAnswerDouble(new HttpLibResult<AnswerDouble>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {

            }

            @Override
            public void success(AnswerDouble answerDouble) {

            }
        });


    }
}
