/*
 * Profile screen with a four-column grid of six menu entries, a user header and an award figure.
 * updateUserInfo fills the header from Http.getUserInfo, and Http.getVideoState supplies the award
 * text. Both are fetched in onStart and again each time the fragment is shown, and login and
 * sign-in EventBus events refresh them while the fragment is started. A menu tap is dispatched by
 * the entry's title to sharing, the sign-in dialog, another activity or the service dialog.
 * Closing the sign-in or service dialog, or reshowing the fragment, may show an interstitial ad
 * chosen by a random draw.
 */
package com.talrito.happycall.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAdBigMine;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseFragment;
import com.talrito.happycall.bean.QianDaoBean;
import com.talrito.happycall.bean.ShareModel;
import com.talrito.happycall.bean.UserInfo;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.activity.AboutActivity;
import com.talrito.happycall.ui.activity.IntroductionActivity;
import com.talrito.happycall.ui.activity.MineInfoActivity;
import com.talrito.happycall.ui.activity.SuggestionActivity;
import com.talrito.happycall.ui.activity.TurnListActivity;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.dialog.ServiceDialog;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.utils.ToastUtils;
import com.talrito.happycall.wxapi.LoginDefault;
import com.talrito.happycall.wxapi.QianDaoDefault;
import com.talrito.happycall.wxapi.WeChat;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private RecyclerView list;
    private Adapter adapter;
    private TextView user_name;
    private TextView user_id;
    private ImageView user_icon;
    private RelativeLayout user_info_layout;
    private RelativeLayout root_view;
    private FrameLayout ad_layout;
    private TextView money_new_001;
    /**
     * Holds the last UserInfo returned by either user-info request; every success overwrites it.
     */
    UserInfo userInfo;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        user_name = findViewById(R.id.user_name);
        user_id = findViewById(R.id.user_id);
        money_new_001 = findViewById(R.id.money_new_001);
        user_icon = findViewById(R.id.user_icon);
        user_info_layout = findViewById(R.id.user_info_layout);
        ad_layout = findViewById(R.id.ad_layout);
        root_view = findViewById(R.id.root_view);
    }

    @Override
    protected void initData() {
        // The adapter must exist before setListener runs, because setListener attaches the item
        // click listener to it.
        adapter = new Adapter(R.layout.item_mine_list_layout);
        list.setAdapter(adapter);
        // Four columns across six entries give a first row of four cells and a second row of two.
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<MineItemModel> datas = new ArrayList<>();
        datas.add(new MineItemModel(R.mipmap.mine_share_icon, "邀请好友"));
        datas.add(new MineItemModel(R.mipmap.mine_sign_icon, "每日签到"));
        datas.add(new MineItemModel(R.mipmap.mine_mark_icon, "兑换记录"));
        datas.add(new MineItemModel(R.mipmap.mine_service_icon, "联系客服"));
        datas.add(new MineItemModel(R.mipmap.mine_feedback_icon, "意见反馈"));
        datas.add(new MineItemModel(R.mipmap.mine_about_icon, "关于我们"));
        // The order here fixes grid positions only; setListener chooses the click action by title,
        // so reordering the entries does not change what they do.
        adapter.setNewData(datas);
    }


    /**
     * Fetches the sign-in list and shows the dialog only after the request succeeds. show() is
     * called before setData, so the dialog is already open when the data is bound.
     */
    public void getQianDaoInfo() {


        Http.getInstance().getQianDaoList(new HttpLibResult<ArrayList<QianDaoBean>>() {
            @Override
            public void success() {

            }

            @Override
            public void success(ArrayList<QianDaoBean> obj) {
                QianDaoDialog dialog = new QianDaoDialog(getActivity(), (o) -> {
                    if (o.toString().equals("close")) {
                        // nextInt(100) returns 0 to 99, so the "<=" test passes for randomNumber +
                        // 1 of 100 values; with randomNumber 30 the ad shows on about 31% of
                        // closes.
                        if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                            TopOnInsertAd.getInstance(getContext()).show(getActivity());
                        }
                    }
                });
                dialog.show();
                dialog.setData(obj);
            }

            @Override
            public void over() {

            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setListener() {
        // The tapped entry's title is mapped to an index, and the index picks the action. A title
        // not listed here leaves type at -1, and the tap does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int type = -1;

            String title = ((MineItemModel) adapter.getData().get(position)).getTitle();
            switch (title) {
                case "邀请好友":
                    type = 0;
                    break;
                case "每日签到":
                    type = 1;
                    break;
                case "兑换记录":
                    type = 2;
                    break;
                case "联系客服":
                    type = 3;
                    break;
                case "意见反馈":
                    type = 4;
                    break;
                case "关于我们":
                    type = 5;
                    break;
            }

            switch (type) {
                case 0:
                    shareMethod();
                    break;
                case 1:
                    getQianDaoInfo();
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), TurnListActivity.class));
                    break;
                case 3:
                    // Same close handling as the sign-in dialog: a "close" result may show the
                    // interstitial with the randomNumber odds.
                    new ServiceDialog(getContext(), (o) -> {
                        if (o.toString().equals("close")) {
                            if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) {
                                TopOnInsertAd.getInstance(getContext()).show(getActivity());
                            }
                        }

                    }).show();
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), SuggestionActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;

            }
        });
        // Taps on root_view open IntroductionActivity.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntroductionActivity.class);
                startActivity(intent);
            }
        });
        // The user info is fetched fresh on each tap rather than read from the userInfo field.
        user_info_layout.setOnClickListener(v -> {
            Http.getInstance().getUserInfo(new HttpLibResult<UserInfo>() {
                @Override
                public void success() {

                }

                @Override
                public void success(UserInfo info) {
                    userInfo = info;
                    // "2" opens MineInfoActivity with the avatar, nickname and id as extras. Any
                    // other value, including "1", which updateUserInfo shows as logged out, starts
                    // the WeChat login.
                    if (info.getIs_weixin().equals("2")) {
                        startActivity(new Intent(getActivity(), MineInfoActivity.class)
                                .putExtra("icon", info.getAvatar())
                                .putExtra("user_name", info.getNickname())
                                .putExtra("user_id", info.getId())
                        );
                    } else {
                        WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
                    }
                }

                @Override
                public void over() {

                }
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginDefault ld) {
        ToastUtils.makeToast(Super.getContext(), "登陆成功!");
        updateUserInfo();
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {

            }

            @Override
            public void success(VideoState obj) {
                money_new_001.setText(obj.getAward() + "");
            }

            @Override
            public void over() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qiandao(QianDaoDefault qdd) {
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {

            }

            @Override
            public void success(VideoState obj) {
                money_new_001.setText(obj.getAward() + "");
                Log.i("obj.getAward()mine", "success: =====" + obj.getAward());
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Binds each MineItemModel's icon resource and title into one grid cell inflated from
     * item_mine_list_layout.
     */
    private static class Adapter extends BaseQuickAdapter<MineItemModel, BaseViewHolder> {

        public Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineItemModel item) {
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            icon.setImageResource(item.icon);
            title.setText(item.title);
        }
    }

    /**
     * One grid entry: a drawable resource id and the title that setListener matches on.
     */
    private static class MineItemModel {
        private int icon;
        private String title;

        public MineItemModel(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Requests the share data, then passes its link, title and content to the WeChat helper to
     * share into a chat.
     */
    public void shareMethod() {
        Http.getInstance().getShareUrl(new HttpLibResult<ShareModel>() {
            @Override
            public void success() {

            }

            @Override
            public void success(ShareModel obj) {
                String link = obj.getLink();
                // Concatenating with "" hands the content over in its String form.
                WeChat.getInstance().shareToChat(link, obj.getTitle(), obj.getContent() + "");
            }

            @Override
            public void over() {

            }
        });

    }


    /**
     * Refreshes the header and award every time the fragment starts, so the data is current after
     * the user returns from another activity.
     */
    @Override
    public void onStart() {
        super.onStart();

        updateUserInfo();
        EventBus.getDefault().register(this);
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success() {

            }

            @Override
            public void success(VideoState obj) {
                money_new_001.setText(obj.getAward() + "");
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so LoginDefault and QianDaoDefault events reach this
        // fragment only while it is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Draws 0 to 50 pass, so about 51 of every 100 reshows try to show an interstitial,
            // whatever AppConfig.Obj.randomNumber is.
            if (AppConfig.Obj.random.nextInt(100) <= 50) {
                TopOnInsertAd.getInstance(getContext()).show(getActivity());
            }
            updateUserInfo();
            Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
                @Override
                public void success() {

                }

                @Override
                public void success(VideoState obj) {
                    money_new_001.setText(obj.getAward() + "");

                }

                @Override
                public void over() {

                }
            });
            // ad_layout is handed to DialogAdBigMine on every reshow as the container for its ad.
            DialogAdBigMine.getInstance().show(ad_layout);
        }

    }

    /**
     * Fills the header from a fresh user-info request and loads the avatar in every case,
     * circle-cropped by Glide.
     */
    private void updateUserInfo() {
        Http.getInstance().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override
            public void success() {

            }

            @Override
            public void success(UserInfo info) {
                userInfo = info;
                // "1" is treated as logged out: the header shows a login prompt and "ID:无" instead
                // of the nickname and id.
                if (info.getIs_weixin().equals("1")) {
                    user_name.setText("点击登录");
                    user_id.setText("ID:无");
                } else {
                    user_name.setText(info.getNickname());
                    user_id.setText("ID:" + info.getId());
                }
                Glide.with(Super.getContext()).applyDefaultRequestOptions(new RequestOptions().circleCrop()).load(info.getAvatar()).into(user_icon);
            }

            @Override
            public void over() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
