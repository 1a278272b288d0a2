/*
 * Shows a two-column grid of exchangeable items for the category id in the launching intent, and
 * reloads it through resetData on setup, on every onStart and after each exchange or video reward.
 * Tapping an item either opens an exchange dialog, which calls getReceive and on success opens
 * StrategyWebView on the item's url, or starts CallActivity. The reward-video methods form a loop:
 * seeVideo, seeVideoOver, seeVideoOverDouble, then checkVideoNumber, which plays another video
 * until the server's two video counts match. Closing most dialogs shows an interstitial ad with
 * the probability held in AppConfig.
 */
package com.talrito.happycall.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.Gold;
import com.talrito.happycall.bean.GetReceive;
import com.talrito.happycall.bean.ListData;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog2;
import com.talrito.happycall.ui.dialog.TurnDialog;
import com.talrito.happycall.ui.dialog.VideoOverDialog;
import com.talrito.happycall.utils.Super;
import com.solnolio.httplib.base.HttpLibResult;

public class SearchActivity extends BaseActivity {
    private TextView title;
    private RecyclerView list;
    private ListDataAdapter listDataAdapter;
    private ImageView return_btn;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        title = findViewById(R.id.title);
        // The header text comes from the "title" extra, which SearchingActivity fills with the
        // chosen category's name.
        title.setText(getIntent().getStringExtra("title"));
        return_btn = findViewById(R.id.return_btn);
    }

    @Override
    protected void initData() {
        listDataAdapter = new ListDataAdapter(R.layout.item_main_list_data_layout);
        list.setAdapter(listDataAdapter);
        // A span count of 2 places items side by side, which matches the half-screen-wide images
        // sized in convert.
        list.setLayoutManager(new GridLayoutManager(this, 2));

        resetData();
    }

    @Override
    protected void setListener() {
        listDataAdapter.setOnItemClickListener((adapter, view, position) ->  {
            ListData.ListBean listBean = (ListData.ListBean) adapter.getData().get(position);
            // Status "1" opens the exchange dialog, and every other status starts CallActivity.
            // convert picks its button image by testing for "0" instead, so a status other than
            // "0" or "1" shows the turn button but still takes the CallActivity path.
            if (listBean.getStatus().equals("1")) {
                new TurnDialog(this, listBean.getShow_award(), listBean.getTitle(), obj -> {
                    // The dialog reports "close" when it is dismissed without exchanging, and any
                    // other value counts as a confirmed exchange.
                    if (obj.toString().equals("close")) {
                        // nextInt(100) yields 0 to 99 and the test is inclusive, so with
                        // randomNumber 30 the ad shows for rolls 0 through 30, which is 31 times
                        // in 100.
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(this).show(this);
                        }
                    } else {
                        showLoading();
                        Http.getInstance().getReceive(listBean.getId(), new HttpLibResult<GetReceive>() {
                            @Override
                            public void success(GetReceive getReceive) {
                                // An "is" value of "1" means the item was granted: the web view
                                // opens on convert_to_url with the item title and the success
                                // toast follows. Any other value shows the sold-out toast and
                                // opens nothing.
                                if (getReceive.getIs().equals("1")) {
                                    startActivity(new Intent(SearchActivity.this, StrategyWebView.class)
                                                .putExtra("title", listBean.getTitle())
                                                .putExtra("content_url", listBean.getConvert_to_url()));
                                    Toast.makeText(SearchActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SearchActivity.this, "物品已兑完", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                                public void over() {
                                    closeLoading();
                                // Reloading here refreshes the exchanged counts and statuses after
                                // every exchange attempt, whether or not the item was granted.
                                resetData();
                            }
                                @Override
                                public void success() {
                            }
                        });
                    }
                }).show();
            } else {
                startActivityForResult(new Intent(this, CallActivity.class), 200);
            }
        });

        return_btn.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, for example on return from
        // CallActivity or StrategyWebView, so the grid reflects changes made there.
        resetData();
    }

    private static class ListDataAdapter extends BaseQuickAdapter<ListData.ListBean, BaseViewHolder> {
        public ListDataAdapter(int layoutResId) {
            super(layoutResId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, ListData.ListBean item) {
            ImageView img = baseViewHolder.getView(R.id.img);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // Each image is made square at half the screen width minus 8. On a screen 1080 wide
            // that is 1080 / 2 - 8 = 532 on both sides.
            layoutParams.width = Super.getWidth() / 2 - 8;
            layoutParams.height = Super.getWidth() / 2 - 8;
            img.setLayoutParams(layoutParams);
            TextView title = baseViewHolder.getView(R.id.title);
            TextView gold = baseViewHolder.getView(R.id.gold);
            TextView tips = baseViewHolder.getView(R.id.tips);
            ImageView submit = baseViewHolder.getView(R.id.submit);
            Glide.with(mContext).load(item.getIcon()).into(img);
            title.setText(item.getTitle());
            gold.setText(item.getShow_award() + "金币");
            tips.setText("已兑" + item.getConvert());

            if (item.getStatus().equals("0")) {
                submit.setImageResource(R.mipmap.list_data_item_get_gold_btn);
            } else {
                submit.setImageResource(R.mipmap.list_data_item_turn_btn);
            }
        }
    }

    /**
     * Closing the rewarded video claims the reward through seeVideoOver and reports the view.
     * show() is empty, so nothing happens when playback starts.
     */
    private void seeVideo() {
        TopOnVideo.getInstance(this, new TopOnVideo.VideoCallBack() {
            @Override
            public void show() {

            }

            @Override
            public void close() {
                seeVideoOver();
                Http.getInstance().reportVideo("兑换-看视频", null);

            }
        }).show(this);
    }

    private void seeVideoOver() {
        Http.getInstance().videoDraw(new HttpLibResult<Gold>() {
            public void over() {

            }
            @Override
            public void success() {

            }
            @Override
            public void success(Gold gold) {
                resetData();

                new SeeVideoOverDialog(SearchActivity.this, gold.getAward(), o -> {
                    // "close" may show an interstitial. "continue" plays a second video whose
                    // close calls seeVideoOverDouble and sends its own report. Any other value
                    // does nothing.
                    if (o.toString().equals("close")) {
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(SearchActivity.this).show(SearchActivity.this);
                        }
                    } else if (o.toString().equals("continue")) {
                        TopOnVideo.getInstance(SearchActivity.this, new TopOnVideo.VideoCallBack() {
                            @Override
                            public void show() {

                            }

                            @Override
                            public void close() {
                                seeVideoOverDouble();
                                Http.getInstance().reportVideo("兑换-看视频翻倍", null);

                            }
                        }).show(SearchActivity.this);
                    }
                }).show();
            }
        });
    }

    final void seeVideoOverDouble() {
        Http.getInstance().videoDraw(new HttpLibResult<Gold>() {
            public void over() {

            }
            @Override
            public void success() {

            }
            @Override
            public void success(Gold gold) {
                resetData();

                new SeeVideoOverDialog2(SearchActivity.this, gold.getAward(), obj -> {
                    // checkVideoNumber runs for every dialog outcome, before the close check, so
                    // the next video or the limit dialog follows whichever button is pressed.
                    checkVideoNumber();
                    if (obj.toString().equals("close")) {
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(SearchActivity.this).show(SearchActivity.this);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * The loop ends only when curr_video equals video_today as strings. With "3" and "5", seeVideo
     * plays another video; with "5" and "5", VideoOverDialog shows instead.
     */
    private void checkVideoNumber() {
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success(VideoState videoState) {
                if (videoState.getCurr_video().equals(videoState.getVideo_today())) {
                    new VideoOverDialog(SearchActivity.this, obj -> {
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(SearchActivity.this).show(SearchActivity.this);
                        }
                    }).show();
                } else {
                    seeVideo();
                }
            }
            public void over() {

            }
            @Override
            public void success() {

            }
        });
    }

    final void resetData() {
        // Requests page "1" with size "100" for the intent's typeId, and setNewData replaces the
        // grid's items instead of appending to them.
        Http.getInstance().getListData(getIntent().getStringExtra("typeId"), "1", "100", new HttpLibResult<ListData>() {
            public void over() {

            }
            @Override
            public void success() {

            }
            @Override
            public void success(ListData result) {
                listDataAdapter.setNewData(result.getList());
            }
        });
    }
}
