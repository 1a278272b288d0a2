/*
 * Starts the application and tracks activity switches. On Android 9 and later, onCreate first
 * gives each non-main process its own WebView data directory. It then stores a static context,
 * sets up the SPUtil, Super and App helpers and analytics pre-init, and builds the fixed HTTP
 * headers for HttpLib. After that it starts WeChat, a background IP lookup and the WN ad SDK,
 * initializes TopOn, and preloads a reward video and an interstitial. initLife then registers
 * lifecycle callbacks that share activityName and outAppTime to show StartAdDialog when the user
 * comes back to the same activity after more than one second away.
 */
package com.talrito.happycall.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.adutils.topon.TopOnInsertAd;
import com.talrito.happycall.adutils.topon.TopOnVideo;
import com.talrito.happycall.http.HttpApi;
import com.talrito.happycall.ui.dialog.StartAdDialog;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.Super;
import com.talrito.happycall.utils.app.App;
import com.talrito.happycall.wxapi.WeChat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it stays null until the application object has been created.
     */
    public static Context context;
    /**
     * Counts returns to the same activity; it is only ever incremented.
     */
    private int activityIndex=0;
    private String activityName="";
    /**
     * Time in milliseconds of the most recent activity pause; it is compared against the next
     * start.
     */
    private long outAppTime=0;

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 28, WebView refuses to share one data directory across processes, so each
        // secondary process gets a suffix taken from its process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        context=this;

        Super.init(getApplicationContext());
        // SPUtil must be initialized before the UA and UID reads below, which depend on it.
        SPUtil.init(getApplicationContext());
        App.init(this);
        UMConfigure.preInit(getApplicationContext(),"YOUR_UMENG_APP_KEY","");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);


        HttpLibConfig config = new HttpLibConfig();
        Map headers=new HashMap<>();
        String ua= SPUtil.getString("UA","");



        // With no cached UA, a throwaway WebView supplies the default user agent; this code does
        // not write it back to SPUtil.
        if(ua.equals("")){
            WebView webview = new WebView(getApplicationContext());
            //获取webview的用户代理字符串
            ua = webview.getSettings().getUserAgentString();
        }
        // The uid header falls back to "0" when no user id is saved, and it is read only once here
        // at startup.
        headers.put("uid","" + SPUtil.getString(AppConfig.User.UID, "0"));
        headers.put("version", AppConfig.VERSION);
        headers.put("os", "0");
        headers.put("tag", AppConfig.TAG);
        headers.put("User-Agent", ua);
        config.setHeaders(headers);
        config.setReleaseBaseUrl(AppConfig.BASE_URL);
        HttpLib.initHttpRx(this, config, HttpApi.class);


        WeChat.getInstance().initWeiXin(getApplicationContext(), AppConfig.WX_APPID);
        // The IP lookup runs on its own thread, so a slow network does not hold up onCreate.
        GetNetIp();

        WNAdSdk.initialize(new WNAdConfig.Builder()
                .setAppId("YOUR_WN_APP_ID")
                .setDebug(true)
                .setContext(getApplicationContext())
                .build());



        ATSDK.setNetworkLogDebug(true);
        Log.e("BaseApplication","TopOn SDK version: " + ATSDK.getSDKVersionName());
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // These preloads come after ATSDK.init so the SDK is set up before the first load request.
        TopOnVideo.getInstance(getApplicationContext()).load();
        TopOnInsertAd.getInstance(getApplicationContext()).load();

        initLife();
    }

    /**
     * Fetches the response body on a new thread and keeps the text from the first "{" up to the
     * first "}". It parses that text as JSON and stores its "cip" value under the SPUtil key "ip".
     * On a non-200 status nothing is stored. If either brace is missing, substring throws a
     * RuntimeException, which is swallowed, so nothing is stored then either.
     */
    public void GetNetIp() {
        new Thread(){
            @Override
            public void run() {
                try{

                    URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");// 新建一个URL对象
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();// 打开一个HttpURLConnection连接
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 判断Http状态码是否为200,为200时执行下面语句
                        InputStream is = conn.getInputStream();// 获取输入流
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(is, "utf-8"));// 读取输入流
                        String line = null;
                        StringBuilder sb = new StringBuilder();
                        while ((line = br.readLine()) != null) {// 循环读取流
                            sb.append(line).append("\n");// 将读到的流追加到字符串上
                        }
                        is.close();
                        // For a body such as x = {"cip":"v"}; this gives {"cip":"v"}. Because the
                        // cut stops at the first "}", a nested object would be truncated and then
                        // fail to parse.
                        String all=sb.substring(sb.indexOf("{"), sb.indexOf("}") + 1);//处理得到json对象的字符串
                        String ip="";
                        try {
                            JSONObject jsonObject=new JSONObject(all);
                            ip=jsonObject.optString("cip");
                        } catch (JSONException e) {

                        }
                        // If parsing failed, ip is still "", so an empty string overwrites any
                        // earlier value.
                        SPUtil.put("ip",ip);
                    }
                }catch(IOException | RuntimeException e){
                }
            }
        }.start();
    }



    /**
     * Pausing records the time and the name of the paused activity, and creating any activity
     * clears that name. A start shows StartAdDialog only when the starting activity's name matches
     * the last paused one and more than 1000 ms have passed. For example, a pause at t and a
     * restart at t+1500 shows the dialog, while a restart at t+800 does not. Moving from A to B
     * clears the name, so normal navigation never matches.
     */
    public void initLife(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityName="";
            }
            @Override
            public void onActivityStarted(Activity activity) {
                // A different activity clears the name, so the equality check below can only pass
                // for the activity that was just paused.
                if(!activityName.equals(activity.getLocalClassName())){
                    activityName="";
                }
                if(activityName.equals(activity.getLocalClassName())){
                    activityIndex++;
                    if(activityIndex>=1){
                        if(System.currentTimeMillis()-outAppTime>1000){
                            new StartAdDialog(activity).show();
                        }
                    }
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
                outAppTime=System.currentTimeMillis();
                activityName=activity.getLocalClassName();
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }
}
