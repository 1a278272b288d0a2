/*
 * Runs the launch sequence: it loads a splash ad and, at the same time, reads the "showMainTab"
 * switch into AppConfig. When the splash is dismissed, it requests the phone-state permission.
 * Whatever the answer, it then initializes analytics and saves device identifiers to SPUtil on a
 * background thread; one second later, the main-thread handler calls goMain. goMain preloads the
 * ad singletons and registers the device with createApp; once a uid comes back, it opens
 * MainActivity and finishes. If no splash ad is available, goMain runs at once and skips the
 * permission and identifier steps.
 */
package com.talrito.happycall.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.adutils.DialogAdBig;
import com.talrito.happycall.adutils.DialogAdBigActive;
import com.talrito.happycall.adutils.DialogAdBigAnswer;
import com.talrito.happycall.adutils.DialogAdBigMine;
import com.talrito.happycall.adutils.DialogAdBigTimer;
import com.talrito.happycall.adutils.WebViewAd;
import com.talrito.happycall.bean.CreateApp;
import com.talrito.happycall.bean.SwitchGet;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.DeviceUtils;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.permission.Permission;
import com.talrito.happycall.utils.permission.PermissionRequestBuilder;
import com.talrito.happycall.view.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibResult;

import qiu.niorgai.StatusBarCompat;

public class StartActivity extends AppCompatActivity {
    private ATSplashAd splashAd;
    private FrameLayout mSplashContainer;
    /**
     * The handler sets this flag the first time it calls goMain, so a repeated message 1 cannot
     * open a second main screen.
     */
    private boolean isJumpMain = false;
    /**
     * The handler is bound to the main looper, so the message posted from the worker thread in
     * check2 runs goMain on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1 && !isJumpMain) {
                isJumpMain = true;
                goMain();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait orientation is requested only while the layout is inflated, and the later call
        // releases it again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarCompat.translucentStatusBar(this, true);
        setContentView(R.layout.activity_start);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        initView();
        initData();
    }

    protected void initView() {
        mSplashContainer = findViewById(R.id.splash_ad_container);
    }

    protected void initData() {
        boolean firstInstall = SPUtil.getBoolean("firstInstall", true);
        if (firstInstall) {
            loadSplashAd();
        } else {
            loadSplashAd();
        }
        getCheckState();
    }

    private void getCheckState() {
        Http.getInstance().getSwitch("showMainTab", new HttpLibResult<SwitchGet>() {
            @Override
            public void success() {
            }

            public void over() {

            }

            @Override
            public void success(SwitchGet result) {
                // Only an sw_state of "1" turns the flag on; any other value turns it off.
                AppConfig.StaticData.isShowMainTabForYingYongBao = result.getSw_state().equals("1");
            }
        });
    }

    private void loadSplashAd() {
            TTATRequestInfo requestInfo = new TTATRequestInfo("5134361","887421798",false);
            splashAd = new ATSplashAd(this, "b603110147a0cd", requestInfo, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    splashAd.show(StartActivity.this, findViewById(R.id.splash_ad_container));
                }

                @Override
                public void onNoAdError(AdError adError) {
                    // When no ad can be served, the launch falls straight through to goMain, and
                    // the error details are only logged.
                    goMain();
                    LogUtils.e(adError.getDesc());
                    LogUtils.e(adError.printStackTrace());
                    LogUtils.e(adError.toString());

                    LogUtils.e(adError.getCode());
                    LogUtils.e(adError.getFullErrorInfo());
                    LogUtils.e(adError.getPlatformCode());
                    LogUtils.e(adError.getPlatformMSG());
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo) {
                    // Dismissing the splash continues the launch through the permission request.
                    check();
                }
            }, 3000);
            splashAd.loadAd();
    }

    public void goMain() {
        DialogAd.getInstance().load();
        DialogAdBig.getInstance().load();
        DialogAdBigMine.getInstance().load();
        DialogAdBigActive.getInstance().load();
        DialogAdBigTimer.getInstance().load();
        DialogAdBigAnswer.getInstance().load();
        WebViewAd.getInstance().load();
        // The identifiers stored in check2 are read back here, and any that were not stored
        // default to "".
        Http.getInstance().createApp(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("androidid", ""), SPUtil.getString("mac", ""), SPUtil.getString("ip", ""), new HttpLibResult<CreateApp>() {
            @Override
            public void success() {

            }

            @Override
            public void over() {
            }

            @Override
            public void success(CreateApp result) {
                // The uid is saved in preferences and set as a config header in HttpLib before
                // MainActivity starts.
                SPUtil.put(AppConfig.User.UID, result.getUid());
                HttpLib.updateConfigHeader("uid", result.getUid());
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void check() {
        final PermissionRequestBuilder builder = new PermissionRequestBuilder(StartActivity.this);
        builder.addPermission(Manifest.permission.READ_PHONE_STATE);
        // All three outcomes lead to check2, so the launch continues whether the permission is
        // granted, refused or refused permanently.
        builder.request(new PermissionRequestBuilder.Call() {
            @Override
            public void success(Permission permission) {
                check2();
            }

            @Override
            public void refuse(Permission permission) {
                check2();
            }

            @Override
            public void refuseForever(Permission permission) {
                check2();
            }
        });
    }
    private void check2() {

        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置页面收集方式为自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        Log.i("TAG_GET", "获取权限成功");
        // The identifier lookups run off the main thread, and the handler message is posted only
        // after they return.
        new Thread() {
            @Override
            public void run() {
                UMConfigure.getOaid(StartActivity.this, oaid -> SPUtil.put("oaid", oaid == null ? "" : oaid));
                String mac = DeviceUtils.getMacAddress(StartActivity.this);
                String imei = DeviceUtils.getIMEI(StartActivity.this);
                String androidID = DeviceUtils.getAndroidID(StartActivity.this);

                // These two fixed addresses, with and without colons, are stored as "" instead of
                // as a MAC.
                if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
                    mac = "";
                }
                SPUtil.put("imei", imei == null ? "" : imei);
                SPUtil.put("mac", mac);
                SPUtil.put("androidid", androidID == null ? "" : androidID);

                // Message 1 reaches the handler after 1000 ms and triggers goMain unless the flag
                // is already set.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }.start();
    }
}
