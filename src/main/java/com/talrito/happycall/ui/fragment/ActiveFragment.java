/*
 * Runs a reward screen with four parts: a scrolling strip of icon-and-text danmaku items, a
 * countdown to the next 19:00 or 22:00 session, a fixed four-cell sale grid, and a task list
 * loaded from the server. initView finds the views and prepares the danmaku view. initData then
 * fills the grid and starts two loops: a Handler message (what 1) that recalculates the countdown
 * every second, and a background thread that posts what 2 messages at random intervals, each
 * adding one danmaku item. Tapping a task either claims its reward or, depending on its type,
 * opens a video ad, a share, a quiz, the qiandao dialog or a wheel screen, and most paths reload
 * the list through getTaskData. The award total in all_awable is refreshed on start, when the
 * fragment is unhidden and on a QianDaoDefault event, and onDestroy stops both loops and releases
 * the danmaku view.
 */
package com.talrito.happycall.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.MyAppWidgetProvider;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBigActive;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.Gold;
import com.talrito.happycall.bean.QianDaoBean;
import com.talrito.happycall.bean.ShareModel;
import com.talrito.happycall.bean.Task;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.CallMeActivity;
import com.talrito.happycall.ui.activity.LuckyTurntableActivity;
import com.talrito.happycall.ui.activity.QuestionStartActivity;
import com.talrito.happycall.ui.activity.TimeSaleActivity;
import com.talrito.happycall.ui.cameraview.GoldAnimationView;
import com.talrito.happycall.ui.cameraview.MyCacheStuffer;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.dialog.StartLoadingAdDialog;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.view.RoundAngleImageView;
import com.talrito.happycall.wxapi.QianDaoDefault;
import com.talrito.happycall.wxapi.WeChat;
import com.solnolio.httplib.base.HttpLibResult;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself on EventBus in getLayout and unregisters in onDestroy, so qiandao
 * receives events only between those two calls.
 */
public class ActiveFragment extends BaseFragment {

    private RecyclerView list;

    private Adapter adapter;

    private RecyclerView time_list;

    private TimeListAdapter timeListAdapter;

    private SwipeRefreshLayout refresh_layout;

    private TextView all_awable;

    private FrameLayout ad_layout;

    private TextView time_sub_1, time_sub_2;

    /**
     * Shared by the background thread, which draws its sleep intervals from it, and by addImage on
     * the main thread, which picks icons and lines; java.util.Random is safe for concurrent use.
     */
    private Random random = new Random();

    /**
     * True while dm_layout is open; the dm_check handler collapses the strip when this is true,
     * expands it when false, and then flips the flag.
     */
    private boolean showDm = true;
    /**
     * Loop condition of the danmaku thread started in initData; onDestroy sets it to false so the
     * loop exits after its current sleep.
     */
    private boolean thread = true;
    private DanmakuView mDanmakuView;
    private RelativeLayout time_layout;
    private GoldAnimationView gold_animation_layout;
    private RelativeLayout gold_number_layout;
    private ImageView dm_check;
    private RelativeLayout dm_layout;

    @Override
    protected int getLayout() {
        // Registration happens when the layout id is requested, which is before the views exist,
        // so a QianDaoDefault event can reach qiandao from that point on.
        EventBus.getDefault().register(this);
        return R.layout.fragment_active;
    }

    @Override
    protected void initView() {
        time_list = findViewById(R.id.time_list);

        ad_layout = findViewById(R.id.ad_layout);

        list = findViewById(R.id.list);

        all_awable = findViewById(R.id.all_awable);

        time_sub_1 = findViewById(R.id.time_sub_1);

        time_sub_2 = findViewById(R.id.time_sub_2);

        refresh_layout = findViewById(R.id.refresh_layout);

        gold_animation_layout = findViewById(R.id.gold_animation_layout);

        time_layout = findViewById(R.id.time_layout);

        gold_number_layout = findViewById(R.id.gold_number_layout);

        dm_check = findViewById(R.id.dm_check);

        dm_layout = findViewById(R.id.dm_layout);

        // This must run before initData, because the thread started there posts what 2 messages,
        // and addImage then reads mContext, which initDanmuKu creates.
        initDanmuKu();
    }

    @Override
    protected void initData() {

        // With this flag set the time-sale entry is hidden, and jumpTaskInfoPage type "3" also
        // skips the loading-ad dialog.
        if (AppConfig.StaticData.isShowMainTabForYingYongBao) {
            time_layout.setVisibility(View.GONE);
        }

        timeListAdapter = new TimeListAdapter(R.layout.item_time_list_layout);
        time_list.setAdapter(timeListAdapter);
        // Four columns, so the four cells built below fill exactly one row.
        time_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        time_list.setFocusable(false);
        time_list.setHasFixedSize(true);
        time_list.setNestedScrollingEnabled(false);
        List<TimeListModel> items = new ArrayList<>();
        // Each cell is built by index from four parallel arrays, so every array must keep at least
        // four entries in matching order.
        for (int i = 0; i < 4; i++) {
            items.add(new TimeListModel(timeImg[i], timeNames[i], timeGolds[i], timeMGolds[i]));
        }
        timeListAdapter.setNewData(items);

        adapter = new Adapter(R.layout.item_task_list);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setFocusable(false);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);

        // Starts the countdown chain: the first what 1 message fires after 1 ms, and handleMessage
        // re-posts it every 1000 ms after that.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1);

        // Views may only be touched on the main thread, so this thread never touches them; it only
        // sends what 2 messages, and the handler adds each danmaku item on its own thread.
        new Thread() {
            @Override
            public void run() {
                while (thread) {
                    try {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        // nextInt(840) yields 0 to 839, so the pause is 520 to 1359 ms; for
                        // example a draw of 300 sleeps 820 ms. An interrupt only prints the trace,
                        // and the loop keeps going while thread is true.
                        sleep(random.nextInt(840) + 520);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();

        all_awable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppWidgetProvider myAppWidgetProvider = new MyAppWidgetProvider();
                myAppWidgetProvider.send(getActivity(), "100");
            }
        });
    }

    /**
     * Replaces the list with the server's current tasks and writes the total award into
     * all_awable; the empty success() and over() mean a failed request leaves the old list on
     * screen. The dialog argument does not change what happens.
     */
    final void getTaskData(boolean dialog) {
        Http.getInstance().getTaskList(new HttpLibResult<Task>() {

            @Override
            public void success() {

            }

            @Override
            public void success(Task task) {
                all_awable.setText("" + task.getAward());
                // setNewData swaps in the whole list, so a claimed task shows its finished button
                // only after this reload.
                adapter.setNewData(task.getList());
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    protected void setListener() {
        // The time_layout header and every grid cell both open the same TimeSaleActivity.
        time_layout.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), TimeSaleActivity.class));
        });
        timeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getContext(), TimeSaleActivity.class));
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The rule works on status and counter strings. Status "1" means done, and the tap
            // does nothing. If the current count equals the target and the target is not "0", the
            // reward is claimed. Anything else opens the task by type. Example: target "5",
            // current "5" claims; target "5", current "2" opens the task; target "0", current "0"
            // also opens it. The counts are compared as text, so "05" and "5" count as different.
            Task.ListBean obj = (Task.ListBean) adapter.getData().get(position);
            if (obj.getTask_status().equals("1")) return;
            if (obj.getTarget_num().equals(obj.getCurr_num())) {
                if (!obj.getTarget_num().equals("0")) {
                    Http.getInstance().taskOk(obj.getId(), new HttpLibResult<Gold>() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void success(Gold o) {
                            // After a successful claim, the coins fly toward the balance and the
                            // list reloads so the row switches to its finished button.
                            startGoldAnimation();
                            getTaskData(false);
                        }

                        @Override
                        public void over() {

                        }
                    });
                } else {
                    jumpTaskInfoPage(obj);
                }

            } else {
                jumpTaskInfoPage(obj);
            }

        });

        // Animates dm_layout between 120 dp and 0 over 200 ms. The icon is chosen from showDm
        // before the flag flips, so dm_check_on marks the collapsed state.
        dm_check.setOnClickListener(v -> {
            int start;
            int end;
            if (showDm) {
                dm_check.setBackgroundResource(R.mipmap.dm_check_on);
                start = Super.dp2px(120);
                end = 0;
            } else {
                dm_check.setBackgroundResource(R.mipmap.dm_check_off);
                end = Super.dp2px(120);
                start = 0;
            }
            showDm = !showDm;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(200);
            // Each frame writes the animated height into the layout params and sets them again,
            // which makes the view lay out at the new height.
            valueAnimator.addUpdateListener(animation -> {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = dm_layout.getLayoutParams();
                layoutParams.height = animatedValue;
                dm_layout.setLayoutParams(layoutParams);
            });
            valueAnimator.start();
        });
        refresh_layout.setOnRefreshListener(() -> {
            getTaskData(false);
            // The spinner is cleared at once and does not wait for getTaskData, so it does not
            // reflect whether the reload finished.
            refresh_layout.setRefreshing(false);
        });
    }


    private DanmakuContext mContext;
    /**
     * Given to setCacheStuffer together with MyCacheStuffer. prepareDrawing adds nothing, and
     * releaseResource drops the tag map so a released item no longer holds its content, bitmap and
     * colour.
     */
    private BaseCacheStuffer.Proxy mBackgroundCacheStuffer = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 释放弹幕 tag 中持有的资源（如 bitmap）
            danmaku.tag = null;
        }

    };

    private void initDanmuKu() {
        HashMap<Integer, Integer> maxLines = new HashMap<Integer, Integer>(16);
        maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行
        // Overlap prevention is turned on for scrolling and top-fixed items, so new items on a
        // busy strip go to a free line instead of drawing over others.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>(16);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = findViewById(R.id.dmView);

        mContext = DanmakuContext.create();
        // Duplicate merging is off, so two items with the same content both appear; scrolling and
        // text scale are both multiplied by 1.2.
        mContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new MyCacheStuffer(getActivity()), mBackgroundCacheStuffer)
                .setMaximumLines(maxLines)
                .preventOverlapping(overlappingEnablePair);
        // If the layout has no dmView, nothing is prepared, and addImage returns early because
        // mDanmakuView stays null.
        if (mDanmakuView != null) {

            // The parser yields an empty set, so the view starts blank and every item comes from
            // addImage.
            BaseDanmakuParser parser = getDefaultDanmakuParser();

            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback starts only from the prepared callback, which follows the prepare
                    // call below.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(parser, mContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * The four entries are identical, so the random index in addImage always yields the same
     * background colour string.
     */
    private String[] mContentColorBg = {"#0E1129", "#0E1129", "#0E1129", "#0E1129"};
    /**
     * Thirty icon resources; addImage decodes one chosen uniformly at random for each new item.
     */
    private int[] icons = new int[]{R.mipmap.dm_icon_1, R.mipmap.dm_icon_2, R.mipmap.dm_icon_3,
            R.mipmap.dm_icon_4, R.mipmap.dm_icon_5, R.mipmap.dm_icon_6, R.mipmap.dm_icon_7,
            R.mipmap.dm_icon_8, R.mipmap.dm_icon_9, R.mipmap.dm_icon_10, R.mipmap.dm_icon_11,
            R.mipmap.dm_icon_12, R.mipmap.dm_icon_13, R.mipmap.dm_icon_14, R.mipmap.dm_icon_15,
            R.mipmap.dm_icon_16, R.mipmap.dm_icon_17, R.mipmap.dm_icon_18, R.mipmap.dm_icon_19,
            R.mipmap.dm_icon_20, R.mipmap.dm_icon_21, R.mipmap.dm_icon_22, R.mipmap.dm_icon_23,
            R.mipmap.dm_icon_24, R.mipmap.dm_icon_25, R.mipmap.dm_icon_26, R.mipmap.dm_icon_27,
            R.mipmap.dm_icon_28, R.mipmap.dm_icon_29, R.mipmap.dm_icon_30};

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Both message kinds run there, which lets makeTIme and addImage touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    makeTIme();
                    // Each tick schedules the next one, so the countdown continues until onDestroy
                    // removes all messages.
                    Message nextTick = handler.obtainMessage(1);
                    handler.sendMessageDelayed(nextTick, 1000);
                    break;
                case 2:
                    addImage(null);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates one right-to-left scrolling item and returns early if the factory or the view is
     * missing, or if AppConfig.StaticData.danmu is null. A non-null but empty danmu list makes
     * nextInt(0) throw IllegalArgumentException. The view argument is never read.
     */
    public void addImage(View view) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // 设置彈幕里面的数据
        if (AppConfig.StaticData.danmu == null) return;
        Resources resources = Super.getContext().getResources();
        // A bitmap is decoded on every call, roughly once a second; the release proxy clears the
        // tag map that references it.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, icons[random.nextInt(icons.length)]);
        Map<String, Object> tag = new HashMap<>(16);
        tag.put("content", AppConfig.StaticData.danmu.get(random.nextInt(AppConfig.StaticData.danmu.size())));
        tag.put("bitmap", bitmap);
        int idx = new Random().nextInt(mContentColorBg.length);
        tag.put("color", mContentColorBg[idx]);
        // Content, icon bitmap and background colour travel in the tag map. text stays empty and
        // textSize 0. The Proxy above clears this tag when the item is released.
        danmaku.tag = tag;

        danmaku.textSize = 0;
        danmaku.padding = 10;
        danmaku.text = "";
        danmaku.priority = 1;
        danmaku.isLive = false;
        // Timing the item at the view's current time makes it enter right away instead of waiting
        // for a later timestamp.
        danmaku.setTime(mDanmakuView.getCurrentTime());
        danmaku.textColor = Color.parseColor("#CACDE8");
        danmaku.textShadowColor = Color.TRANSPARENT;
        mDanmakuView.addDanmaku(danmaku);
    }


    /**
     * Static and stateless, so it can serve any DanmakuView that should start with no preloaded
     * items.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Routes by the task's type string: "1" and "4" play a video ad and report on close, "2"
     * claims the task and shares a link, "3" opens the quiz, "5" opens the qiandao dialog, and "6"
     * opens the wheel after a loading-ad dialog. Any other type does nothing.
     */
    private void jumpTaskInfoPage(Task.ListBean data) {
        switch (data.getType()) {
            case "1":
                TopOnVideo.getInstance(getActivity(), new TopOnVideo.VideoCallBack() {
                    @Override
                    public void show() {

                    }

                    @Override
                    public void close() {
                        // The report is sent only when the ad is closed; on this path, show() does
                        // nothing.
                        Http.getInstance().reportVideo(AppConfig.ClickReport.TASK_OVER, new HttpLibResult<Gold>() {
                            @Override
                            public void success() {
                                getTaskData(true);
                                // Uses the row captured before the reload, so the -1 counts the
                                // video just watched. Example: target 5, current 2 gives 5 - 2 - 1
                                // = 2 still to go. Counts that are not numeric make parseInt throw
                                // NumberFormatException.
                                ToastUtils.makeToastVideoSuccess(Super.getContext(), "还差" +
                                        (Integer.parseInt(data.getTarget_num()) - Integer.parseInt(data.getCurr_num()) - 1) +
                                        "条领取奖励");
                            }

                            @Override
                            public void success(Gold o) {

                            }

                            @Override
                            public void over() {
                                // over() also reloads, so the list is refreshed whether or not the
                                // report succeeds.
                                getTaskData(false);

                            }
                        });
                    }
                }).show(getActivity());
                break;
            case "2":
                // The two requests start together: the share link is fetched without waiting for
                // taskOk, and taskOk's over() reloads the list whatever the claim's outcome.
                Http.getInstance().taskOk("" + data.getId(), new HttpLibResult<Gold>() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Gold o) {
                    }

                    @Override
                    public void over() {
                        getTaskData(false);
                    }
                });


                Http.getInstance().getShareUrl(new HttpLibResult<ShareModel>() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(ShareModel o) {
                        String url = o.getLink();
                        // Prefixing with "" turns a null content into the text "null" rather than
                        // passing null.
                        WeChat.getInstance().shareToChat(url, o.getTitle(), "" + o.getContent());
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
            case "4":
                TopOnVideo.getInstance(getActivity(), new TopOnVideo.VideoCallBack() {
                    @Override
                    public void show() {

                    }

                    @Override
                    public void close() {
                        // Both success variants do the same three steps, so the flow is the same
                        // whether or not the server sends a Gold body.
                        Http.getInstance().reportVideo(AppConfig.ClickReport.TASK_STRATEGY, new HttpLibResult<Gold>() {
                            @Override
                            public void success() {
                                startActivity(new Intent(getActivity(), CallMeActivity.class));
                                ToastUtils.makeToast(Super.getContext(), "任务完成");
                                getTaskData(false);
                            }

                            @Override
                            public void success(Gold o) {
                                startActivity(new Intent(getActivity(), CallMeActivity.class));
                                ToastUtils.makeToast(Super.getContext(), "任务完成");
                                getTaskData(false);
                            }

                            @Override
                            public void over() {
                            }
                        });
                    }
                }).show(getActivity());

                break;
            case "3":

                // With this flag set, the quiz opens directly instead of after the loading-ad
                // dialog.
                if (AppConfig.StaticData.isShowMainTabForYingYongBao) {
                    startActivity(new Intent(getActivity(), QuestionStartActivity.class));
                } else {
                    new StartLoadingAdDialog(getContext(), o -> {
                        startActivity(new Intent(getActivity(), QuestionStartActivity.class));
                    }).show();
                }
                break;

            case "5":
                getQianDaoInfo();
                break;
            case "6":
                new StartLoadingAdDialog(getContext(), o -> {
                    startActivity(new Intent(getContext(), LuckyTurntableActivity.class));
                }).show();
                break;

        }
    }

    /**
     * Loads qiandao entries and shows them in a dialog. When the dialog reports "close", an
     * interstitial ad may follow: nextInt(100) gives 0 to 99, so a randomNumber of 30 shows it for
     * 31 of the 100 values.
     */
    public void getQianDaoInfo() {
        Http.getInstance().getQianDaoList(new HttpLibResult<ArrayList<QianDaoBean>>() {
            @Override
            public void success() {

            }

            @Override
            public void success(ArrayList<QianDaoBean> o) {
                QianDaoDialog qianDaoDialog = new QianDaoDialog(getActivity(), result -> {
                    if (result.toString().equals("close")) {
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    }

                });
                qianDaoDialog.show();
                qianDaoDialog.setData(o);
            }

            @Override
            public void over() {

            }
        });
    }

    /**
     * Time-of-day references for makeTIme; parsed alone, they fall on the epoch date and are
     * compared only with a time-of-day that was parsed the same way.
     */
    String dateStr_19 = "19:00:00";

    String dateStr_22 = "22:00:00";

    // 播放金币飞向余额区域的动画
    final void startGoldAnimation() {
        // Sends 32 coin images of size 80, without scaling, toward the top-left corner of
        // gold_number_layout; getX and getY are relative to that view's parent. The callbacks do
        // nothing.
        GoldAnimationView.AnimationBuilder builder = new GoldAnimationView.AnimationBuilder();
        builder.objNumber = 32;
        builder.objSourceId = R.mipmap.animation_gold;
        builder.size = 80;
        builder.scale = false;
        builder.pointEnd = new PointF(gold_number_layout.getX(), gold_number_layout.getY());
        gold_animation_layout.start(builder, new GoldAnimationView.AnimationCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void over() {
            }
        });
    }


    /**
     * Picks the session and its countdown. Up to 19:00:00 it counts to 19:00 today, up to 22:00:00
     * it counts to 22:00, and after that daojishi_002 counts to 19:00 the next day. Absolute
     * milliseconds give the gap, and the time-only Dates choose the branch.
     */
    public void makeTIme() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dataStrYMs = simpleDateFormat.format(new Date());
        String dateTime_19 = dataStrYMs + " " + "19:00:00";

        String dateTime_22 = dataStrYMs + " " + "22:00:00";
        try {
            //返回值类型呢是date类型***

            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime_19);
            Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime_22);
            //Date类自带转化成毫秒的方法***
            long m1 = date1.getTime();
            long m2 = date2.getTime();

            long m3 = System.currentTimeMillis();

            Date time19 = new SimpleDateFormat("HH:mm:ss").parse(dateStr_19);
            Date time22 = new SimpleDateFormat("HH:mm:ss").parse(dateStr_22);

            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            // Formatting and re-parsing now with "HH:mm:ss" drops the date and milliseconds, so
            // the comparisons below see only the time of day.
            Date now = df.parse(df.format(new Date()));

            // The boundaries are inclusive: exactly 19:00:00 still counts as the 19:00 session and
            // exactly 22:00:00 as the 22:00 session, each showing 00:00:00.
            if (now.compareTo(time19) <= 0) {
                String daojishi_19 = daojishi(m3, m1);
                time_sub_1.setText("19:00场");
                time_sub_2.setText("距开始：" + daojishi_19);
            } else if ((now.compareTo(time19) > 0) && now.compareTo(time22) <= 0) {
                String daojishi_22 = daojishi(m3, m2);
                time_sub_1.setText("22:00场");
                time_sub_2.setText("距开始：" + daojishi_22);
            } else {
                String daojishi_19 = daojishi_002(m3, m1);
                time_sub_1.setText("19:00场");
                time_sub_2.setText("距开始：" + daojishi_19);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 距次日同一时刻的倒计时，格式 时:分:秒
     */
    public String daojishi_002(long beginTime, long endTime) {
        String date = "";
        // Adding one day turns the past 19:00 of today into the next 19:00. Example: at 23:30 the
        // raw gap is -16,200,000 ms, plus 86,400,000 gives 70,200,000 ms, which is 19 h 30 min, so
        // the result is "19:30:00".
        long diff = endTime - beginTime + 24 * 60 * 60 * 1000;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000) - day * 24;
        long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
        long s = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        // "#00" pads each field to at least two digits, so 5 becomes "05".
        DecimalFormat df = new DecimalFormat("#00");
        String str_hour = df.format(hour);
        String str_min = df.format(min);
        String str_s = df.format(s);
        int int_hour = Integer.valueOf(str_hour);
        int int_min = Integer.valueOf(str_min);
        int int_s = Integer.valueOf(str_s);
        String dfs_hour = df.format(int_hour);
        String dfs_min = df.format(int_min);
        String dfs_s = df.format(int_s);
        date = dfs_hour + ":" + dfs_min + ":" + dfs_s;
        return date;
    }

    /**
     * 获取两个时间点之间的间隔;
     *
     * @param beginTime 开始时间（毫秒）
     * @param endTime   结束时间（毫秒）
     * @return 时:分:秒 格式的间隔
     */
    public String daojishi(long beginTime, long endTime) {
        String date = "";
        // Integer division rounds down to whole seconds, and whole days are not shown. Example:
        // from 17:45:10 to 19:00:00 the gap is 4,490,000 ms, which gives hour 1, min 14, s 50, so
        // the result is "01:14:50". A negative gap gives negative fields.
        long diff = endTime - beginTime;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000) - day * 24;
        long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
        long s = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        DecimalFormat df = new DecimalFormat("#00");
        String str_hour = df.format(hour);
        String str_min = df.format(min);
        String str_s = df.format(s);
        date = str_hour + ":" + str_min + ":" + str_s;
        return date;
    }

    /**
     * TimeListAdapter.convert chooses the image by position from the huodong resources, so these
     * ids are stored in the model but not drawn.
     */
    private int[] timeImg = new int[]{
            R.mipmap.dialog_gold,
            R.mipmap.dialog_gold,
            R.mipmap.dialog_gold,
            R.mipmap.dialog_gold,
    };

    private String[] timeNames = new String[]{"英雄高渐离",
            "韩信白龙吟",
            "英雄碎片",
            "李白范海辛"
    };

    private String[] timeGolds = new String[]{"1金币",
            "1金币",
            "1金币",
            "1金币"
    };
    /**
     * Shown in gray with a strike-through line by TimeListAdapter, as the crossed-out comparison
     * value next to the gold price.
     */
    private String[] timeMGolds = new String[]{"999999金币",
            "9999.00",
            "9999.00",
            "29999金币"
    };

    /**
     * Plain holder for one sale-grid cell; it is filled once in initData and never changed
     * afterwards.
     */
    private static class TimeListModel {
        private int img;
        private String name;
        private String gold;
        private String m_gold;

        public TimeListModel(int img, String name, String gold, String m_gold) {
            this.img = img;
            this.name = name;
            this.gold = gold;
            this.m_gold = m_gold;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getM_gold() {
            return m_gold;
        }

        public void setM_gold(String m_gold) {
            this.m_gold = m_gold;
        }
    }

    /**
     * Binds a sale-grid cell. Image resources exist only for positions 0 to 3, so a cell at any
     * later position would keep whatever image its recycled view held.
     */
    private static class TimeListAdapter extends BaseQuickAdapter<TimeListModel, BaseViewHolder> {

        public TimeListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TimeListModel item) {

            ImageView img = helper.getView(R.id.img);
            TextView name = helper.getView(R.id.name);
            TextView gold = helper.getView(R.id.gold);
            TextView mGold = helper.getView(R.id.m_gold);

            name.setText(item.getName());
            gold.setText(item.getGold());
            mGold.setText(item.getM_gold());
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing stay on after this line.
            mGold.getPaint().setColor(mContext.getResources().getColor(R.color.sale_gray_view));
            mGold.getPaint().setAntiAlias(true);
            mGold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            int position = helper.getLayoutPosition();

            if (position == 0) {
                img.setImageResource(R.mipmap.huodong_001);
            } else if (position == 1) {
                img.setImageResource(R.mipmap.huodong_002);
            } else if (position == 2) {
                img.setImageResource(R.mipmap.huodong_003);
            } else if (position == 3) {
                img.setImageResource(R.mipmap.huodong_004);
            }

        }
    }

    /**
     * Binds one task row from the server's Task.ListBean. The title, progress and button state all
     * come from string fields compared as text.
     */
    private static class Adapter extends BaseQuickAdapter<Task.ListBean, BaseViewHolder> {

        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, Task.ListBean item) {
            RoundAngleImageView img = helper.getView(R.id.img);
            ImageView task_btn = helper.getView(R.id.task_btn);
            TextView name = helper.getView(R.id.task_name);
            TextView task_tips = helper.getView(R.id.task_tips);
            TextView task_gold = helper.getView(R.id.task_gold);

            Glide.with(mContext).load(item.getIcon()).into(img);

            // Types "1", "5" and "6" add a progress suffix, for example "(2/5)" when the current
            // count is 2 and the target is 5; other types show the title alone.
            if (item.getType().equals("1") || item.getType().equals("5") || item.getType().equals("6")) {
                name.setText(item.getTitle() + "(" + item.getCurr_num() + "/" + item.getTarget_num() + ")");
            } else {
                name.setText(item.getTitle());
            }
            // Status "1" shows the finished button; any other value, including an unexpected one,
            // shows the collect button.
            if (item.getTask_status().equals("1")) {

                task_btn.setImageResource(R.mipmap.task_over_btn);
            } else {
                task_btn.setImageResource(R.mipmap.list_data_item_get_gold_btn);
            }
            task_tips.setText(item.getDesc());
            task_gold.setText("+" + item.getShow_award());
        }
    }

    /**
     * Runs each time the fragment becomes visible. It may show an interstitial ad (nextInt(100) <=
     * 50 holds for 51 of the 100 values), refreshes the award, shows the large ad in ad_layout and
     * reloads the tasks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (AppConfig.Obj.random.nextInt(100) <= 50) {
                TopOnInsertAd.getInstance(getContext()).show(getActivity());
            }
            Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
                @Override
                public void success() {

                }

                @Override
                public void success(VideoState o) {
                    all_awable.setText("" + o.getAward());
                }

                @Override
                public void over() {

                }
            });
            DialogAdBigActive.getInstance().show(ad_layout);
            getTaskData(false);
            // Each activi flag defaults to "0" when missing, which leaves it untouched; any other
            // stored value, such as "2", is rewritten as "1".
            String child0_01 = SPUtil.getString("activi_001", "0");
            String child0_02 = SPUtil.getString("activi_002", "0");
            String child0_03 = SPUtil.getString("activi_003", "0");
            String child0_04 = SPUtil.getString("activi_004", "0");
            switch (child0_01) {
                case "0":
                    break;
                default:
                    SPUtil.put("activi_001", "1");
                    break;
            }
            switch (child0_02) {
                case "0":
                    break;
                default:
                    SPUtil.put("activi_002", "1");
                    break;
            }
            switch (child0_03) {
                case "0":
                    break;
                default:
                    SPUtil.put("activi_003", "1");
                    break;
            }
            switch (child0_04) {
                case "0":
                    break;
                default:
                    SPUtil.put("activi_004", "1");
                    break;
            }
        }
    }

    /**
     * Repeats the award refresh, task reload and activi flag rewrite from onHiddenChanged, but
     * shows no ads.
     */
    @Override
    public void onStart() {
        super.onStart();
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {
            }

            @Override
            public void success(VideoState o) {
                all_awable.setText("" + o.getAward());
            }

            @Override
            public void over() {
            }
        });
        getTaskData(false);
        String child0_01 = SPUtil.getString("activi_001", "0");
        String child0_02 = SPUtil.getString("activi_002", "0");
        String child0_03 = SPUtil.getString("activi_003", "0");
        String child0_04 = SPUtil.getString("activi_004", "0");
        switch (child0_01) {
            case "0":
                break;
            default:
                SPUtil.put("activi_001", "1");
                break;
        }
        switch (child0_02) {
            case "0":
                break;
            default:
                SPUtil.put("activi_002", "1");
                break;
        }
        switch (child0_03) {
            case "0":
                break;
            default:
                SPUtil.put("activi_003", "1");
                break;
        }
        switch (child0_04) {
            case "0":
                break;
            default:
                SPUtil.put("activi_004", "1");
                break;
        }
    }

    /**
     * Delivered on the main thread, so the success callback can write all_awable straight after
     * refetching the award.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qiandao(QianDaoDefault qianDaoDefault) {
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {

            }

            @Override
            public void success(VideoState o) {
                all_awable.setText("" + o.getAward());
                Log.i("obj.getAward()active", "success: =====" + o.getAward());
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ends the danmaku loop and the countdown ticks, and lets the danmaku view go.
        thread = false;
        // A null token removes every pending message and callback, which ends the countdown chain
        // and drops any queued what 2 messages.
        handler.removeCallbacksAndMessages(null);
        if (mDanmakuView != null) {
            // Nulling the field after release makes addImage return early if one more what 2
            // message still arrives.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
