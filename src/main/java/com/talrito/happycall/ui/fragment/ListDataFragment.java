/*
 * Shows one category's items in a two-column grid loaded through Http.getListData, with
 * pull-to-refresh, load-more and a click flow that either redeems an item or opens CallActivity.
 * resetData is the refresh point: it refetches with the current dataIndex and replaces the adapter
 * data. It runs after redemption, after any activity result, on refresh and on EventUpDateListData
 * events. A video chain runs seeVideo, seeVideoOver, a second video, seeVideoOverDouble and
 * checkVideoNumber in turn, with videoIndex counting shown videos so the chain stops at ten.
 * TopOnInsertAd interstitials appear at random after dialog callbacks and unconditionally after an
 * activity result.
 */
package com.talrito.happycall.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.EventUpDateListData;
import com.talrito.happycall.bean.GetReceive;
import com.talrito.happycall.bean.Gold;
import com.talrito.happycall.bean.ListData;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.CallActivity;
import com.talrito.happycall.ui.activity.StrategyWebView;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog;
import com.talrito.happycall.ui.dialog.SeeVideoOverDialog2;
import com.talrito.happycall.ui.dialog.TurnDialog;
import com.talrito.happycall.ui.dialog.VideoOverDialog;
import com.talrito.happycall.utils.Super;
import com.solnolio.httplib.base.HttpLibResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-column list for one typeId. typeId is set through newInstance and kept in the arguments, so
 * a fragment the system recreates reads it back in initView.
 */
@SuppressLint("ValidFragment")
public class ListDataFragment extends BaseFragment {


    private String typeId;
    private RecyclerView list;
    private SwipeRefreshLayout refresh_layout;

    public ListDataFragment() {
    }

    private ListDataFragment(String typeId) {
        this.typeId=typeId;
        Bundle arguments = new Bundle();
        arguments.putString("typeId", typeId);
        setArguments(arguments);
    }

    public static ListDataFragment newInstance(String typeId){
        return new ListDataFragment(typeId);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_data;
    }

    @Override
    protected void initView() {
        // getArguments is non-null only when arguments were set, as newInstance does, so building
        // through the public constructor directly would fail here.
        typeId=getArguments().getString("typeId");
        list=findViewById(R.id.list);
        refresh_layout=findViewById(R.id.refresh_layout);

    }
   /**
    * Created in initData; setListener dereferences it, so it must run after initData.
    */
   ListDataAdapter listDataAdapter;
    @Override
    protected void initData() {
        listDataAdapter=new ListDataAdapter(R.layout.item_main_list_data_layout);
        list.setAdapter(listDataAdapter);
        list.setLayoutManager(new GridLayoutManager(getContext(),2));
       // The first load requests with dataIndex at its starting value of 6.
       resetData();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        refresh_layout.setOnRefreshListener(() -> {
            if (listDataAdapter!=null)
                resetData();
            // Refreshing is switched off right away rather than when the request finishes; the
            // reload runs in the background and replaces the list whenever its reply arrives.
            refresh_layout.setRefreshing(false);
        });

        listDataAdapter.setOnItemClickListener(( adapter, view, position) -> {
            ListData.ListBean  item= (ListData.ListBean) adapter.getData().get(position);
            // Status "1" items go through TurnDialog for redemption; any other status, including
            // "0" which the adapter shows with the gold button, opens CallActivity instead.
            if (item.getStatus().equals("1")){
                new TurnDialog(getContext(), item.getShow_award(), item.getTitle(), o -> {
                    if (o.toString().equals("close")) {
                        // nextInt(100) yields 0 to 99, so the ad shows for randomNumber+1 of 100
                        // values; e.g. randomNumber 30 passes 0 through 30, which is 31 percent.
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    } else {
                        //兑换物品
                        showLoading();
                        Http.getInstance().getReceive(item.getId(), new HttpLibResult<GetReceive>() {
                            @Override
                            public void success(GetReceive getReceive) {
                                // Only Is "1" opens the item's convert_to_url in StrategyWebView;
                                // any other value shows the 物品已兑完 toast.
                                if (getReceive.getIs().equals("1")){
                                    startActivityForResult(new Intent(getActivity(),StrategyWebView.class)
                                            .putExtra("title",item.getTitle())
                                            .putExtra("content_url",item.getConvert_to_url()),200);
                                }else{
                                    Toast.makeText(getContext(), "物品已兑完", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void over() {
                                // Closes the loading indicator and reloads the list so the shown
                                // stock and status stay current.
                                closeLoading();
                                resetData();
                            }

                            @Override
                            public void success() {

                            }
                        });
                    }
                }).show();
            }else{
                // Request code 200 is not checked on return; onActivityResult reloads for any
                // result.
                startActivityForResult(new Intent(getContext(), CallActivity.class),200);
            }
        });


        listDataAdapter.setEnableLoadMore(true);
        listDataAdapter.setOnLoadMoreListener(() -> {
            // dataIndex grows by 6 before the request and is never reduced, so later resetData
            // calls also use the larger value.
            dataIndex+=6;
            Http.getInstance().getListData(typeId, "1", dataIndex + "", new HttpLibResult<ListData>() {
                @Override
                public void success(ListData listData) {
                    // The reply replaces the adapter data instead of being appended, so each reply
                    // must carry every item up to dataIndex.
                    listDataAdapter.setNewData(listData.getList());
                    listDataAdapter.loadMoreComplete();

                    // Paging ends once the reported total is within dataIndex; e.g. count 10 with
                    // dataIndex 12 calls loadMoreEnd, while count 20 leaves load-more on.
                    if (Integer.parseInt(listData.getCount())<=dataIndex){
                        listDataAdapter.loadMoreEnd();
                    }
                }

                @Override
                public void over() {
                    // isLoading is false after loadMoreComplete, so loadMoreFail only fires while
                    // the load is still open, as when no successful reply completed it.
                    if (listDataAdapter.isLoading()) listDataAdapter.loadMoreFail();
                }

                @Override
                public void success() {

                }
            });
        },list);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity triggers an interstitial without the random check, then a reload
        // so redemptions or calls show up in the list.
        TopOnInsertAd.getInstance(getContext()).show(getActivity());

        resetData();
    }

    /**
     * Counts videos shown in the current chain; reset to 0 when a reward dialog is closed or when
     * the count reaches 10.
     */
    int videoIndex=0;

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregister in onStop so update only runs while
        // the fragment is started; EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpDateListData listData){
        resetData();
    }

    /**
     * 看视频
     */
    private void seeVideo() {
        TopOnVideo.getInstance(getActivity(), new TopOnVideo.VideoCallBack() {
            @Override
            public void show() {
                // Counted in show, before close triggers the reward request.
                videoIndex++;
            }

            @Override
            public void close() {
                // Closing the video starts the reward request and a report tagged 兑换-看视频.
                seeVideoOver();
                Http.getInstance().reportVideo("兑换-看视频",null);
            }
        }).show(getActivity());
    }


    private void seeVideoOver() {
        Http.getInstance().videoDraw(new HttpLibResult<Gold>() {
            @Override
            public void success(Gold gold) {
                resetData();

                new SeeVideoOverDialog(getContext(), gold.getAward(), o -> {
                    if (o.toString().equals("close")) {
                        // close resets the counter first, so the limit check below cannot stop the
                        // chain and the continue branch is skipped.
                        videoIndex = 0;
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    }

                    // After 10 shown videos the counter resets and no further video is offered,
                    // even on continue.
                    if (videoIndex >= 10) {
                        videoIndex = 0;
                        return;
                    }

                    // continue plays a second video whose close leads to seeVideoOverDouble and
                    // its own report.
                    if (o.toString().equals("continue")) {
                        TopOnVideo.getInstance(getActivity(), new TopOnVideo.VideoCallBack() {
                            @Override
                            public void show() {
                                videoIndex++;
                            }

                            @Override
                            public void close() {
                                seeVideoOverDouble();
                                Http.getInstance().reportVideo("兑换-看视频翻倍",null);
                            }
                        }).show(getActivity());
                    }
                }).show();
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }



    /**
     * Works like seeVideoOver but shows SeeVideoOverDialog2, and on continue it checks the daily
     * quota through checkVideoNumber instead of playing another video directly.
     */
    final void seeVideoOverDouble() {
        Http.getInstance().videoDraw(new HttpLibResult<Gold>() {
            @Override
            public void success(Gold gold) {
                resetData();
                new SeeVideoOverDialog2(getContext(), gold.getAward(), o -> {
                    if (o.toString().equals("close")) {
                        videoIndex = 0;
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }


                    }

                    if (videoIndex >= 10) {
                        videoIndex = 0;
                        return;
                    }

                    if (o.toString().equals("continue")) {
                        checkVideoNumber();
                    }
                }).show();
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }


    private void checkVideoNumber() {
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success(VideoState videoState) {
                // The quota strings are compared with equals, so the limit dialog shows only when
                // curr_video and video_today match exactly, e.g. "5" and "5"; otherwise another
                // video starts.
                if (videoState.getCurr_video().equals(videoState.getVideo_today())) {
                    // VideoOverDialog calls back only from its submit button, so the random
                    // interstitial is tried only then.
                    new VideoOverDialog(getContext(), o -> {
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    }).show();
                } else {
                    seeVideo();
                }
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }

    /**
     * Starts at 6 and only grows through load-more, so a refresh refetches everything loaded so
     * far.
     */
    int dataIndex=6;
    final void resetData(){
        Http.getInstance().getListData(typeId, "1", dataIndex + "", new HttpLibResult<ListData>() {
            @Override
            public void success(ListData listData) {
                listDataAdapter.setNewData(listData.getList());
            }

            @Override
            public void over() {

            }

            @Override
            public void success() {

            }
        });
    }



    /**
     * Binds each ListBean into a square image tile with title, award, redeemed count and an action
     * button chosen by status.
     */
    static class ListDataAdapter extends BaseQuickAdapter<ListData.ListBean, BaseViewHolder> {

        public ListDataAdapter( int layoutResId) {
            super(layoutResId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, ListData.ListBean item) {
            ImageView img=helper.getView(R.id.img);
            ImageView meng=helper.getView(R.id.meng);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            // Each tile side is half of Super.getWidth() minus 8; e.g. 1080 gives 532. The same
            // params go to img and meng so the overlay matches the image.
            params.width=Super.getWidth()/2-8;
            params.height=Super.getWidth()/2-8;

            img.setLayoutParams(params);
            meng.setLayoutParams(params);
            TextView title=helper.getView(R.id.title);
            TextView gold=helper.getView(R.id.gold);
            TextView tips=helper.getView(R.id.tips);

            ImageView submit=helper.getView(R.id.submit);

            //绑定数据
            Glide.with(mContext).load(item.getIcon()).into(img);
            title.setText(item.getTitle());
            gold.setText(item.getShow_award()+"金币");

            tips.setText("已兑"+item.getConvert());

            // Status "0" gets the gold button and any other status gets the turn button, mirroring
            // the click handler where only "1" opens TurnDialog.
            if (item.getStatus().equals("0")){
                submit.setImageResource(R.mipmap.list_data_item_get_gold_btn);
            }else{
                submit.setImageResource(R.mipmap.list_data_item_turn_btn);
            }

        }
    }

}
