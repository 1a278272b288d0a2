/*
 * Shows one category of guide articles in a pull-to-refresh list, fetching entries for typeId and
 * inserting an ad row before every sixth server item. initView reads typeId and the views,
 * initData creates the adapter and starts the first load, and setListener attaches handlers to
 * that adapter, so it must run after initData. A tap opens StrategyWebView with the item's title
 * and id. Titles containing one fixed phrase first go through SeeVideoGotoStrategyDialog:
 * continuing plays a rewarded video and opens the article when it closes, while declining may show
 * an interstitial ad instead.
 */
package com.talrito.happycall.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.ListAd;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.StrategyList;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.StrategyWebView;
import com.talrito.happycall.ui.dialog.SeeVideoGotoStrategyDialog;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;
import java.util.List;

public class StrategyListDataFragment extends BaseFragment {
    private RecyclerView list;
    private SwipeRefreshLayout refresh_layout;

    /**
     * Sent as the third argument of strategyList; nothing here changes it, so every load and
     * refresh sends 100.
     */
    private int dataIndex = 100;
    /**
     * Category id for the request, restored from the arguments bundle in initView so it survives
     * recreation.
     */
    private String typeId;

    /**
     * The system uses this no-argument constructor when it recreates the fragment; typeId then
     * comes only from the arguments set earlier.
     */
    public StrategyListDataFragment() {
    }

    /**
     * Stores typeId both in the field and in the arguments bundle, so the value is still there
     * after the fragment is recreated.
     */
    private StrategyListDataFragment(String typeId) {
        this.typeId = typeId;
        Bundle arguments = new Bundle();
        arguments.putString("typeId", typeId);
        setArguments(arguments);
    }

    /**
     * The way to create this fragment for a type; the system recreates it through the public
     * constructor, and initView reads typeId back from the arguments.
     */
    public static StrategyListDataFragment newInstance(String typeId) {
        return new StrategyListDataFragment(typeId);
    }

    @Override
    protected void initView() {
        // Requires arguments that contain "typeId", as newInstance sets them; a fragment built
        // with the public constructor and no arguments gets null from getArguments().
        typeId = getArguments().getString("typeId");
        list = findViewById(R.id.list);
        refresh_layout = findViewById(R.id.refresh_layout);
    }

    @Override
    protected void initData() {
        adapter = new Adapter(R.layout.item_strategy_list_layout);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is asynchronous, so the list stays empty until success() delivers data.
        resetData();

    }

    @Override
    protected void setListener() {
        refresh_layout.setOnRefreshListener(() -> {
            resetData();
            // The spinner is stopped at once, not when the response arrives, so it never waits on
            // the network.
            refresh_layout.setRefreshing(false);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            StrategyList.ListBean bean = (StrategyList.ListBean) adapter.getData().get(position);

            if (bean.getTitle().contains("如何联系我们你看了吗")) {
                new SeeVideoGotoStrategyDialog(getContext(), o -> {
                    // Only "continue" leads to the video; any other value from the dialog counts
                    // as declining.
                    if (o.toString().equals("continue")) {
                        TopOnVideo.getInstance(getActivity(), new TopOnVideo.VideoCallBack() {
                            @Override
                            public void show() {

                            }

                            @Override
                            public void close() {
                                // The article opens only in close(), after the video is dismissed;
                                // show() does nothing.
                                startActivity(new Intent(getContext(), StrategyWebView.class)
                                        .putExtra("title", bean.getTitle())
                                        .putExtra("id", bean.getId()));
                                Http.getInstance().reportVideo("攻略列表直接点击联系我们",null);
                            }
                        }).show(getActivity());
                    } else {
                        // nextInt(100) gives 0 to 99 and the test uses <=, so with randomNumber 30
                        // the ad shows for 31 of the 100 values.
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    }
                }).show();

            } else {
                startActivity(new Intent(getContext(), StrategyWebView.class)
                        .putExtra("title", bean.getTitle())
                        .putExtra("id", bean.getId()));
            }

        });
    }

    private void resetData() {
        Http.getInstance().strategyList(typeId, "1", "" + dataIndex, "2", new HttpLibResult<StrategyList>() {
            @Override
            public void success(StrategyList data) {
                // A null or empty response leaves the current rows in place, so a refresh that
                // returns nothing keeps the old list.
                if (data != null
                        && data.getList() != null
                        && data.getList().size() != 0) {
                    List<StrategyList.ListBean> temp = new ArrayList<>();
                    for (int i = 0; i < data.getList().size(); i++) {
                        // An ad placeholder goes before each server item whose index is a multiple
                        // of 6: 8 items become ad,0,1,2,3,4,5,ad,6,7, which is 10 rows.
                        if (i % 6 == 0) {
                            StrategyList.ListBean adItem = new StrategyList.ListBean();
                            adItem.setAd(true);
                            temp.add(adItem);
                        } else {
                            data.getList().get(i).setAd(false);
                        }
                        temp.add(data.getList().get(i));

                    }
                    // After remove(0) drops the leading ad, the list shifts, so remove(1) drops
                    // server item 1, when there is one.
                    if(AppConfig.StaticData.isShowMainTabForYingYongBao){
                        temp.remove(0);
                        if (temp.size() > 1) temp.remove(1);
                    }
                    // setNewData replaces all rows, so a refresh rebuilds the list instead of
                    // appending to it.
                    adapter.setNewData(temp);


                }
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
    protected int getLayout() {
        return R.layout.fragment_strategy_list_data;
    }

    private Adapter adapter;

    /**
     * One row layout serves both kinds of item; convert shows either ad_layout or layout and hides
     * the other.
     */
    private static class Adapter extends BaseQuickAdapter<StrategyList.ListBean, BaseViewHolder> {
        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void convert(BaseViewHolder helper, StrategyList.ListBean item) {
            ImageView img = helper.getView(R.id.img);
            TextView title2 = helper.getView(R.id.title2);
            TextView title = helper.getView(R.id.title);
            ImageView flag = helper.getView(R.id.flag);
            FrameLayout adLayout = helper.getView(R.id.ad_layout);
            RelativeLayout layout = helper.getView(R.id.layout);

            if (item.isAd()) {
                // Recycled holders may still hold a previous ad's view, so it is cleared first;
                // every bind loads a new ListAd, so scrolling an ad row back into view loads it
                // again.
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                new ListAd(adLayout).load();

            } else {

                adLayout.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);


                Glide.with(mContext).load(item.getIcon()).into(img);
                title.setText("       " + item.getTitle());
                title2.setText("阅读次数：" + item.getRead() + "w");
                // Tip "2" and "3" pick their own badges, and any other value falls back to the
                // default badge.
                switch (item.getTip()) {
                    case "2":
                        flag.setImageResource(R.mipmap.jingxuan_img);
                        break;
                    case "3":
                        flag.setImageResource(R.mipmap.huodong_img);
                        break;
                    default:
                        flag.setImageResource(R.mipmap.bikan_img);
                        break;

                }
            }

        }

    }


}
