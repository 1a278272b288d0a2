/*
 * Shows a seven-slot daily reward dialog where the user acts only through a rewarded video.
 * initView binds the slot views, puts a DialogAd into ad_layout and locks the close button, and
 * initData unlocks it after a 3-second countdown. Tapping qiandao_view plays a TopOnVideo; when it
 * closes, seeVideoOver waits 500 ms and calls makeQianDao or doubleQianDao, whose success
 * refetches the list via getQianDaoInfo and redraws it with setData. The flags is_sign and
 * no_double are shared state: setData writes them from the server list, while the click handler,
 * seeVideo and seeVideoOver read them. Until setData runs, both stay false and a tap takes the
 * makeQianDao path.
 */
package com.talrito.happycall.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseDialog;
import com.talrito.happycall.bean.QianDaoBean;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.utils.app.event.EventBuilder;
import com.talrito.happycall.wxapi.QianDaoDefault;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QianDaoDialog extends BaseDialog {

    /**
     * Passed to TopOnVideo.show when a video plays. It is kept apart from the dialog's owner
     * activity, which seeVideo passes to getInstance instead.
     */
    private Activity activity;
    /**
     * Receives "close" after the user leaves through close_btn; this class sends it no other
     * value.
     */
    private Call call;

    public QianDaoDialog(Activity context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.activity = context;
        this.call = call;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_qiandao;
    }

    private ImageView qiandao_view;
    private RelativeLayout close_btn;
    private TextView textview_close;
    /**
     * Held so dismiss can cancel it; otherwise onFinish could still run after the dialog is gone
     * and touch its views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each slot N has text_N_1 for its award amount and text_N_2 for its status, both filled by
     * setData from list index N-1.
     */
    TextView text_1_1, text_1_2, text_2_1, text_2_2, text_3_1, text_3_2, text_4_1, text_4_2,
            text_5_1, text_5_2, text_6_1, text_6_2, text_7_1, text_7_2;
    /**
     * Background container of each slot. setData switches it between the circle_back_qiandao_0011
     * and circle_back_qiandao_0022 drawables.
     */
    LinearLayout root_view_1, root_view_2, root_view_3, root_view_4, root_view_5, root_view_6, root_view_7;

    @Override
    protected void initView() {
        // Together with onKeyDown swallowing the back key, this leaves close_btn as the user's
        // visible way out of the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FrameLayout ad_layout = findViewById(R.id.ad_layout);
        qiandao_view = findViewById(R.id.qiandao_view);
        close_btn = findViewById(R.id.close_btn);
        textview_close = findViewById(R.id.textview_close);

        text_1_1 = findViewById(R.id.text_1_1);
        text_1_2 = findViewById(R.id.text_1_2);
        text_2_1 = findViewById(R.id.text_2_1);
        text_2_2 = findViewById(R.id.text_2_2);
        text_3_1 = findViewById(R.id.text_3_1);
        text_3_2 = findViewById(R.id.text_3_2);
        text_4_1 = findViewById(R.id.text_4_1);
        text_4_2 = findViewById(R.id.text_4_2);
        text_5_1 = findViewById(R.id.text_5_1);
        text_5_2 = findViewById(R.id.text_5_2);
        text_6_1 = findViewById(R.id.text_6_1);
        text_6_2 = findViewById(R.id.text_6_2);
        text_7_1 = findViewById(R.id.text_7_1);
        text_7_2 = findViewById(R.id.text_7_2);

        root_view_1 = findViewById(R.id.root_view_1);
        root_view_2 = findViewById(R.id.root_view_2);
        root_view_3 = findViewById(R.id.root_view_3);
        root_view_4 = findViewById(R.id.root_view_4);
        root_view_5 = findViewById(R.id.root_view_5);
        root_view_6 = findViewById(R.id.root_view_6);
        root_view_7 = findViewById(R.id.root_view_7);

        // The ad is closed again in dismiss, so every path through dismiss releases it.
        DialogAd.getInstance().show(ad_layout);
        // Re-enabled only in the countdown's onFinish, so the button cannot be tapped during the
        // first 3 seconds.
        close_btn.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Runs 3000 ms with 1000 ms ticks. millisUntilFinished is a little under a whole second at
        // each tick, so integer division shows counts like 2999 / 1000 = 2. The close button stays
        // disabled until onFinish.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                textview_close.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the digit text is cleared and replaced by a close-icon
                // background.
                close_btn.setEnabled(true);
                textview_close.setText("");
                textview_close.setBackgroundResource(R.mipmap.dialog_number_back_close);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void setListener() {
        // Picks an action from the flags set by setData. Signed but not doubled, and not signed,
        // both start a video; the request differs later in seeVideoOver. Signed and doubled only
        // shows a toast. The fourth combination, not signed but no_double true, is never written
        // by setData and does nothing here.
        qiandao_view.setOnClickListener(v -> {
            if (is_sign && !no_double) {
                seeVideo();
            } else if (!is_sign && !no_double) {
                seeVideo();
            } else if (is_sign && no_double) {
                ToastUtils.makeToast(getContext(), "\u4eca\u65e5\u5df2\u7b7e\u5230");
            }
        });
        // Dismisses before notifying call, so the timer and the ad are already released when the
        // listener runs.
        close_btn.setOnClickListener(v -> {
            dismiss();
            call.call("close");
        });
    }

    /**
     * Overridden so that every dismissal, whether from close_btn or from outside code, stops the
     * countdown and closes the DialogAd.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
        DialogAd.getInstance().close();
    }

    /**
     * Builds the video with the owner activity and shows it on the constructor's activity. The
     * show() callback is empty; only close() drives the flow.
     */
    private void seeVideo() {
        TopOnVideo.getInstance(getOwnerActivity(), new TopOnVideo.VideoCallBack() {
            @Override
            public void show() {
            }

            @Override
            public void close() {
                seeVideoOver();
                // The flags are read right after seeVideoOver has merely scheduled its request, so
                // they still hold the values that chose it. The first label goes with
                // doubleQianDao; the second covers both makeQianDao and the signed-and-doubled
                // case.
                if (is_sign && !no_double) {
                    Http.getInstance().reportVideo("\u7b7e\u5230\u7ffb\u500d", null);
                } else {
                    Http.getInstance().reportVideo("\u7b7e\u5230\u770b\u89c6\u9891", null);
                }

            }
        }).show(activity);
    }

    /**
     * Together with no_double, encodes today's state as written by setData. false/false means not
     * signed, true/false means signed with doubling still open, and true/true means signed and
     * doubled.
     */
    private boolean is_sign = false;
    private boolean no_double = false;

    /**
     * Public, so it can run outside the video flow. It branches on the current flags exactly like
     * the click handler, and delays each request by 500 ms through App.event().sleepEvent.
     */
    public void seeVideoOver() {
        if (is_sign && !no_double) {
            App.event().sleepEvent(500, new EventBuilder.Event() {
                @Override
                public void run() {
                    // Only success(Object) reacts: it refetches the list, so setData redraws the
                    // slots and resets the flags from the new server state, then shows a toast.
                    // success() and over() leave the dialog and flags unchanged.
                    Http.getInstance().doubleQianDao(new HttpLibResult<Object>() {
                        @Override
                        public void success(Object o) {
                            getQianDaoInfo();
                            ToastUtils.makeToast(getContext(), "\u7ffb\u500d\u6210\u529f~");
                        }

                        @Override
                        public void success() {

                        }

                        @Override
                        public void over() {

                        }
                    });
                }
            });
        } else if (!is_sign && !no_double) {
            // Same delayed pattern as the doubling branch, but calls makeQianDao. After success,
            // the refetch lets setData move the flags to whatever the server now reports.
            App.event().sleepEvent(500, new EventBuilder.Event() {
                @Override
                public void run() {
                    Http.getInstance().makeQianDao(new HttpLibResult<Object>() {
                        @Override
                        public void success(Object o) {
                            getQianDaoInfo();
                            ToastUtils.makeToast(getContext(), "\u7b7e\u5230\u6210\u529f~");
                        }

                        @Override
                        public void success() {

                        }

                        @Override
                        public void over() {

                        }
                    });
                }
            });
        } else if (is_sign && no_double) {
            // Reached only when both flags are true; setData sets that state together with
            // disabling qiandao_view.
            ToastUtils.makeToast(getContext(), "\u4eca\u65e5\u5df2\u7b7e\u5230");
        }

    }


    /**
     * Fetches the list, redraws it with setData, then posts a QianDaoDefault event on the default
     * EventBus so subscribers elsewhere can react. Nothing happens if only success() or over() is
     * called.
     */
    public void getQianDaoInfo() {
        Http.getInstance().getQianDaoList(new HttpLibResult<ArrayList<QianDaoBean>>() {
            @Override
            public void success(ArrayList<QianDaoBean> qianDaoBeans) {
                setData(qianDaoBeans);
                // Posted after setData, so when subscribers run, this dialog already shows the new
                // state and its flags are updated.
                EventBus.getDefault().post(new QianDaoDefault());
            }

            @Override
            public void success() {

            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Dialog from starting its back-key tracking,
        // so the matching key-up does not reach onBackPressed. Other keys get the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Expects at least seven entries in slot order and reads indexes 0 to 6 directly, so a shorter
     * list throws IndexOutOfBoundsException. getAward, getSign, getDoubleX and getIs_today must
     * return non-null strings, since equals is called on each. Fills each slot's award line, then
     * its status line and background, and finally sets the button and flags.
     */
    public void setData(ArrayList<QianDaoBean> qianDaoBeans) {

        QianDaoBean qianDaoBean_0 = qianDaoBeans.get(0);
        QianDaoBean qianDaoBean_1 = qianDaoBeans.get(1);
        QianDaoBean qianDaoBean_2 = qianDaoBeans.get(2);
        QianDaoBean qianDaoBean_3 = qianDaoBeans.get(3);
        QianDaoBean qianDaoBean_4 = qianDaoBeans.get(4);
        QianDaoBean qianDaoBean_5 = qianDaoBeans.get(5);
        QianDaoBean qianDaoBean_6 = qianDaoBeans.get(6);
        // An award of "0" or empty shows fallback text instead of an amount; any other value is
        // prefixed, so "50" becomes "+50". Slots 2 and 5 use a different fallback text from the
        // other five.
        if (qianDaoBean_0.getAward().equals("0") || qianDaoBean_0.getAward().equals("")) {
            text_1_1.setText("\u91d1\u5e01");
        } else {
            text_1_1.setText("+" + qianDaoBean_0.getAward());
        }
        if (qianDaoBean_1.getAward().equals("0") || qianDaoBean_1.getAward().equals("")) {
            text_2_1.setText("\u5b9d\u7bb1");
        } else {
            text_2_1.setText("+" + qianDaoBean_1.getAward());
        }
        if (qianDaoBean_2.getAward().equals("0") || qianDaoBean_2.getAward().equals("")) {
            text_3_1.setText("\u91d1\u5e01");
        } else {
            text_3_1.setText("+" + qianDaoBean_2.getAward());
        }
        if (qianDaoBean_3.getAward().equals("0") || qianDaoBean_3.getAward().equals("")) {
            text_4_1.setText("\u91d1\u5e01");
        } else {
            text_4_1.setText("+" + qianDaoBean_3.getAward());
        }
        if (qianDaoBean_4.getAward().equals("0") || qianDaoBean_4.getAward().equals("")) {
            text_5_1.setText("\u5b9d\u7bb1");
        } else {
            text_5_1.setText("+" + qianDaoBean_4.getAward());
        }
        if (qianDaoBean_5.getAward().equals("0") || qianDaoBean_5.getAward().equals("")) {
            text_6_1.setText("\u91d1\u5e01");
        } else {
            text_6_1.setText("+" + qianDaoBean_5.getAward());
        }
        if (qianDaoBean_6.getAward().equals("0") || qianDaoBean_6.getAward().equals("")) {
            text_7_1.setText("\u91d1\u5e01");
        } else {
            text_7_1.setText("+" + qianDaoBean_6.getAward());
        }

        // Status cases are tested in order. Signed, doubled and today gives one status text,
        // yellow_2 and background 0011. Signed, not doubled and today gives a second text with the
        // same colour and background. Anything else falls to the block below and ends with
        // background 0022.
        if (qianDaoBean_0.getDoubleX().equals("1") && qianDaoBean_0.getSign().equals("1") && qianDaoBean_0.getIs_today().equals("1")) {
            text_1_2.setText("\u5df2\u7b7e\u5230");
            root_view_1.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            //1-1
        } else if (!qianDaoBean_0.getDoubleX().equals("1") && qianDaoBean_0.getSign().equals("1") && qianDaoBean_0.getIs_today().equals("1")) {
            text_1_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_1.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //1-2
        } else {
            // If today is unsigned, the slot gets a today text in yellow_2. Other days get a label
            // starting with their position number, 1 for this slot, in yellow_1.
            if (qianDaoBean_0.getIs_today().equals("1")) {
                text_1_2.setText("\u4eca\u5929");
                text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_1_2.setText("1\u5929");
                text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            // Only non-today days can reach here signed, because the signed-today cases were taken
            // above. For such days the label is replaced by the doubled or not-doubled status
            // text, in yellow_1.
            if (qianDaoBean_0.getDoubleX().equals("1") && qianDaoBean_0.getSign().equals("1")) {
                text_1_2.setText("\u5df2\u7b7e\u5230");
                text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_0.getDoubleX().equals("1") && qianDaoBean_0.getSign().equals("1")) {
                text_1_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_1_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_1.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }


        // Slots 2 to 7 repeat the slot 1 rules with their own bean and views; the position number
        // in the day label changes with the slot.
        if (qianDaoBean_1.getDoubleX().equals("1") && qianDaoBean_1.getSign().equals("1") && qianDaoBean_1.getIs_today().equals("1")) {
            text_2_2.setText("\u5df2\u7b7e\u5230");
            text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_2.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //2-1
        } else if (!qianDaoBean_1.getDoubleX().equals("1") && qianDaoBean_1.getSign().equals("1") && qianDaoBean_1.getIs_today().equals("1")) {
            text_2_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_2.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //2-2
        } else {
            if (qianDaoBean_1.getIs_today().equals("1")) {
                text_2_2.setText("\u4eca\u5929");
                text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_2_2.setText("2\u5929");
                text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_1.getDoubleX().equals("1") && qianDaoBean_1.getSign().equals("1")) {
                text_2_2.setText("\u5df2\u7b7e\u5230");
                text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
                root_view_2.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            } else if (!qianDaoBean_1.getDoubleX().equals("1") && qianDaoBean_1.getSign().equals("1")) {
                text_2_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_2_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
                root_view_2.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            }
            root_view_2.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }


        //3
        if (qianDaoBean_2.getDoubleX().equals("1") && qianDaoBean_2.getSign().equals("1") && qianDaoBean_2.getIs_today().equals("1")) {
            text_3_2.setText("\u5df2\u7b7e\u5230");
            text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_3.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //3-1
        } else if (!qianDaoBean_2.getDoubleX().equals("1") && qianDaoBean_2.getSign().equals("1") && qianDaoBean_2.getIs_today().equals("1")) {
            text_3_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_3.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //3-2
        } else {
            if (qianDaoBean_2.getIs_today().equals("1")) {
                text_3_2.setText("\u4eca\u5929");
                text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_3_2.setText("3\u5929");
                text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_2.getDoubleX().equals("1") && qianDaoBean_2.getSign().equals("1")) {
                text_3_2.setText("\u5df2\u7b7e\u5230");
                text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_2.getDoubleX().equals("1") && qianDaoBean_2.getSign().equals("1")) {
                text_3_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_3_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_3.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }

        //4
        if (qianDaoBean_3.getDoubleX().equals("1") && qianDaoBean_3.getSign().equals("1") && qianDaoBean_3.getIs_today().equals("1")) {
            text_4_2.setText("\u5df2\u7b7e\u5230");
            text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_4.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //4-1
        } else if (!qianDaoBean_3.getDoubleX().equals("1") && qianDaoBean_3.getSign().equals("1") && qianDaoBean_3.getIs_today().equals("1")) {
            text_4_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_4.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //4-2
        } else {
            if (qianDaoBean_3.getIs_today().equals("1")) {
                text_4_2.setText("\u4eca\u5929");
                text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_4_2.setText("4\u5929");
                text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_3.getDoubleX().equals("1") && qianDaoBean_3.getSign().equals("1")) {
                text_4_2.setText("\u5df2\u7b7e\u5230");
                text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_3.getDoubleX().equals("1") && qianDaoBean_3.getSign().equals("1")) {
                text_4_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_4_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_4.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }


        //5
        if (qianDaoBean_4.getDoubleX().equals("1") && qianDaoBean_4.getSign().equals("1") && qianDaoBean_4.getIs_today().equals("1")) {
            text_5_2.setText("\u5df2\u7b7e\u5230");
            text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_5.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //5-1
        } else if (!qianDaoBean_4.getDoubleX().equals("1") && qianDaoBean_4.getSign().equals("1") && qianDaoBean_4.getIs_today().equals("1")) {
            text_5_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_5.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //5-2
        } else {
            if (qianDaoBean_4.getIs_today().equals("1")) {
                text_5_2.setText("\u4eca\u5929");
                text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_5_2.setText("5\u5929");
                text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_4.getDoubleX().equals("1") && qianDaoBean_4.getSign().equals("1")) {
                text_5_2.setText("\u5df2\u7b7e\u5230");
                text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_4.getDoubleX().equals("1") && qianDaoBean_4.getSign().equals("1")) {
                text_5_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_5_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_5.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }

        //6
        if (qianDaoBean_5.getDoubleX().equals("1") && qianDaoBean_5.getSign().equals("1") && qianDaoBean_5.getIs_today().equals("1")) {
            text_6_2.setText("\u5df2\u7b7e\u5230");
            text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_6.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //6-1
        } else if (!qianDaoBean_5.getDoubleX().equals("1") && qianDaoBean_5.getSign().equals("1") && qianDaoBean_5.getIs_today().equals("1")) {
            text_6_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_6.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //6-2
        } else {
            if (qianDaoBean_5.getIs_today().equals("1")) {
                text_6_2.setText("\u4eca\u5929");
                text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_6_2.setText("6\u5929");
                text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_5.getDoubleX().equals("1") && qianDaoBean_5.getSign().equals("1")) {
                text_6_2.setText("\u5df2\u7b7e\u5230");
                text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_5.getDoubleX().equals("1") && qianDaoBean_5.getSign().equals("1")) {
                text_6_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_6_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_6.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }

        //7
        if (qianDaoBean_6.getDoubleX().equals("1") && qianDaoBean_6.getSign().equals("1") && qianDaoBean_6.getIs_today().equals("1")) {
            text_7_2.setText("\u5df2\u7b7e\u5230");
            text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_7.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //7-1
        } else if (!qianDaoBean_6.getDoubleX().equals("1") && qianDaoBean_6.getSign().equals("1") && qianDaoBean_6.getIs_today().equals("1")) {
            text_7_2.setText("\u70b9\u51fb\u7ffb\u500d");
            text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            root_view_7.setBackgroundResource(R.drawable.circle_back_qiandao_0011);
            //7-2
        } else {
            if (qianDaoBean_6.getIs_today().equals("1")) {
                text_7_2.setText("\u4eca\u5929");
                text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_2));
            } else {
                text_7_2.setText("7\u5929");
                text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            if (qianDaoBean_6.getDoubleX().equals("1") && qianDaoBean_6.getSign().equals("1")) {
                text_7_2.setText("\u5df2\u7b7e\u5230");
                text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            } else if (!qianDaoBean_6.getDoubleX().equals("1") && qianDaoBean_6.getSign().equals("1")) {
                text_7_2.setText("\u70b9\u51fb\u7ffb\u500d");
                text_7_2.setTextColor(getContext().getResources().getColor(R.color.color_question_answer_yellow_1));
            }
            root_view_7.setBackgroundResource(R.drawable.circle_back_qiandao_0022);
        }
        // Button state follows today's sign-in and doubling status
        for (int i = 0; i < qianDaoBeans.size(); i++) {
            // Example: index 2 has is_today "1", sign "1" and doubleX "0". Slot 3 then gets the
            // not-doubled status text and background 0011, and this loop shows fanbei_btn with
            // flags true/false. The next tap plays a video whose close leads to doubleQianDao.
            QianDaoBean qianDaoBean = qianDaoBeans.get(i);
            String isToday = qianDaoBean.getIs_today();
            String isDouble = qianDaoBean.getDoubleX();
            String isSign = qianDaoBean.getSign();
            // The first two cases break on the today entry; the unsigned case does not, but later
            // entries change nothing unless another also has is_today "1". If no entry has it, the
            // button and both flags keep their previous values.
            if (isToday.equals("1") && isSign.equals("1") && !isDouble.equals("1")) {
                qiandao_view.setBackgroundResource(R.mipmap.fanbei_btn);
                is_sign = true;
                no_double = false;
                qiandao_view.setEnabled(true);
                break;
            } else if (isToday.equals("1") && isSign.equals("1") && isDouble.equals("1")) {
                qiandao_view.setBackgroundResource(R.mipmap.qiandao_success);
                is_sign = true;
                no_double = true;
                // Once today is signed and doubled, taps no longer reach the click listener, so no
                // further video can be started from this state.
                qiandao_view.setEnabled(false);
                break;
            } else if (isToday.equals("1") && !isSign.equals("1")) {
                // Not signed today: sign-in button, both flags false, so the next tap's video
                // close leads to makeQianDao.
                qiandao_view.setBackgroundResource(R.mipmap.qiandao_btn);
                is_sign = false;
                no_double = false;
                qiandao_view.setEnabled(true);
            }
        }

    }
}
