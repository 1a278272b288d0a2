/*
 * Flash-sale screen that counts down to today's 19:00 and 22:00 sessions and lists four sale
 * items. Each item's calendar-reminder state is kept in SPUtil under the keys activi_001 to
 * activi_004. A main-thread Handler drives the updates: message 1 re-renders the countdown
 * (makeTIme), the session highlight (initTopView) and the list (initList), then reposts itself
 * every second, while message 999 shows an interstitial once. Clicking an item checks calendar
 * permissions, advances the item's stored state and rebuilds the list from storage.
 */
package com.talrito.happycall.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.happycall.R;
import com.talrito.happycall.adapter.TimeSaleDataAdapter;
import com.talrito.happycall.adutils.DialogAdBigTimer;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.SaleBean;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeSaleActivity extends BaseActivity {

    /**
     * Handler message code for the one-shot interstitial. It must differ from 1, the countdown
     * tick code.
     */
    private final int showInsertAd = 999;
    RelativeLayout back;
    RecyclerView list;
    ImageView img_top_001;
    ImageView img_top_002;
    ImageView img_top_003;
    TextView text_top_001;
    TextView text_top_002;
    TextView text_top_003;
    TextView daojishi_text;
    FrameLayout ad_layout;
    /**
     * Session start times as time-of-day strings, parsed with HH:mm:ss in initTopView and
     * makeTIme.
     */
    String dateStr_19 = "19:00:00";
    String dateStr_22 = "22:00:00";
    /**
     * A single list instance that is reused: initList clears and refills this same object, which
     * is also the adapter's data.
     */
    public ArrayList<SaleBean> bean_list = new ArrayList<SaleBean>();
    TimeSaleDataAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_time_sale;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back_001);
        list = findViewById(R.id.list);
        img_top_001 = findViewById(R.id.img_top_001);
        img_top_002 = findViewById(R.id.img_top_002);
        img_top_003 = findViewById(R.id.img_top_003);
        text_top_001 = findViewById(R.id.text_top_001);
        text_top_002 = findViewById(R.id.text_top_002);
        text_top_003 = findViewById(R.id.text_top_003);
        daojishi_text = findViewById(R.id.daojishi_text);
        ad_layout = findViewById(R.id.ad_layout);
        //倒计时
        makeTIme();
        // Starts the once-per-second tick loop almost at once; each tick posts the next one.
        Message msg = mainHandler.obtainMessage(1);
        mainHandler.sendMessageDelayed(msg, 1);
        DialogAdBigTimer.getInstance().show(ad_layout);
    }

    @Override
    protected void initData() {
        initTopView();
        initList();
        // The interstitial waits 500 ms. It is posted as its own message so onDestroy can cancel
        // it.
        mainHandler.sendEmptyMessageDelayed(showInsertAd, 500);

        adapter = new TimeSaleDataAdapter(R.layout.item_sale_data_layout, bean_list);
        list.setAdapter(adapter);
        adapter.setNewData(bean_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // tag is the clicked item's position, used both to index bean_list and to build its
        // storage key.
        adapter.setOnclickSelf(new TimeSaleDataAdapter.OnclickSelf() {
            @Override
            public void selfMthod(int tag) {
                // Only one permission is requested per click, READ before WRITE. The item state is
                // touched only on a click where both are already granted.
                if (ContextCompat.checkSelfPermission(TimeSaleActivity.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TimeSaleActivity.this, new String[]{Manifest.permission.READ_CALENDAR}, 1001);
                } else if (ContextCompat.checkSelfPermission(TimeSaleActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TimeSaleActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1002);
                } else {
                    //有这个权限时的处理
                    SaleBean bean = bean_list.get(tag);
                    // Maps position to key: tag 0 gives activi_001 and tag 3 gives activi_004. The
                    // concatenation only yields this pattern while tag stays below 9.
                    String tab = "activi_00" + String.valueOf(tag + 1);
                    String state = SPUtil.getString(tab, "0");
                    // The stored state is a string. 0 means not yet added and is also the default
                    // when the key is absent; 1 means added; 2 is moved to 3 below; any other
                    // value only triggers the rebuild.
                    if (state.equals("0")) {
                        // Adds the calendar event through the adapter, then records 1, so a second
                        // click only shows the already-on toast.
                        adapter.addEvent(bean);
                        SPUtil.put(tab, "1");
                        ToastUtils.makeToast(TimeSaleActivity.this, "已成功添加日历～");
                    } else if (state.equals("1")) {
                        ToastUtils.makeToast(TimeSaleActivity.this, "已开启～");
                    } else if (state.equals("2")) {
                        try {
                            showLoading();
                            SPUtil.put(tab, "3");
                            closeLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Rebuilds every item from storage so the new state shows without waiting for
                    // the next tick.
                    initList();
                }
            }
        });
    }


    /**
     * Bound to the main looper, so the text and list updates below run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Tick: refresh the countdown text, the session highlight and the list, then
                // schedule the next tick 1000 ms later. The loop stops only when onDestroy removes
                // message 1.
                case 1:
                    makeTIme();
                    initTopView();
                    initList();
                    Message nextTick = mainHandler.obtainMessage(1);
                    mainHandler.sendMessageDelayed(nextTick, 1000);
                    break;
                case showInsertAd:
                    TopOnInsertAd.getInstance(TimeSaleActivity.this).show(TimeSaleActivity.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void initTopView() {
        try {
            // Both session times and the current time are parsed from HH:mm:ss alone. They
            // therefore share the same base date, and compareTo compares only time of day, to the
            // second.
            Date time19 = new SimpleDateFormat("HH:mm:ss").parse(dateStr_19);
            Date time22 = new SimpleDateFormat("HH:mm:ss").parse(dateStr_22);
            // 现在时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date time = sdf.parse(sdf.format(new Date()));
            // Three bands: up to and including 19:00:00 highlights the first session, after that
            // through 22:00:00 the second, and anything later the third. Image visibility and text
            // colour switch together.
            if (time.compareTo(time19) <= 0) {
                //正在倒计时   这个时间相对于  19 点
                img_top_001.setVisibility(View.VISIBLE);
                img_top_002.setVisibility(View.INVISIBLE);
                img_top_003.setVisibility(View.INVISIBLE);

                text_top_001.setTextColor(getResources().getColor(R.color.timer_color));
                text_top_002.setTextColor(getResources().getColor(R.color.timer_color_2));
                text_top_003.setTextColor(getResources().getColor(R.color.timer_color_2));

                if (time.compareTo(time19) == 0) {
                    initList();
                }
            } else if (time.compareTo(time19) > 0 && time.compareTo(time22) <= 0) {
                //正在倒计时   这个时间相对于  22 点
                img_top_001.setVisibility(View.INVISIBLE);
                img_top_002.setVisibility(View.VISIBLE);
                img_top_003.setVisibility(View.INVISIBLE);

                text_top_001.setTextColor(getResources().getColor(R.color.timer_color_2));
                text_top_002.setTextColor(getResources().getColor(R.color.timer_color));
                text_top_003.setTextColor(getResources().getColor(R.color.timer_color_2));

                if (time.compareTo(time22) == 0) {
                    initList();
                }
            } else {
                //22 点之后
                img_top_001.setVisibility(View.INVISIBLE);
                img_top_002.setVisibility(View.INVISIBLE);
                img_top_003.setVisibility(View.VISIBLE);

                text_top_001.setTextColor(getResources().getColor(R.color.timer_color_2));
                text_top_002.setTextColor(getResources().getColor(R.color.timer_color_2));
                text_top_003.setTextColor(getResources().getColor(R.color.timer_color));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the gap endTime - startTime in milliseconds as HH:mm:ss. For example, 7,503,000 ms
     * gives hours 2, mins 125 - 120 = 5 and sec 7503 - 7200 - 300 = 3, so the result is 02:05:03.
     * Whole days are subtracted out and not shown.
     */
    public String daojishi(long startTime, long endTime) {
        //传入的是 结束时间戳 - 现在的时间戳   得出的就是 多长时间结束
        long time = endTime - startTime;
        // Integer division truncates toward zero. A small negative gap such as -500 ms, which
        // makeTIme passes during the 19:00:00 second once 19:00 has begun, therefore yields
        // 00:00:00.
        long days = time / (1000 * 60 * 60 * 24);
        long hours = time / (60 * 60 * 1000) - days * 24;
        long mins = time / (60 * 1000) - days * 24 * 60 - hours * 60;
        long sec = time / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - 60 * mins;
        // #00 pads each part to at least two digits, so 5 prints as 05.
        DecimalFormat df = new DecimalFormat("#00");
        return df.format(hours) + ":" + df.format(mins) + ":" + df.format(sec);
    }

    /**
     * Same formatting as daojishi, but shifted by one day to count toward a time that has already
     * passed today. For example, at 23:00 with endTime set to today's 19:00, -4 h + 24 h = 20 h,
     * giving 20:00:00 until tomorrow's 19:00.
     */
    public String daojishi_002(long startTime, long endTime) {
        //结束时间已过，倒计时到次日同一时间点
        long time = endTime - startTime + 24 * 60 * 60 * 1000L;
        long days = time / (1000 * 60 * 60 * 24);
        long hours = time / (60 * 60 * 1000) - days * 24;
        long mins = time / (60 * 1000) - days * 24 * 60 - hours * 60;
        long sec = time / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - 60 * mins;

        DecimalFormat df = new DecimalFormat("#00");

        return df.format(hours) + ":" + df.format(mins) + ":" + df.format(sec);
    }

    /**
     * Writes the countdown text. ts and ts2 are today's 19:00 and 22:00 as epoch milliseconds in
     * the default time zone.
     */
    public void makeTIme() {
        //今天的日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
        String format = sdf.format(new Date());
        //今天 19：00：00
        String time19Str = format + " 19:00:00";
        //今天 22：00：00
        String eventDate = format + " 22:00:00";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time19Str);
            Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventDate);
            long ts = date.getTime();  //  记录今天 19：00：00 时间戳
            long ts2 = date2.getTime();  //  记录今天 22：00：00 时间戳
            long nowTime = System.currentTimeMillis();  // 记录现在的时间戳

            Date f_time = new SimpleDateFormat("HH:mm:ss").parse(dateStr_19);
            Date e_time = new SimpleDateFormat("HH:mm:ss").parse(dateStr_22);
            // 现在时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
            Date time = sdf3.parse(sdf3.format(new Date()));

            // Uses the same bands as initTopView. Up to 19:00:00 it counts to today's 19:00,
            // through 22:00:00 to today's 22:00, and after that to tomorrow's 19:00 by passing
            // today's 19:00 timestamp to daojishi_002.
            if (time.compareTo(f_time) <= 0) {
                //正在倒计时   这个时间相对于  19 点
                daojishi_text.setText("距离本场开始：" + daojishi(nowTime, ts));
            } else if (time.compareTo(f_time) > 0 && time.compareTo(e_time) <= 0) {
                //正在倒计时   这个时间相对于  22 点
                daojishi_text.setText("距离本场开始：" + daojishi(nowTime, ts2));
            } else {
                //正在倒计时   这个时间相对于次日 19 点
                daojishi_text.setText("距离本场开始：" + daojishi_002(nowTime, ts));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both codes stops the self-reposting tick and any pending ad, which would
        // otherwise keep running against a finished activity.
        mainHandler.removeMessages(1);
        mainHandler.removeMessages(showInsertAd);
        DialogAdBigTimer.getInstance().close();
    }

    public void initList() {
        // Clearing first keeps the list at exactly four items however often this runs; the tick
        // calls it every second.
        bean_list.clear();
        Log.i("刷新列表～", "initList: 刷新列表～");
        String active_001 = SPUtil.getString("activi_001", "0");
        String active_002 = SPUtil.getString("activi_002", "0");
        String active_003 = SPUtil.getString("activi_003", "0");
        String active_004 = SPUtil.getString("activi_004", "0");

        // Each bean's tab_open carries its stored state so the adapter can render it. The keys
        // match those written in the click handler.
        String tab1 = SPUtil.getString("activi_001", "0");
        String tab2 = SPUtil.getString("activi_002", "0");
        String tab3 = SPUtil.getString("activi_003", "0");
        String tab4 = SPUtil.getString("activi_004", "0");

        SaleBean bean_001 = new SaleBean();
        bean_001.setIcom(R.mipmap.active_page_icon);
        bean_001.setTitle_1("英雄高渐离");
        bean_001.setTitle_2("1金币");
        bean_001.setTitle_3("999999金币");
        bean_001.setTab_open(tab1);


        SaleBean bean_002 = new SaleBean();
        bean_002.setIcom(R.mipmap.active_page_icon);
        bean_002.setTitle_1("韩信白龙吟");
        bean_002.setTitle_2("1金币");
        bean_002.setTitle_3("9999.00");
        bean_002.setTab_open(tab2);
        SaleBean bean_003 = new SaleBean();
        bean_003.setIcom(R.mipmap.active_page_icon);
        bean_003.setTitle_1("英雄碎片");
        bean_003.setTitle_2("1金币");
        bean_003.setTitle_3("9999.00");
        bean_003.setTab_open(tab3);
        SaleBean bean_004 = new SaleBean();
        bean_004.setIcom(R.mipmap.active_page_icon);
        bean_004.setTitle_1("李白范海辛");
        bean_004.setTitle_2("1金币");
        bean_004.setTitle_3("29999金币");
        bean_004.setTab_open(tab4);

        bean_list.add(bean_001);
        bean_list.add(bean_002);
        bean_list.add(bean_003);
        bean_list.add(bean_004);
        // adapter is still null when initData calls this before creating it. bean_list is refilled
        // either way and handed to the adapter once it exists.
        if (adapter != null){
            adapter.setNewData(bean_list);
        }
    }
}
