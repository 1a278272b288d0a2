/*
 * Screen that lists entries fetched through Http.turnList, showing each one's icon, title and
 * creation time. initData sets up the RecyclerView with an empty adapter and starts the request,
 * and the typed success callback replaces the adapter's data with the returned list. Each onStart
 * shows an interstitial and the big ad in ad_layout, and onDestroy closes the big ad.
 */
package com.talrito.happycall.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBigTimer;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.TurnList;
import com.talrito.happycall.http.Http;
import com.solnolio.httplib.base.HttpLibResult;

public class TurnListActivity extends BaseActivity {

    private ImageView return_btn;
    private RecyclerView list;
    private FrameLayout ad_layout;
    private Adapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_turn_list;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        list = findViewById(R.id.list);
        ad_layout = findViewById(R.id.ad_layout);
    }

    @Override
    protected void initData() {
        adapter = new Adapter(R.layout.item_turn_list_layout);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        getUpdateData();
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(view -> finish());
    }

    /**
     * Only the typed success callback changes the screen; over() and the no-argument success() do
     * nothing here.
     */
    private void getUpdateData() {
        Http.getInstance().turnList(new HttpLibResult<TurnList>() {
            @Override
            public void success(TurnList turnList) {
                adapter.setNewData(turnList.getList());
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
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, not only the first launch, so both ads
        // are shown again each time.
        TopOnInsertAd.getInstance(this).show(this);
        DialogAdBigTimer.getInstance().show(ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogAdBigTimer.getInstance().close();
    }

    /**
     * Plain holder for icon, title and time strings, set through the constructor or the setters.
     */
    private static class TurnListModel {
        private String icon;
        private String title;
        private String time;

        public TurnListModel(String icon, String title, String time) {
            this.icon = icon;
            this.title = title;
            this.time = time;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Binds one TurnList.ListBean per row of item_turn_list_layout; rows get their data only
     * through setNewData.
     */
    private class Adapter extends BaseQuickAdapter<TurnList.ListBean, BaseViewHolder> {

        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TurnList.ListBean item) {
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            TextView time = helper.getView(R.id.time);
            // Glide loads the icon from the item's value into the row's ImageView, with the
            // activity as the lifecycle owner of the request.
            Glide.with(TurnListActivity.this).load(item.getIcon()).into(icon);
            title.setText(item.getTitle());
            // The time column shows the getCreated_at string unchanged.
            time.setText(item.getCreated_at());
        }
    }

}
