/*
 * Main screen: a four-tab layout whose tab bars and fragments come from the two array methods
 * below, plus start-up work chained by callbacks. Each onStart runs check(), which requests three
 * permissions, and every permission callback leads to check2(). check2() initialises analytics
 * and, on a background thread, stores device identifiers in SPUtil. It then posts a delayed
 * message to the main-thread handler, which calls goMain() to register the device and save the
 * returned uid. Separately, initData() loads the danmu list and, after a delay, asks the server
 * whether to show the sign-in dialog.
 */
package com.talrito.happycall.ui.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.UpdateManager;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.CreateApp;
import com.talrito.happycall.bean.QianDaoBean;
import com.talrito.happycall.bean.TypeList;
import com.talrito.happycall.bean.UpdateModel;
import com.talrito.happycall.bean.VideoState;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.ui.cameraview.MainSelectBar;
import com.talrito.happycall.ui.cameraview.MainTabLayout;
import com.talrito.happycall.ui.dialog.QianDaoDialog;
import com.talrito.happycall.ui.dialog.TipsDialog;
import com.talrito.happycall.ui.fragment.ActiveFragment;
import com.talrito.happycall.ui.fragment.MainFragment;
import com.talrito.happycall.ui.fragment.MineFragment;
import com.talrito.happycall.ui.fragment.StrategyFragment;
import com.talrito.happycall.utils.DeviceUtils;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.utils.app.event.EventBuilder;
import com.talrito.happycall.utils.permission.Permission;
import com.talrito.happycall.utils.permission.PermissionRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
*主界面
* */
public class MainActivity extends BaseActivity implements MainTabLayout.OnMainTabLayoutInitCallBack {

    private MainTabLayout mainBar;
    /**
     * Bound to the main looper, so goMain() runs on the UI thread even though check2() posts from
     * a worker thread; handleMessage ignores msg.what, so any message triggers registration.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goMain();
        }
    };
    /**
     * Stays null until getTypeList() succeeds, so callers of getMainTypesBean() must handle null.
     */
    private ArrayList<TypeList.MainTypesBean> mainTypesBean;

    @Override
    protected void initView() {
        mainBar = findViewById(R.id.mainBar);

        // The tab layout calls back into this activity for its bars, fragments and fragment
        // manager.
        mainBar.setOnMainTabLayoutSizeCallBack(this);
    }

    @Override
    protected void initData() {
        String danmuText = "暖阳亦晴天已兑换了限量版皮肤\",\"小妖、未成精已兑换了限量版皮肤\",\"贝格格*已兑换了限量版皮肤\",\"剑舞飞花醉佳人已获得330金币\",\"京城小短腿已获得173金币\",\"鱼歌浅唱已兑换了限量版皮肤\",\"老～鼠已兑换了限量版皮肤\",\"岭南书生（已婚）已获得875金币\",\"漂洋过海全靠浪已兑换了限量版皮肤\",\"随性~而动已获得955金币\",\"杰。帅哥不叫很久已获得491金币\",\"哎呀远方6已获得946金币\",\"决绝小女子已获得282金币\",\"狸土豆大人已获得960金币\",\"上官梳云已兑换了限量版皮肤\",\"艾玛*^o^*ZWX已获得121金币\",\"百毒不春已兑换了限量版皮肤\",\"半截烟云已兑换了限量版皮肤\",\"～遇见夏天～已获得835金币\",\"「阿布」已获得848金币\",\"晓颜诺诺～已获得295金币\",\"数学小公举已兑换了限量版皮肤\",\"摸摸大^_^已获得779金币\",\"盛世江南已兑换了限量版皮肤\",\"割皮包的小护士已兑换了限量版皮肤\",\"傻妞也已兑换了限量版皮肤\",\"北海打渔得已获得846金币\",\"乐爷乐爷已获得790金币\",\"十里柔情一帘幽梦已兑换了限量版皮肤\",\"洗个小手抓大鱼已获得274金币\",\"懒兔子～已获得544金币\",\"旧时燕已获得369金币\",\"男人班七屁狼已获得966金币\",\"医然为你已获得358金币\",\"我想呆在你身旁已兑换了限量版皮肤\",\"我喷了已获得358金币\",\"吃了两碗又盛已兑换了限量版皮肤\",\"挖鼻孔的老虎已获得505金币\",\"苍南下山耍流氓，已获得552金币\",\"食神之神已获得796金币\",\"莫纳的世界已兑换了限量版皮肤\",\"筱学生已获得975金币\",\"你家邻居叫马乐已兑换了限量版皮肤\",\"觞筱宇已获得708金币\",\"小萝卜头爱小粗腿已获得851金币\",\"奔跑的小土狼已兑换了限量版皮肤\",\"(糗名昭著)~雷疯已获得937金币\",\"林晓九已获得697金币\",\"半佛道人已获得830金币\",\"道士下山会女神已获得744金币\",\"王八与蛋已兑换了限量版皮肤\",\"宝饭1已获得670金币\",\"酥脆小黄鱼儿～已获得158金币\",\"情，是毒刺骨已兑换了限量版皮肤\",\"一生挚爱你一人已兑换了限量版皮肤\",\"荷鲁斯之眼已兑换了限量版皮肤\",\"若水寒冰☆已获得424金币\",\"VIP苏夕月已获得694金币\",\"大风吹去已获得286金币\",\"蒙蒙烟雨_已获得757金币\",\"微笑的tang已兑换了限量版皮肤\",\"岁月如歌5188已兑换了限量版皮肤\",\"千逐梦已获得448金币\",\"ws思无邪已兑换了限量版皮肤\",\"低调、、、*已兑换了限量版皮肤\",\"你不懂蛋蛋的忧伤已获得412金币\",\"玩窝啊窝的小朋友已兑换了限量版皮肤\",\"庞旭皓已获得439金币\",\"无奈恋上你的chu已兑换了限量版皮肤\",\"手心的诱惑已兑换了限量版皮肤\",\"王云（笨笨）已兑换了限量版皮肤\",\"初夏晚沐风已获得853金币\",\"没错，你是我的臭已获得408金币\",\"鲲鹏九天已兑换了限量版皮肤\",\"梦回往事·泪如珠已兑换了限量版皮肤\",\"奔放的情调。，已兑换了限量版皮肤\",\"楼兰斩雪已获得968金币\",\"微笑天使耶~已获得823金币\",\"-小仙女是我啊-已兑换了限量版皮肤\",\"晗小栖已获得593金币\",\"梦、泪～奶块儿已获得139金币\",\"二货安好。已获得241金币\",\"懒懒的毛毛已兑换了限量版皮肤\",\"撸王之王~撸穿肠已获得559金币\",\"臭小鱼鱼已获得573金币\",\"沃德吉尔-梆硬已兑换了限量版皮肤\",\"气定神贤，姐的范已兑换了限量版皮肤\",\"非法无罪已兑换了限量版皮肤\",\"村姑二丫已获得580金币\",\"巾帼英雄小木兰已获得577金币\",\"捉女妖的天师已获得113金币\",\"放弃我抓紧我。已兑换了限量版皮肤\",\"王恒4已获得513金币\",\"美女她妈不是她妈已获得864金币\",\"__①μの__づ已兑换了限量版皮肤\",\"柔柔情已获得527金币\",\"＊桑梓已兑换了限量版皮肤\",\"(糗名昭著)~魅儿已获得962金币\",\"忘了，就好已获得355金币\",\"二姑包子已获得455金币";
        // The literal keeps every entry in one string separated by quote-comma-quote, and
        // splitting on that sequence yields one list element per entry; the first and last entries
        // carry no quote because the literal's own quotes bound them.
        AppConfig.StaticData.danmu = Arrays.asList(danmuText.split("\",\""));
        // The sign-in lookup is deferred by 1000 ms through the app event helper rather than run
        // directly inside initData().
        App.event().sleepEvent(1000, new EventBuilder.Event() {
            @Override
            public void run() {
                getQianDaoInfo();
            }
        });

    }

    @Override
    protected void setListener() {
        // Defaults to true, so the tips dialog appears until the user accepts it once.
        if (SPUtil.getBoolean("firstInstall", true)) {
            new TipsDialog(this, value -> {
                // Closing the dialog leaves the flag true, so the dialog shows again on the next
                // launch; any other result stores false and suppresses it from then on.
                if (value.toString().equals("close")) {
                    finish();
                } else {
                    SPUtil.put("firstInstall", false);
                }
            }).show();
        }
    }

    @Override
    public void size(int measuredWidth, int measuredHeight) {

    }

    @Override
    public MainSelectBar[] getMainSelectBars() {
        // These four bars pair by index with the four fragments in getFragment(), so adding,
        // removing or reordering a tab means changing both arrays together.
        return new MainSelectBar[]{new MainSelectBar("福利", R.mipmap.main_page_icon, R.mipmap.main_page_icon_select, ""), new MainSelectBar("攻略", R.mipmap.strategy_page_icon, R.mipmap.strategy_page_icon_select, ""),
                new MainSelectBar("活动", R.mipmap.active_page_icon, R.mipmap.active_page_icon_select, ""), new MainSelectBar("我的", R.mipmap.mine_page_icon, R.mipmap.mine_page_icon_select, "")};
    }

    @Override
    public Fragment[] getFragment() {
        return new Fragment[]{new MainFragment(), new StrategyFragment(), new ActiveFragment(), new MineFragment()};
    }

    @Override
    public FragmentManager getSuperFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Returns the list cached by getTypeList(), or null if that request has not yet succeeded.
     */
    public ArrayList<TypeList.MainTypesBean> getMainTypesBean() {
        return mainTypesBean;
    }

    public void getTypeList(){
        Http.getInstance().getTypeList(new HttpLibResult<TypeList>() {
            @Override
            public void success(TypeList typeList) {
                // The list is cached before the post, so subscribers that receive the TypeList
                // event can already read it back through getMainTypesBean().
                mainTypesBean = (ArrayList<TypeList.MainTypesBean>) typeList.getMain_types();
                EventBus.getDefault().post(typeList);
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
        // check() runs on every onStart, not only on creation, so the permission request and
        // everything check2() does repeat each time the activity becomes visible.
        check();
    }
    public void updateManagent(String url, List<String> up) {
        // 显示更新对话框
        new UpdateManager(this, url, "").showNoticeDialog(up);
    }
    private void check() {
        //检查权限
        PermissionRequestBuilder builder = new PermissionRequestBuilder(this);
        builder.addPermission(Manifest.permission.READ_PHONE_STATE);
        builder.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        builder.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Success, refusal and permanent refusal all call check2(), so analytics set-up and device
        // registration go ahead whether or not the permissions are granted.
        builder.request(new PermissionRequestBuilder.Call() {

            @Override
            public void success(Permission p) {
                check2();
                // The update check is tied to the success callback for the write-storage
                // permission only; success for the other two permissions does not trigger it.
                if (p.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Http.getInstance().getIsNew(new HttpLibResult<UpdateModel>() {
                        @Override
                        public void success(UpdateModel updateModel) {
                           List<String> up =updateModel.getList();
                           String state=updateModel.getState();
                           String url=updateModel.getUrl();
                           // Only the state value "2" opens the update dialog; any other state
                           // does nothing.
                           if(state.equals("2")){
                               updateManagent(url,up);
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
            }

            @Override
            public void refuse(Permission p) {
                check2();
            }

            @Override
            public void refuseForever(Permission p) {
                check2();
            }
        });
    }


    public void getQianDaoInfo() {
        Http.getInstance().getVideoState(new HttpLibResult<VideoState>() {
            @Override
            public void success(VideoState videoState) {
                // The sign-in list is fetched only when the sign value is anything other than "1".
                if (!videoState.getSign().equals("1")) {
                    Http.getInstance().getQianDaoList(new HttpLibResult<ArrayList<QianDaoBean>>() {
                        @Override
                        public void success(ArrayList<QianDaoBean> qianDaoBeans) {
                            // When this static flag is set, the list is fetched but no dialog is
                            // shown.
                            if(AppConfig.StaticData.isShowMainTabForYingYongBao) return;
                            QianDaoDialog qianDaoDialog = new QianDaoDialog(MainActivity.this, value -> {
                                if (value.toString().equals("close")) {
                                    // nextInt(100) returns 0 to 99 and the test is inclusive. For
                                    // example, randomNumber 30 matches the 31 values 0 to 30, so
                                    // the interstitial shows on about 31% of closes; a value of 99
                                    // or more shows it on every close.
                                    if (AppConfig.Obj.random.nextInt(100) <= AppConfig.Obj.randomNumber) { //显示插屏广告
                                        TopOnInsertAd.getInstance(MainActivity.this).show(MainActivity.this);
                                    }
                                }
                            });
                            // setData is called after show(), so the dialog is already visible
                            // when the list is handed to it.
                            qianDaoDialog.show();
                            qianDaoDialog.setData(qianDaoBeans);
                        }

                        @Override
                        public void over() {

                        }

                        @Override
                        public void success() {

                        }
                    });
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

    private void check2() {
        // true 打开日志；false 关闭日志
        UMConfigure.setLogEnabled(true);
        // Analytics logging is switched on and the SDK initialised on every call to check2(),
        // before the identifier thread starts.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        //选择AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        Log.i("TAG_GET", "获取权限成功");

        // Identifier lookups run off the UI thread; their results reach the rest of the class only
        // through SPUtil keys that goMain() reads later.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // A null oaid is stored as an empty string, so goMain() never reads null for this
                // key. The value is put whenever the callback fires, which is not ordered with the
                // rest of this thread.
                UMConfigure.getOaid(MainActivity.this, oaid -> {
                    if(oaid==null){
                        oaid="";
                    }
                    SPUtil.put("oaid", oaid);
                });
                String mac = DeviceUtils.getMacAddress(MainActivity.this);
                String imei = DeviceUtils.getIMEI(MainActivity.this);
                String androidId = DeviceUtils.getAndroidID(MainActivity.this);
                // Either of these two fixed address strings is stored as empty instead of being
                // sent as a MAC value.
                if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000"))
                    mac = "";
                if (imei == null)
                    imei = "";
                SPUtil.put("imei", imei);
                SPUtil.put("mac", mac);
                if (androidId == null)
                    androidId = "";
                SPUtil.put("androidid", androidId);
                // Sent after the imei, mac and androidid keys are written, so goMain() runs 1000
                // ms later on the main thread with those values in place.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        };
        thread.start();
    }

    public void goMain() {
        // Every identifier is read with an empty-string default. The "ip" key is not written
        // anywhere in this class, so its value depends on whatever SPUtil already holds.
        Http.getInstance().createApp(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("androidid", ""), SPUtil.getString("mac", ""), SPUtil.getString("ip", ""), new HttpLibResult<CreateApp>() {
            @Override
            public void success(CreateApp createApp) {
                // The returned uid is both persisted and set as a header on later HttpLib
                // requests.
                SPUtil.put(AppConfig.User.UID, createApp.getUid());
                HttpLib.updateConfigHeader("uid", createApp.getUid());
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
    protected int getLayout() {
        return R.layout.activity_main;
    }
}
