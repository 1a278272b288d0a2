/*
 * Runs a lucky-wheel screen against the server. choujiangInfoList loads the draw log, the
 * remaining draw count and the award total, and fills a horizontal list and two labels. Tapping
 * yuan_003 starts choujiang, which plays a TopOnVideo; when the video closes, choujiang asks the
 * server for a draw result and animator spins yuan_002 to that result's sector. When the spin
 * ends, the info is reloaded and successMethod shows the award dialog, whose ok path plays another
 * video and then requests doubling. Callbacks share state through the fields award, c_id and
 * cishu_chou, so a later step reads what an earlier response stored.
 */
package com.talrito.happycall.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.happycall.R;
import com.talrito.happycall.adapter.LuckListDataAdapter;
import com.talrito.happycall.adutils.DialogAdBig;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.bean.ChouJiangBean;
import com.talrito.happycall.bean.ChouJiangDouble;
import com.talrito.happycall.bean.ChouJiangLIstBean;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.dialog.AnswerSuccessDialog;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.utils.app.event.EventBuilder;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;
import java.util.List;

public class LuckyTurntableActivity extends BaseActivity {


    RelativeLayout back;
    TextView cishu_middle, allAward_text,no_log_view;
    String type = "";
    String award = "";
    /**
     * Holds the sector id text from the last draw response; animator's angle and successMethod's
     * branch both read it.
     */
    String c_id = ""; //抽奖id
    String allAward = "";
    /**
     * Holds the remaining draws as text from the info response; the spin button compares it with
     * "0". Before the first response it is empty, which that check treats as not zero.
     */
    String cishu_chou = ""; //抽奖次数
    ImageView yuan_002, yuan_003;
    LuckListDataAdapter adapter;
    /**
     * Gives the adapter an empty starting list; each info response replaces the shown data through
     * setNewData.
     */
    List<ChouJiangLIstBean.LogBean> listData = new ArrayList<>();
    RecyclerView list;
    FrameLayout ad_layout;

    @Override
    protected int getLayout() {
        return R.layout.activity_luck_turn;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back_001);
        cishu_middle = findViewById(R.id.cishu_middle);
        allAward_text = findViewById(R.id.allAward_text);
        no_log_view = findViewById(R.id.no_log_view);
        list = findViewById(R.id.list);
        yuan_002 = findViewById(R.id.yuan_002);
        yuan_003 = findViewById(R.id.yuan_003);
        ad_layout = findViewById(R.id.ad_layout);

    }

    @Override
    protected void initData() {
        // Only starts the info request here; its success callback later fills the adapter and the
        // labels.
        initMethod();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Shows the draw log as a horizontal strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(manager);
        adapter = new LuckListDataAdapter(R.layout.item_choujiang_data_list,listData);
        list.setAdapter(adapter);
        adapter.setNewData(listData);
        // Shows the big ad inside ad_layout; onDestroy closes it.
        DialogAdBig.getInstance().show(ad_layout);
    }

    public void initMethod() {
        choujiangInfoList();
    }

    //抽奖详情
    public void choujiangInfoList() {
        Http.getInstance().chouJiangInfo(new HttpLibResult<ChouJiangLIstBean>() {
            @Override
            public void success(ChouJiangLIstBean chouJiangLIstBean) {
                List<ChouJiangLIstBean.LogBean> list  = chouJiangLIstBean.getLog();
                adapter.setNewData(list);
                // An empty log shows the no_log_view placeholder instead of the empty list.
                if(list.size()==0){
                    no_log_view.setVisibility(View.VISIBLE);
                }else {
                    no_log_view.setVisibility(View.GONE);
                }
                // Stored for the spin button's check, so a refresh after each spin keeps the limit
                // current.
                cishu_chou = chouJiangLIstBean.getChou();
                allAward = chouJiangLIstBean.getAward();
                cishu_middle.setText("今日剩余抽奖次数：" + chouJiangLIstBean.getChou() + "次");
                allAward_text.setText(allAward+"");
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }

        });
    }

    public void choujiang() {
        // Nothing else starts the draw flow; it runs only inside the callback passed to timeEvent
        // with key "name" and 2500.
        App.event().timeEvent("name", 2500, new EventBuilder.Event() {
            @Override
            public void run() {
                TopOnVideo.getInstance(LuckyTurntableActivity.this, new TopOnVideo.VideoCallBack() {
                    @Override
                    public void close() {
                        // Requests the draw only after the video closes, so the result depends on
                        // the video being watched through to close.
                        Http.getInstance().chouJiangMake(new HttpLibResult<ChouJiangBean>() {
                            @Override
                            public void success(ChouJiangBean chouJiangBean) {
                                type = chouJiangBean.getType();
                                award = chouJiangBean.getAward();
                                c_id = chouJiangBean.getC_id();
                                Log.i("9999999999999", "success: " + c_id);
                                // Turns the sector id into an angle at 36 degrees per sector,
                                // starting at 0 for id 1. For c_id "4" that is 108 degrees, and
                                // with 3 turns the wheel ends at -(1080 + 108) = -1188 degrees. A
                                // c_id that is not an integer makes parseInt throw
                                // NumberFormatException.
                                animator(3, (Integer.parseInt(c_id) - 1) * 36);
                            }

                            @Override
                            public void over() {

                            }

                            @Override
                            public void success() {

                            }
                        });

                        // Sends the report as soon as the draw request starts, without waiting for
                        // its response.
                        Http.getInstance().reportVideo("抽奖按钮",null);

                    }

                    @Override
                    public void show() {

                    }

                }).show(LuckyTurntableActivity.this);

            }
        });
    }

    public void animator(int cishu, int xiaobiao) {
        // Always rotates from 0, so the end angle depends only on this result and not on earlier
        // spins. The negative sign turns the wheel counter-clockwise.
        ObjectAnimator animator = ObjectAnimator.ofFloat(yuan_002, "rotation", 0f, -(cishu * 360f + xiaobiao));
        // Zero turns still get 1000 ms; otherwise each turn takes 500 ms, so 3 turns take 1500 ms.
        if (cishu == 0) {
            animator.setDuration(1000);
        } else {
            animator.setDuration(cishu * 500);
        }
        animator.start();
        // Removes any click listener from the wheel image when a spin starts, and holds the spin
        // button until the wheel stops.
        yuan_002.setOnClickListener(null);
        // Disabling the button stops a second draw from starting while the wheel is still turning.
        yuan_003.setEnabled(false);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-enables the button, reloads the count and log, and then shows the award. The
                // award text comes from the field the draw response set.
                yuan_003.setEnabled(true);
                choujiangInfoList();
                successMethod();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
    }

    public void successMethod() {
        // Both branches show the award dialog. Only ids "6" and "9" also open a video at once,
        // which reports on close.
        if (!c_id.equals("6") && !c_id.equals("9"))
        {
            jiangliMethod();
        } else {
            jiangliMethod();
            TopOnVideo.getInstance(LuckyTurntableActivity.this, new TopOnVideo.VideoCallBack() {
                @Override
                public void close() {

                    Http.getInstance().reportVideo("抽奖-神秘礼包",null);

                }

                @Override
                public void show() {

                }

            }).show(LuckyTurntableActivity.this);
        }

    }

    public void jiangliMethod() {
        // Shows the award in AnswerSuccessDialog. Only the ok action leads on to the doubling
        // flow; cancle does nothing.
        new AnswerSuccessDialog(this, award, new BaseDialog.CallDialog() {
            @Override
            public void ok(Object o) {

                TopOnVideo.getInstance(LuckyTurntableActivity.this, new TopOnVideo.VideoCallBack() {
                    @Override
                    public void close() {

                        // Asks for doubling only after the doubling video closes. The report at
                        // 254 is sent right away, in parallel.
                        Http.getInstance().choujiangDouble(new HttpLibResult<ChouJiangDouble>() {
                            @Override
                            public void success(ChouJiangDouble chouJiangDouble) {
                                ToastUtils.makeToast(LuckyTurntableActivity.this,"翻倍成功～");
                                // Reads the new total from getVideoState, because the doubling
                                // response itself is not used for the label.
                                Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
                                    @Override
                                    public void success(VideoState videoState) {
                                        // This local variable shadows the allAward field, so only
                                        // the label changes. The field keeps the value from the
                                        // last info response.
                                        String allAward = videoState.getAward();
                                        allAward_text.setText(allAward + "");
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

                        Http.getInstance().reportVideo("抽奖-翻倍",null);


                    }

                    @Override
                    public void show() {

                    }

                }).show(LuckyTurntableActivity.this);

            }

            @Override
            public void cancle(Object o) {

            }

        }).show();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        yuan_003.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the text "0" exactly; any other value, including an empty one, starts a
                // draw.
                if (!cishu_chou.equals("0")) {
                    choujiang();
                } else {
                    ToastUtils.makeToastToTime(LuckyTurntableActivity.this, "今日抽奖次数已经用完～");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the big ad that initData showed.
        DialogAdBig.getInstance().close();
    }
}
