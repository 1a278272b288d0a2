/*
 * Result screen shown after a round of questions: it shows the coins earned this round (from the
 * "count_award" extra), spins a glow animation and fills ad_layout with an ad. getVideoState
 * supplies the total balance and the two counters dati_naojin and dati_game. When both are "5",
 * one wide button replaces the pair. The doubling button plays a TopOnVideo; when the video
 * closes, allAnswerDouble adds its award to the round total, the buttons swap and the balance is
 * fetched again. The other buttons start another round in QuestionOneActivity or share a link to
 * WeChat. admin_naojin and admin_game are shared between the callbacks and the click handlers.
 */
package com.talrito.happycall.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBigAnswer;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.AnswerDouble;
import com.talrito.happycall.bean.ShareModel;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.wxapi.WeChat;
import com.solnolio.httplib.base.HttpLibResult;

public class QuestionAllSuccessActivity001 extends BaseActivity{
    RelativeLayout back;
    ImageView guang_view;
    ImageView img_right_003;
    ImageView img_left,img_right;
    /**
     * Round type from the "type" extra; the replay handler compares it with "1" and "2" to pick
     * the next round's type.
     */
    String type;
    TextView money_name,middle_001,all_awad_text;
    /**
     * Round reward as a decimal string; it is parsed with Integer.valueOf only when the doubled
     * total is computed.
     */
    String count_award;
    FrameLayout ad_layout;
    /**
     * Starts as "" so the equals("5") checks in the click handlers are false until getVideoState
     * answers and stores the server values.
     */
    String admin_naojin = "";
    String admin_game = "";
    LinearLayout fanbei_after;

    @Override
    protected void initView() {
        back = findViewById(R.id.back_001);
        guang_view = findViewById(R.id.guang_view);
        img_right_003 = findViewById(R.id.img_right_003);
        img_left = findViewById(R.id.img_left);
        img_right = findViewById(R.id.img_right);
        fanbei_after = findViewById(R.id.fanbei_after);
        money_name = findViewById(R.id.money_name);
        middle_001 = findViewById(R.id.middle_001);
        all_awad_text = findViewById(R.id.all_awad_text);
        ad_layout = findViewById(R.id.ad_layout);
        // The ad is requested as soon as its container is bound, before any data is loaded.
        DialogAdBigAnswer.getInstance().show(ad_layout);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        count_award = getIntent().getStringExtra("count_award");
        // With count_award "30" this shows "+30", and middle_001 reports the same 30 coins.
        money_name.setText("+"+count_award);
        middle_001.setText("恭喜您！本轮共获得了"+count_award+"个金币奖励");
        allAdward();
        animor();

    }

    /**
     * Loads dialog_anim_guang onto the glow image; it is called once from initData.
     */
    public void animor(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_anim_guang);
        //添加匀速效果
        animation.setInterpolator(new LinearInterpolator());
        guang_view.startAnimation(animation);
    }

    /**
     * Fetches the video state to show the total balance, stores both counters for later checks,
     * and chooses the button layout.
     */
    public void allAdward(){
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success(VideoState data) {
                all_awad_text.setText(data.getAward()+"");
                admin_naojin = data.getDati_naojin();
                admin_game = data.getDati_game();
                //大字成功
                if(admin_naojin.equals("5") && admin_game.equals("5")){
                    img_left.setVisibility(View.GONE);
                    img_right.setVisibility(View.GONE);
                    img_right_003.setVisibility(View.VISIBLE);
                    // The cast requires img_right_003's parent in this layout to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) img_right_003.getLayoutParams();
                    params.width = Super.dp2px(225);
                    img_right_003.setLayoutParams(params);
                    img_right_003.setBackgroundResource(R.mipmap.fanbei_small_success);
                }else{
                    //xiaozi
                    img_left.setVisibility(View.VISIBLE);
                    img_right.setVisibility(View.GONE);
                    img_right_003.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionAllSuccessActivity001.this.finish();
            }
        });

        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //邀请好友
                Http.getInstance().getShareUrl(new HttpLibResult<ShareModel>() {
                    @Override
                    public void success(ShareModel data) {
                        String url = data.getLink();
                        WeChat.getInstance().shareToChat(url,data.getTitle(),data.getContent()+"");
                    }

                    @Override
                    public void over() {

                    }

                    @Override
                    public void success() {

                    }
                });
            }
        });

        //爆金币
        img_right_003.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only close() acts, so the doubling request is sent when the video is closed.
                TopOnVideo.getInstance(QuestionAllSuccessActivity001.this, new TopOnVideo.VideoCallBack() {
                    @Override
                    public void show() {

                    }

                    @Override
                    public void close() {
                        //翻倍结束，数据处理
                        Http.getInstance().allAnswerDouble(new HttpLibResult<AnswerDouble>() {
                            @Override
                            public void success(AnswerDouble data) {
                                String award = data.getAward();
                                // count_award "30" with award "30" gives 60, shown as "+60".
                                // count_award itself is not reassigned.
                                int all_money = Integer.valueOf(count_award) + Integer.valueOf(award);
                                String money = all_money+"";
                                money_name.setText("+"+money);
                                middle_001.setText("恭喜您！本轮共获得了"+money+"个金币奖励");
                                ToastUtils.makeToast(QuestionAllSuccessActivity001.this,"翻倍成功～");
                                //判断下图片
                                if(admin_naojin.equals("5") && admin_game.equals("5")){
                                    img_right.setVisibility(View.VISIBLE);
                                    img_right_003.setVisibility(View.GONE);
                                    img_left.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) img_right.getLayoutParams();
                                    params.width = Super.dp2px(225);
                                    img_right.setLayoutParams(params);
                                    img_right.setBackgroundResource(R.mipmap.tiaozhanhaoyou_small_success);
                                }else{
                                    img_right_003.setVisibility(View.GONE);
                                    img_right.setVisibility(View.VISIBLE);
                                    img_left.setVisibility(View.VISIBLE);
                                }
                                //更新金币
                                Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
                                    @Override
                                    public void success(VideoState data) {
                                        all_awad_text.setText(data.getAward()+"");
                                    }

                                    @Override
                                    public void over() {

                                    }

                                    @Override
                                    public void success() {

                                    }
                                });
                            }

                            @Override
                            public void over() {

                            }

                            @Override
                            public void success() {

                            }
                        });
                        // This report is sent right after the doubling request starts, without
                        // waiting for its response.
                        Http.getInstance().reportVideo("答题完成-金币翻倍",null);
                    }
                }).show(QuestionAllSuccessActivity001.this);
            }
        });

        //再来一轮
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" with dati_naojin not "5" makes the next round type "2", and type "2"
                // with dati_game not "5" makes it "1". In every other case no "type" extra is put.
                // For example, type "1" with dati_naojin "3" gives "2".
                Intent intent = new Intent(QuestionAllSuccessActivity001.this,QuestionOneActivity.class);
                if (type.equals("1") && !admin_naojin.equals("5")){
                    intent.putExtra("type","2");
                }else if (type.equals("2") && !admin_game.equals("5")){
                    intent.putExtra("type","1");
                }
                QuestionAllSuccessActivity001.this.startActivity(intent);
                // Finishing here means back from the new round does not return to this result
                // screen.
                QuestionAllSuccessActivity001.this.finish();
            }
        });

        //挑战好友
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link, title and content come from the server and are passed straight
                // to WeChat.shareToChat.
                Http.getInstance().getShareUrl(new HttpLibResult<ShareModel>() {
                    @Override
                    public void success(ShareModel data) {
                        String url = data.getLink();
                        WeChat.getInstance().shareToChat(url,data.getTitle(),data.getContent()+"");
                    }

                    @Override
                    public void over() {

                    }

                    @Override
                    public void success() {

                    }
                });

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Layout that must contain every id bound in initView, including ad_layout for the ad.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_all_success_question_001;
    }

}
