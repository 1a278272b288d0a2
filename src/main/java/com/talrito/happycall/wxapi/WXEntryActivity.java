/*
 * An Activity that receives WeChat SDK callbacks. onCreate and onNewIntent hand the intent to the
 * shared IWXAPI from WeChat, which calls back onResp. For a mini-program launch, the JSON in
 * extMsg is parsed and its rspMsg decides the toast and the PayOk event. For an auth response, the
 * code is sent to the login request; on success the uid is stored in preferences and in the HTTP
 * header, a login event chosen by WeChat's stored Type is posted, and createApp is called.
 * WeChat.initWeiXin must have run first so the api exists.
 */
package com.talrito.happycall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.bean.CreateApp;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is null if WeChat.initWeiXin never ran; handleIntent then throws, and the catch
        // below swallows it.
        api = WeChat.getInstance().getApi();
        try {
            // false means the intent carried nothing the SDK recognises, so the activity closes at
            // once.
            boolean handled = api.handleIntent(getIntent(), this);
            if (!handled)
                finish();
        } catch (Exception e) {
            // On an exception, finish is not called and the activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        // Unlike onCreate, this call has no try/catch around it.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK does any work; cancel, denial and every other code just close the activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                        WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                        String extMsg = launchMiniProgramResp.extMsg;
                        Gson gson = new Gson();
                        // Gson returns null for a null extMsg, which the null check below covers;
                        // values come back as raw Map entries.
                        Map<String, String> map = gson.fromJson(extMsg,Map.class);
                        if(map != null) {
                            String rspMsg = map.get("rspMsg");
                            if (rspMsg != null) {
                                // Any rspMsg other than the exact success text counts as a
                                // failure; a missing rspMsg posts no event and shows no toast.
                                if (rspMsg.equals("支付成功")) {
                                    ToastUtils.makeToast(this, "支付完成");
                                    EventBus.getDefault().post(new PayOk(true));
                                } else {
                                    ToastUtils.makeToast(this, "支付失败");
                                    EventBus.getDefault().post(new PayOk(false));
                                }
                            }
                        }
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                    default:
                        finish();
                        break;
                }
                // finish does not stop execution, so an auth response still reaches this check
                // after the inner switch's default branch has already called finish.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                    start(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                finish();
                break;
        }
    }

    /**
     * Sends the auth code to the server; the activity is finished at the end of this method
     * whatever the request's outcome, and the callbacks touch no views.
     */
    private void start(String code) {
        Http.getInstance().weChatLogin(code, new HttpLibResult<CreateApp>() {
            @Override
            public void success() {
            }

            @Override
            public void success(CreateApp createApp) {
                // The uid goes both to preferences and to the shared request header, so later
                // requests carry it.
                SPUtil.put(AppConfig.User.UID, createApp.getUid());
                HttpLib.updateConfigHeader("uid", createApp.getUid());
                // The Type is the one stored by the most recent WeChat.login; SHARE and CASH post
                // no event.
                switch (WeChat.getInstance().getType()) {
                    case LOGIN_DEFAULT:
                        EventBus.getDefault().post(new LoginDefault());
                        break;
                    case LOGIN_MINE:
                        EventBus.getDefault().post(new LoginCallMine());
                        break;
                }
                // Registers the app with the server using device identifiers read from preferences
                // under these keys, plus a null last argument.
                Http.getInstance().createApp(//
                        SPUtil.getString("imei", ""), //
                        SPUtil.getString("oaid", ""), //
                        SPUtil.getString("androidid", ""), //
                        SPUtil.getString("mac", ""), //
                        SPUtil.getString("ip", ""), //
                        null//
                );
                finish();
            }

            // over has an empty body here, so nothing runs when the login request ends.
            @Override
            public void over() {

            }
        });
        finish();
    }
}
