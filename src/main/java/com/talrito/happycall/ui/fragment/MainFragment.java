/*
 * Home screen that shows one pager tab per main type and a scrolling text ticker above it.
 * initData asks the host MainActivity for the type list and starts a background thread.
 * resetTypeTab receives TypeList events over EventBus while the fragment is started; it builds the
 * pages and tabs, then stores the TypeList, and that stored value lets the ticker begin. Every
 * three seconds the thread hands a random entry from AppConfig.StaticData.danmu to a main-looper
 * Handler, which adds a TextView to tips_flipper and slides it leftwards until onDestroy
 * interrupts the thread.
 */
package com.talrito.happycall.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.EventUpDateListData;
import com.talrito.happycall.bean.TypeList;
import com.talrito.happycall.ui.activity.MainActivity;
import com.talrito.happycall.ui.activity.SearchingActivity;
import com.talrito.happycall.utils.Super;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainFragment extends BaseFragment {

    private TabLayout title_tab;
    private ViewPager list_page;
    private EditText search;
    private List<String> titles;
    private List<Fragment> fragments;
    private ContentPagerAdapter contentAdapter;
    private FrameLayout tips_flipper;
    /**
     * Stays null until the first TypeList event arrives; the ticker thread reads it only as a
     * start signal.
     */
    private TypeList typeList;
    private Random random = new Random();


    /**
     * Created once in initData; the null check there keeps a repeated initData call from starting
     * a second ticker.
     */
    private Thread animationThread;

    @Override
    protected void initView() {
        title_tab = findViewById(R.id.title_tab);
        list_page = findViewById(R.id.list_page);
        search = findViewById(R.id.search);
        tips_flipper = findViewById(R.id.tips_flipper);
    }

    @Override
    protected void initData() {
        // The cast assumes the host is MainActivity; the null check skips the request while the
        // fragment has no activity.
        if (getActivity()!=null) {
            ( (MainActivity) getActivity()).getTypeList();
        }


        if (animationThread == null) {
            animationThread = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(3000);
                            // Ticks before the first TypeList arrives are skipped, so no text
                            // appears until resetTypeTab has run.
                            if (typeList == null) continue;
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = AppConfig.StaticData.danmu.get(random.nextInt(AppConfig.StaticData.danmu.size()));
                            // View work must happen on the main thread, so the chosen text is sent
                            // to the Handler instead of touching tips_flipper from this thread.
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // onDestroy interrupts the ticker, which ends it.
                            return;
                        }
                    }
                }
            };
            animationThread.start();
        }

    }

    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String text = (String) msg.obj;
            if (text == null) return;
            // A detached fragment has no context to build a view with, so that tick is dropped.
            if (getContext() == null) return;
            TextView tips = new TextView(getContext());
            // Starting 10 px past Super.getWidth() places the text just beyond the right edge
            // before it moves.
            tips.setX(Super.getWidth() + 10);
            tips.setY(10);
            tips.setText(text);
            tips.setTextSize(14);
            tips.setTextColor(Color.parseColor("#CACDE8"));
            tips_flipper.addView(tips);
            // The end point is minus dp2px(length × 15), about 15 dp per character; a 10-character
            // text moves from width + 10 to -dp2px(150) over 5 s, so it leaves fully on the left.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(Super.getWidth() + 10, -Super.dp2px(text.length() * 15));
            valueAnimator.setDuration(5000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                float x = (float) valueAnimator.getAnimatedValue();
                tips.setX(x);
                // The view is removed from tips_flipper when the animation reports its final
                // value.
                if (x == -Super.dp2px(text.length() * 15)) {
                    tips_flipper.removeView(tips);
                }
            });
            valueAnimator.start();
        }
    };

    @Override
    protected void setListener() {
        // With focus turned off, a tap opens SearchingActivity instead of the keyboard; the main
        // types list from MainActivity goes along as the "lists" extra.
        search.setFocusable(false);
        search.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchingActivity.class).putParcelableArrayListExtra("lists", ( (MainActivity) getActivity()).getMainTypesBean()))
        );
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Pages and titles come from the outer fragments and titles lists. initContent builds both
     * from the same main_types list, so they have one entry per type and share indexes.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Rebuilds both lists from scratch and installs a new adapter each time a TypeList arrives,
     * replacing the previous pages.
     */
    private void initContent(TypeList typeList) {
        titles = new ArrayList<>();
        for (int i = 0; i < typeList.getMain_types().size(); i++) {
            titles.add(typeList.getMain_types().get(i).getName());
        }
        fragments = new ArrayList<>();
        for (TypeList.MainTypesBean mainTypesBean : typeList.getMain_types()) {
            fragments.add(ListDataFragment.newInstance(mainTypesBean.getType()));
        }
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        list_page.setAdapter(contentAdapter);
    }

    private void initTab() {
        title_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        title_tab.setTabTextColors(Color.parseColor("#7F84A6"), Color.parseColor("#FCF098"));
        title_tab.setSelectedTabIndicatorColor(Color.parseColor("#FCF098"));
        ViewCompat.setElevation(title_tab, 10);
        // Runs after initContent has set the adapter, so the tabs are created from its page
        // titles.
        title_tab.setupWithViewPager(list_page);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationThread != null) animationThread.interrupt();
    }

    //注册EventBus
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    //注销EventBus
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetTypeTab(TypeList typeList) {
        initContent(typeList);
        initTab();
        // Assigned after the tabs are built, so the ticker starts only once the pages exist.
        this.typeList = typeList;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it posts EventUpDateListData, so any subscriber
        // can refresh its list data.
        if (!hidden) {
            EventBus.getDefault().post(new EventUpDateListData());
        }

    }
}
