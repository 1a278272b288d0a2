/*
 * Plays WeChat's replies back into the app under Robolectric and checks what WXEntryActivity does
 * with them. fromWeChat packs a response into the SDK's own message, sent as if from WeChat's
 * package, then builds WXEntryActivity from the intent that results. The instance subscribes to
 * EventBus before each test and unsubscribes after it, collecting each LoginDefault, LoginCallMine
 * and PayOk into events in posting order. One test signs in with an auth code already bound to a
 * user and follows the stored uid, the user info request and the device registration. The other
 * reports a mini program payment.
 */
package com.talrito.happycall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnolio.httplib.base.HttpLibResult;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.bean.UserInfo;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.SPUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXEntryTest extends RoboBase {
    /**
     * Subscribers use EventBus's default posting mode, so events are added on whatever thread
     * posts them; the tests read the list through waits.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        // Register and unregister pair up, so this instance never receives another test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(LoginDefault e) {
        events.add(e);
    }

    @Subscribe
    public void on(LoginCallMine e) {
        events.add(e);
    }

    @Subscribe
    public void on(PayOk e) {
        events.add(e);
    }

    /** Sends resp to the app as WeChat does (the SDK's own channel), and opens WXEntryActivity with it. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // The response's fields go into the bundle, as WeChat would fill it.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.WX_APPID;
        args.bundle = extras;
        // The wrapper makes the sending context report WeChat's package name while keeping the
        // app's resources.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send starts an activity rather than returning the intent, so the intent is taken from
        // the application's started-activity queue.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
    }

    @Test
    public void authCodeSignsInTheWeChatAccount() {
        // a WeChat account already bound to user "bound", now back on a guest after logout
        String bound = newUser();
        // A fresh code is bound to bound on the server. The imei stored next is the one the device
        // registration below must end up tying to bound.
        String code = "code-" + UUID.randomUUID();
        api("api/user/WxSignIn", bound, "code", code);
        String imei = UUID.randomUUID().toString();
        SPUtil.put("imei", imei);
        newUser();

        // The login type chosen here is why the result arrives as a LoginDefault event.
        WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = AppConfig.APP_NAME;
        WXEntryActivity entry = fromWeChat(resp);
        // The entry screen finishes at once and sign-in continues in the background, so the event
        // is waited for.
        assertTrue(entry.isFinishing());
        waitFor(() -> !events.isEmpty());

        assertTrue(events.get(0) instanceof LoginDefault);
        assertEquals(bound, SPUtil.getString(AppConfig.User.UID, "0"));
        // the app's next request is made as the WeChat account
        UserInfo[] info = new UserInfo[1];
        Http.getInstance().getUserInfo(new HttpLibResult<UserInfo>() {
            @Override public void success(UserInfo data) { info[0] = data; }
            @Override public void success() { }
            @Override public void over() { }
        });
        waitFor(() -> info[0] != null);
        assertEquals(bound, info[0].getId());
        assertEquals("2", info[0].getIs_weixin());
        // and the device was registered again, now to the WeChat account
        waitFor(() -> bound.equals(api("api/user/android_activation", "0", "imei", imei, "oaid", "",
                "androidid", "", "mac", "").getAsJsonObject("data").get("uid").getAsString()));
    }

    @Test
    public void miniProgramPaymentIsReported() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A successful mini program reply, with extMsg carrying rspMsg.
        resp.extMsg = "{\"rspMsg\":\"支付成功\"}";
        WXEntryActivity entry = fromWeChat(resp);

        assertTrue(entry.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        // The toast shows the app's own text, not the rspMsg, and exactly one PayOk is posted,
        // with isOK true.
        assertEquals("支付完成", toast.getText().toString());
        assertEquals(1, events.size());
        assertTrue(((PayOk) events.get(0)).isOK());
    }
}
