/*
 * Strategy screen: a scrollable tab strip over a ViewPager with one StrategyListDataFragment per
 * strategy type. Pages are built only when a TypeList arrives over EventBus while the fragment is
 * started. initData asks MainActivity for the list only when
 * AppConfig.StaticData.isShowMainTabForYingYongBao is set. Each time the fragment is shown again
 * it may display an interstitial ad.
 */
package com.talrito.happycall.ui.fragment;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.TypeList;
import com.talrito.happycall.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 攻略
 */
public class StrategyFragment extends BaseFragment {

    /**
     * Set from the latest TypeList event; no other code in this class reads it.
     */
    private TypeList typeList;

    private TabLayout strategy_title_tab;
    private ViewPager strategy_list_page;
    private List<String> titles;
    private List<Fragment> fragments;
    private ContentPagerAdapter contentAdapter;

    @Override
    protected void initView() {
        strategy_title_tab = findViewById(R.id.strategy_title_tab);
        strategy_list_page = findViewById(R.id.strategy_list_page);
    }

    @Override
    protected void initData() {
        // With the flag off, this fragment makes no request, so its tabs are built only if a
        // TypeList event reaches it by some other route while it is started.
        if (AppConfig.StaticData.isShowMainTabForYingYongBao) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).getTypeList();
            }

        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_strategy;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a TypeList posted while the fragment is
        // stopped does not build tabs here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the same TypeList event type as MainFragment but builds its pages from
     * getStrategy_types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetTypeTab(TypeList typeList) {
        this.typeList = typeList;
        initContent(typeList);
        initTab();
    }

    /**
     * Rebuilds titles and fragments from the same strategy_types list, so their sizes and indexes
     * match, and installs a new adapter that replaces the previous pages.
     */
    private void initContent(TypeList typeList) {
        titles = new ArrayList<>();
        for (int i = 0; i < typeList.getStrategy_types().size(); i++) {
            titles.add(typeList.getStrategy_types().get(i).getName());
        }
        fragments = new ArrayList<>();
        for (TypeList.StrategyTypesBean strategyTypesBean : typeList.getStrategy_types()) {
            fragments.add(StrategyListDataFragment.newInstance(strategyTypesBean.getType()));
        }
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        strategy_list_page.setAdapter(contentAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // nextInt(100) <= 50 passes for 51 of the 100 values, so about half of the reshows try to
        // show the interstitial.
        if (!hidden) {
            //展示广告
            if (AppConfig.Obj.random.nextInt(100) <= 50) {
                TopOnInsertAd.getInstance(getContext()).show(getActivity());
            }
        }

    }

    private void initTab() {
        strategy_title_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        strategy_title_tab.setTabTextColors(Color.parseColor("#7F84A6"), Color.parseColor("#FCF098"));
        strategy_title_tab.setSelectedTabIndicatorColor(Color.parseColor("#FCF098"));
        ViewCompat.setElevation(strategy_title_tab, 10);
        // Runs after initContent has set the adapter, so the tabs are created from its page
        // titles.
        strategy_title_tab.setupWithViewPager(strategy_list_page);
    }

    /**
     * Serves pages from the outer fragments list and tab titles from titles; the page count is the
     * number of titles.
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
}
