/*
 * A lazily created singleton that wraps the WeChat OpenSDK IWXAPI. initWeiXin must run first: it
 * stores the context and creates and registers the api that login, the share methods and
 * WXEntryActivity all use. login records the requested Type in a static field, which
 * WXEntryActivity reads after the auth response to choose which event to post. The share methods
 * check that WeChat is installed, then send a text message or a webpage link to a chat.
 */
package com.talrito.happycall.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信类
 */
public class WeChat {

    /**
     * Null until initWeiXin runs.
     */
    private IWXAPI api;

    private static WeChat weChat;

    /**
     * Static, so the Type survives across callers; login writes it and getType reads it.
     */
    private static Type type;

    /**
     * Creates the instance on first call with a plain null check.
     */
    public static WeChat getInstance() {
        if (weChat == null) {
            weChat = new WeChat();
        }
        return weChat;
    }

    /**
     * Static, though it is assigned through the instance in initWeiXin; login and the share
     * methods use it for toasts and resources.
     */
    private static Context mContext;

    public void initWeiXin(Context context, @NonNull String WX_APP_ID) {
        this.mContext = context;

        // An empty app id only shows a toast; the api is still created and registered with that
        // id.
        if (TextUtils.isEmpty(WX_APP_ID)) {
            Toast.makeText(mContext.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }

        //通过WXAPIFactory工厂，获取IWXAPI的实例，并将该app注册到微信
        this.api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        this.api.registerApp(WX_APP_ID);
    }

    /**
     * Package-private, so only this package reads the api, WXEntryActivity among them.
     */
    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }

    /**
     * 微信登录
     *
     * @param t type
     */
    public void login(@NonNull Type t) {
        // The Type is stored before the request is sent, so it is in place when the auth response
        // reaches WXEntryActivity.
        type = t;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks the user to authorise access to their WeChat profile.
        req.scope = "snsapi_userinfo";
        // WeChat returns state with the response; onResp in WXEntryActivity does not compare it.
        req.state = AppConfig.APP_NAME;
        if (getApi() != null)
            getApi().sendReq(req);
        else
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
    }

    public void sendToShare(String url) {
    }

    public void checkLogin(CheckLoginCallBack ok) {

    }

    public interface CheckLoginCallBack {
        void ok();

        void no();
    }

    /**
     * WXEntryActivity posts a login event only for LOGIN_DEFAULT and LOGIN_MINE.
     */
    public enum Type {
        LOGIN_DEFAULT, LOGIN_MINE, SHARE, CASH
    }

    /******************************************************************* 分享 *******************************************************************/

    /**
     * 分享文本消息到聊天界面
     *
     * @param text 文本.
     */
    public void shareTextToChat(String text) {
        // Returns early with a toast when WeChat is not installed, before any message is built.
        if (!getInstance().getApi().isWXAppInstalled()) {
            ToastUtils.makeToast(mContext, "没安装微信哦");
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        // The same text serves as both the content and the description.
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        // scene is left at its default value here, unlike in shareToChat.
        api.sendReq(req);
    }

    /**
     * 分享链接到聊天界面
     *
     * @param webpageUrl     url地址
     * @param webpageTitle   title
     * @param webpageContent 描述
     */
    public void shareToChat(String webpageUrl, String webpageTitle, String webpageContent) {
        if (!getInstance().getApi().isWXAppInstalled()) {
            ToastUtils.makeToast(mContext, "没安装微信哦");
            return;
        }

        // initialize a WXWebpageObject instance and set webpage url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        // construct a WXMediaMessage with a WXWebpageObject instance
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webpageTitle;
        msg.description = webpageContent;
        // The thumbnail is decoded from an app resource on every call.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.small_img, null); // 设置缩略图
        msg.setThumbImage(thumb);

        // construct a Req with a WXMediaMessage instance and a timestamp transaction
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // WXSceneSession sends the message to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到微信聊天界面。
        req.message = msg;
        // The timestamp serves as the transaction id, which WeChat echoes back in its response.
        req.transaction = String.valueOf(System.currentTimeMillis());

        // Send request to wechat
        getInstance().getApi().sendReq(req);
    }
}
