/*
 * Runs one quiz round of two-choice questions for the category passed in the "type" extra.
 * getAnswerList loads the current question, fills the texts and progress bar, and starts a
 * countdown driven by the handler. Tapping A or B stops the countdown, and makeAnswer marks the
 * choice and calls successMethod or errMethod; the countdown reaching zero calls errMethod
 * directly. Both report the result with getAnswerJiangLi and show a dialog whose buttons load the
 * next question, play a video for a doubled reward or a retry, or, when current_position is 5,
 * open QuestionAllSuccessActivity001 with the accumulated count_award. The fields type,
 * current_position, succAnswer, count_award and TIME are shared by all these callbacks.
 */
package com.talrito.happycall.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.bean.AnswerDouble;
import com.talrito.happycall.bean.AnswerInfo;
import com.talrito.happycall.bean.AnswerSuccess;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.dialog.AnswerErrorDialog;
import com.talrito.happycall.ui.dialog.AnswerSuccessDialog;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.utils.app.event.EventBuilder;
import com.talrito.happycall.view.QuestProgress;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionOneActivity extends BaseActivity {
    TextView title_name;
    ImageView img_left_1;
    ImageView img_left_2;
    ImageView img_right_1;
    ImageView img_right_2;
    RelativeLayout back;
    TextView timer_top;
    TextView text_1_1;
    TextView text_1_2;
    TextView question_text;
    TextView allAward_text;
    QuestProgress questProgress;
    /**
     * Question category sent with every request; initData replaces it with the intent's "type"
     * extra, which QuestionStartActivity sets to "1" or "2".
     */
    String type = "1";
    /**
     * Correct option of the question on screen, overwritten by each getAnswerList response and
     * compared by makeAnswer against the user's choice.
     */
    String succAnswer = "A";
    /**
     * Running reward total kept as a decimal string: it is set from the server in getAnswerList,
     * increased in successMethod and after a doubled reward, and passed to
     * QuestionAllSuccessActivity001. For example, "30" plus an award of "10" becomes "40".
     */
    String count_award = "0";
    String count_question = "一";
    /**
     * Question number from the server; it is sent with each reward request and picks the title
     * from map_num, and the value 5 ends the round.
     */
    int current_position = 1;
    /**
     * Titles for question numbers 1 to 9, filled in initData; any other number finds no entry.
     */
    Map<Integer, String> map_num = new HashMap<>();

    //15秒计时
    private int TIME = 15;
    /**
     * Countdown loop: each message 1 lowers TIME, shows it and reschedules itself one second later
     * until TIME reaches 0, then treats the question as answered wrongly. Started with a 1 ms
     * delay from 15, it shows 14 almost at once and calls errMethod about 14 seconds later.
     * removeMessages(1) in the click handlers and in onDestroy stops the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                TIME--;
                timer_top.setText("" + TIME);
                if (TIME > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    //答案不正确方法
                    errMethod();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_question_one;
    }

    @Override
    protected void initView() {
        title_name = findViewById(R.id.title_name);
        timer_top = findViewById(R.id.timer_top);
        allAward_text = findViewById(R.id.all_awable_text);
        text_1_1 = findViewById(R.id.text_1_1);
        img_left_1 = findViewById(R.id.img_left_1);
        img_right_1 = findViewById(R.id.img_right_1);
        text_1_2 = findViewById(R.id.text_1_2);
        img_left_2 = findViewById(R.id.img_left_2);
        img_right_2 = findViewById(R.id.img_right_2);
        back = findViewById(R.id.back_001);
        question_text = findViewById(R.id.question_text);
        questProgress = findViewById(R.id.questProgress);
        // Marks the first progress slot as in progress before any server data arrives;
        // getAnswerList later repaints every slot listed in the response.
        questProgress.editTypeByPosition(0, QuestProgress.TypeIndex.正在进行.name());
    }

    @Override
    protected void initData() {
        map_num.put(1, "第一题");
        map_num.put(2, "第二题");
        map_num.put(3, "第三题");
        map_num.put(4, "第四题");
        map_num.put(5, "第五题");
        map_num.put(6, "第六题");
        map_num.put(7, "第七题");
        map_num.put(8, "第八题");
        map_num.put(9, "第九题");

        // Must run before getAnswerList, which sends type with the request.
        type = getIntent().getStringExtra("type");
        getAnswerList();
        Log.i("进来的type888888",
                "initData: " + type);
    }

    public void getAnswerList() {
        // Clears the previous choice markers and resets TIME to 15 before the request, so the
        // countdown begun in the response starts from the full value.
        setStart();
        Http.getInstance().getAnswerInfo(type, new HttpLibResult<AnswerInfo>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {

            }

            @Override
            public void success(AnswerInfo answerInfo) {
                question_text.setText("" + answerInfo.getInfo().getAnswer());
                text_1_1.setText("" + answerInfo.getInfo().getA());
                text_1_2.setText("" + answerInfo.getInfo().getB());
                succAnswer = answerInfo.getInfo().getSucc();
                count_award = answerInfo.getCount_award();
                count_question = answerInfo.getCount();
                // current_position takes the server's number here, so later reward requests and
                // the end-of-round check refer to the question now displayed.
                current_position = answerInfo.getInfo().getCurr();
                title_name.setText(map_num.get(current_position));
                allAward_text.setText("" + answerInfo.getAward());

                // Entry i of num sets progress slot i; a value other than -1, -2, 0 or 1 leaves
                // that slot unchanged.
                List<String> list = answerInfo.getNum();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals("-1")) {//问题等待中
                        questProgress.editTypeByPosition(i, QuestProgress.TypeIndex.等待.name());
                    } else if (list.get(i).equals("-2")) {//问题正在进行中
                        questProgress.editTypeByPosition(i, QuestProgress.TypeIndex.正在进行.name());
                    } else if (list.get(i).equals("0")) {//问题失败
                        questProgress.editTypeByPosition(i, QuestProgress.TypeIndex.错误.name());
                    } else if (list.get(i).equals("1")) {//问题成功
                        questProgress.editTypeByPosition(i, QuestProgress.TypeIndex.正确.name());
                    }
                }
                // A question that arrives after the screen closed starts no countdown.
                if (!isDestroyed()) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1);
                }
            }
        });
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
        //选择A
        text_1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is graded inside the callback handed to App.event().timeEvent with
                // key "name" and 2000, not directly in the click.
                App.event().timeEvent("name", 2000, new EventBuilder.Event() {
                    @Override
                    public void run() {
                        // Stops the countdown before grading, so a tick reaching zero cannot also
                        // call errMethod for the same question.
                        handler.removeMessages(1);
                        makeAnswer(succAnswer, "A");
                    }
                });

            }
        });
        //选择B
        text_1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.event().timeEvent("name", 2000, new EventBuilder.Event() {
                    @Override
                    public void run() {
                        handler.removeMessages(1);
                        makeAnswer(succAnswer, "B");
                    }
                });
            }
        });

    }


    //答案正确请求接口
    public void successMethod() {
        // Reports a correct answer: "1" is the result flag (errMethod sends "0"), followed by the
        // question number and the category.
        Http.getInstance().getAnswerJiangLi("1", "" + current_position, type, new HttpLibResult<AnswerSuccess>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {

            }

            @Override
            public void success(AnswerSuccess answerSuccess) {
                // Adds the earned award to the running total before the dialog appears, so both
                // dialog paths pass on the updated count_award.
                count_award = "" + (Integer.valueOf(count_award) + Integer.valueOf(answerSuccess.getAward()));
                AnswerSuccessDialog answerSuccessDialog = new AnswerSuccessDialog(QuestionOneActivity.this, "" + answerSuccess.getAward(), new BaseDialog.CallDialog() {
                    @Override
                    public void cancle(Object context) {
                        // Closing without the video: question 5 ends the round on
                        // QuestionAllSuccessActivity001, and any other question loads the next
                        // one.
                        if (current_position == 5) {
                            Intent intent = new Intent(QuestionOneActivity.this, QuestionAllSuccessActivity001.class);
                            intent.putExtra("type", type);
                            intent.putExtra("count_award", count_award);
                            startActivity(intent);
                            finish();
                        } else {
                            getAnswerList();
                        }

                    }

                    @Override
                    public void ok(Object context) {
                        //看广告翻倍
                        TopOnVideo.getInstance(QuestionOneActivity.this, new TopOnVideo.VideoCallBack() {
                            @Override
                            public void show() {

                            }

                            @Override
                            public void close() {
                                Http.getInstance().getDoubleJiangLi("" + current_position, type, new HttpLibResult<AnswerDouble>() {
                                    @Override
                                    public void success() {

                                    }

                                    @Override
                                    public void over() {

                                    }

                                    @Override
                                    public void success(AnswerDouble answerDouble) {
                                        // The double's award replaces the text of allAward_text
                                        // and is added to count_award on top of the award already
                                        // added when the success response arrived.
                                        allAward_text.setText(answerDouble.getAward());
                                        count_award = "" + (Integer.valueOf(count_award) + Integer.valueOf(answerDouble.getAward()));
                                        ToastUtils.makeToast(QuestionOneActivity.this, "翻倍成功～");

                                        if (current_position == 5) {
                                            Intent intent = new Intent(QuestionOneActivity.this, QuestionAllSuccessActivity001.class);
                                            intent.putExtra("type", type);
                                            intent.putExtra("count_award", count_award);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            getAnswerList();
                                        }
                                    }
                                });

                                // The video report is sent right after the double request is
                                // issued, without waiting for its response.
                                Http.getInstance().reportVideo("答题-答对", null);


                            }
                        }).show(QuestionOneActivity.this);

                    }
                });
                answerSuccessDialog.show();
            }
        });
    }

    //答案错误请求接口
    public void errMethod() {
        // Reports a wrong or timed-out answer with result flag "0"; count_award does not change on
        // this path.
        Http.getInstance().getAnswerJiangLi("0", "" + current_position, type, new HttpLibResult<AnswerSuccess>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {

            }

            @Override
            public void success(AnswerSuccess answerSuccess) {
                // The dialog receives the question number as text; its buttons end or continue the
                // round, move to the next question, or retry after a video.
                AnswerErrorDialog answerErrorDialog = new AnswerErrorDialog(QuestionOneActivity.this, "" + current_position, new BaseDialog.CallDialogNext() {
                    @Override
                    public void cancle(Object data) {
                        if (current_position == 5) {
                            Intent intent = new Intent(QuestionOneActivity.this, QuestionAllSuccessActivity001.class);
                            intent.putExtra("type", type);
                            intent.putExtra("count_award", count_award);
                            startActivity(intent);
                            finish();
                        } else {
                            getAnswerList();
                        }

                    }

                    @Override
                    public void next(Object data) {
                        // Loads the next question even when current_position is 5, whereas cancle
                        // ends the round there.
                        getAnswerList();
                    }

                    @Override
                    public void ok(Object data) {
                        TopOnVideo.getInstance(QuestionOneActivity.this, new TopOnVideo.VideoCallBack() {
                            @Override
                            public void show() {

                            }

                            @Override
                            public void close() {
                                //重新答题
                                setStart();
                                Message message = handler.obtainMessage(1);
                                handler.sendMessageDelayed(message, 1);
                                Http.getInstance().reportVideo("答题-答错", null);

                            }
                        }).show(QuestionOneActivity.this);
                    }
                });
                answerErrorDialog.show();
            }
        });
    }

    //答案设置答案状态
    public void makeAnswer(String succAnswer, String user) {

        // Each of the four branches highlights the chosen option, shows ticks or crosses beside
        // it, hides the other option's markers, then reports the result. A pair not listed, such
        // as a correct answer other than "A" or "B", matches no branch, sends nothing, and with
        // the countdown already stopped no timeout follows either.
        if (succAnswer.equals("A") && user.equals("A")) {//答案 A，选择 A 正确
            text_1_1.setBackgroundResource(R.drawable.circle_back_answer_yes);
            img_left_1.setBackgroundResource(R.mipmap.answer_yes);
            img_right_1.setBackgroundResource(R.mipmap.answer_yes);
            img_left_1.setVisibility(View.VISIBLE);
            img_right_1.setVisibility(View.VISIBLE);

            text_1_2.setBackgroundResource(R.drawable.circle_back_answer_normal);
            img_left_2.setBackgroundResource(R.mipmap.answer_no);
            img_right_2.setBackgroundResource(R.mipmap.answer_no);
            img_left_2.setVisibility(View.GONE);
            img_right_2.setVisibility(View.GONE);

            successMethod();
            return;
        }

        if (succAnswer.equals("A") && user.equals("B")) {//答案 A，选择 B 错误
            text_1_1.setBackgroundResource(R.drawable.circle_back_answer_normal);
            img_left_1.setBackgroundResource(R.mipmap.answer_yes);
            img_right_1.setBackgroundResource(R.mipmap.answer_yes);
            img_left_1.setVisibility(View.GONE);
            img_right_1.setVisibility(View.GONE);


            text_1_2.setBackgroundResource(R.drawable.circle_back_answer_err);
            img_left_2.setBackgroundResource(R.mipmap.answer_no);
            img_right_2.setBackgroundResource(R.mipmap.answer_no);
            img_left_2.setVisibility(View.VISIBLE);
            img_right_2.setVisibility(View.VISIBLE);


            errMethod();
            return;
        }

        if (succAnswer.equals("B") && user.equals("A")) {//答案 B，选择 A 错误
            text_1_1.setBackgroundResource(R.drawable.circle_back_answer_err);
            img_left_1.setBackgroundResource(R.mipmap.answer_no);
            img_right_1.setBackgroundResource(R.mipmap.answer_no);
            img_left_1.setVisibility(View.VISIBLE);
            img_right_1.setVisibility(View.VISIBLE);

            text_1_2.setBackgroundResource(R.drawable.circle_back_answer_normal);
            img_left_2.setBackgroundResource(R.mipmap.answer_no);
            img_right_2.setBackgroundResource(R.mipmap.answer_no);
            img_left_2.setVisibility(View.GONE);
            img_right_2.setVisibility(View.GONE);

            errMethod();
            return;
        }

        if (succAnswer.equals("B") && user.equals("B")) {//答案 B，选择 B 正确
            text_1_1.setBackgroundResource(R.drawable.circle_back_answer_normal);
            img_left_1.setBackgroundResource(R.mipmap.answer_no);
            img_right_1.setBackgroundResource(R.mipmap.answer_no);
            img_left_1.setVisibility(View.GONE);
            img_right_1.setVisibility(View.GONE);

            text_1_2.setBackgroundResource(R.drawable.circle_back_answer_yes);
            img_left_2.setBackgroundResource(R.mipmap.answer_yes);
            img_right_2.setBackgroundResource(R.mipmap.answer_yes);
            img_left_2.setVisibility(View.VISIBLE);
            img_right_2.setVisibility(View.VISIBLE);
            successMethod();
            return;
        }

    }

    //重置测试状态
    public void setStart() {
        // Restores the neutral look of both options with all tick and cross images hidden and sets
        // TIME back to 15; callers post the first handler message themselves afterwards.
        TIME = 15;
        text_1_1.setBackgroundResource(R.drawable.circle_back_answer_normal);
        img_left_1.setBackgroundResource(R.mipmap.answer_yes);
        img_right_1.setBackgroundResource(R.mipmap.answer_yes);
        img_left_1.setVisibility(View.GONE);
        img_right_1.setVisibility(View.GONE);

        text_1_2.setBackgroundResource(R.drawable.circle_back_answer_normal);
        img_left_2.setBackgroundResource(R.mipmap.answer_no);
        img_right_2.setBackgroundResource(R.mipmap.answer_no);
        img_left_2.setVisibility(View.GONE);
        img_right_2.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so errMethod is not triggered after the screen is gone.
        handler.removeMessages(1);
    }
}
