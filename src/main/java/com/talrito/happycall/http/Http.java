/*
 * Gives the app one shared client that turns each backend call declared on HttpApi into a callback
 * request. Every public method casts the inherited httpApi field to HttpApi, runs the returned
 * Observable with the request on RxJava's IO scheduler and delivery on the Android main thread,
 * and subscribes an HttpLibObserver. That observer's three hooks are relayed to the caller's
 * HttpLibResult as success(data), success() and over(). Callers reach the client through
 * getInstance. The video state, task list and answer info calls also pass the returned award to
 * MyAppWidgetProvider.send before reporting success.
 */
package com.talrito.happycall.http;

import com.talrito.happycall.MyAppWidgetProvider;
import com.talrito.happycall.base.BaseApplication;
import com.talrito.happycall.bean.AnswerDouble;
import com.talrito.happycall.bean.AnswerInfo;
import com.talrito.happycall.bean.AnswerSuccess;
import com.talrito.happycall.bean.CallGet;
import com.talrito.happycall.bean.CallInfo;
import com.talrito.happycall.bean.ChouJiangBean;
import com.talrito.happycall.bean.ChouJiangDouble;
import com.talrito.happycall.bean.ChouJiangLIstBean;
import com.talrito.happycall.bean.CreateApp;
import com.talrito.happycall.bean.GetReceive;
import com.talrito.happycall.bean.Gold;
import com.talrito.happycall.bean.ListData;
import com.talrito.happycall.bean.QianDaoBean;
import com.talrito.happycall.bean.ShareModel;
import com.talrito.happycall.bean.SreategyInfo;
import com.talrito.happycall.bean.StrategyList;
import com.talrito.happycall.bean.StrategyListData;
import com.talrito.happycall.bean.SwitchGet;
import com.talrito.happycall.bean.Task;
import com.talrito.happycall.bean.TurnList;
import com.talrito.happycall.bean.TypeList;
import com.talrito.happycall.bean.UpdateModel;
import com.talrito.happycall.bean.UserInfo;
import com.talrito.happycall.bean.VideoState;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibObserver;
import com.solnolio.httplib.base.HttpLibResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * httpApi is not declared in this class, so it comes from HttpLib or above. Every method casts it
 * to HttpApi, so the object held there must implement HttpApi or each call fails with
 * ClassCastException before any request is made. No method keeps state between calls; each call
 * builds its own chain and its own anonymous observer.
 */
public class Http extends HttpLib {

    /**
     * Lazily created single instance. getInstance sets it once, and all callers share it for as
     * long as the class stays loaded.
     */
    private static Http http;


    /**
     * The method is synchronized on the class, so two threads arriving together cannot both see
     * null and build two clients. After the first call, every call returns the same object.
     */
    public static synchronized Http getInstance() {
        if (http == null) {
            // The no-argument constructor runs only here, on the first call, not when the class
            // loads.
            http = new Http();
        }
        return http;
    }

    /**
     * Sends the five device strings positionally in the order imei, oaid, androidId, mac, ip. All
     * five are Strings, so swapping two of them still compiles but puts the values in the wrong
     * request fields. Unlike most methods here, httpResult may be null: every hook checks it
     * first, so the request can be fired with no listener.
     */
    public void createApp(String imei, String oaid,String androidId,String mac,String ip, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).createApp(imei,oaid,androidId,mac,ip).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    // Because of observeOn(AndroidSchedulers.mainThread()) in the chain, this hook
                    // and every other hook in the class run on the Android main thread. Caller
                    // code in success and over can therefore touch views directly, but it must
                    // stay short so the UI thread is not blocked.
                    @Override
                    protected void onResult(CreateApp data) {
                        if(httpResult!=null)
                            httpResult.success(data);
                    }

                    // This is the no-body variant. When HttpLibObserver reports a result without a
                    // payload, the caller gets success() with no argument, not success(null), so
                    // HttpLibResult implementations need to handle both overloads.
                    @Override
                    protected void onResult() {
                        if(httpResult!=null)
                            httpResult.success();
                    }

                    // over() is relayed on its own hook, separate from both success variants. When
                    // onOver fires relative to onResult is decided by HttpLibObserver, not by this
                    // class.
                    @Override
                    protected void onOver() {
                        if(httpResult!=null)
                            httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and relays the TypeList payload unchanged. httpResult is dereferenced in
     * all three hooks without a null check, so it must be non-null here and in every method except
     * createApp and reportVideo. Otherwise the NullPointerException surfaces later, on the main
     * thread, inside the callback.
     */
    public void getTypeList(HttpLibResult<TypeList> httpResult) {
        ((HttpApi) httpApi).getTypeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<TypeList>() {
                    @Override
                    protected void onResult(TypeList data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Arguments go out in the order type, page, limit, the same order strategyList uses for its
     * first three.
     */
    public void getListData(String type, String page, String limit, HttpLibResult<ListData> httpResult) {
        ((HttpApi) httpApi).getListData(type,page,limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ListData>() {
                    // The ListData payload for the requested page is passed straight through. No
                    // paging state is kept here, so the caller has to track page and limit between
                    // calls.
                    @Override
                    protected void onResult(ListData data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes the same three paging strings as getListData but goes to HttpApi.getStrategyListData
     * and yields StrategyListData. Paging values are Strings, so numbers are converted by the
     * caller: for example, page 2 with limit 20 is sent as "2" and "20".
     */
    public void getStrategyListData(String type, String page, String limit, HttpLibResult<StrategyListData> httpResult) {
        ((HttpApi) httpApi).getStrategyListData(type,page,limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<StrategyListData>() {
                    @Override
                    protected void onResult(StrategyListData data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and yields Gold, the same payload type as taskOk and reportVideo, so one
     * Gold handler can serve all three.
     */
    public void videoDraw(HttpLibResult<Gold> httpResult) {
        ((HttpApi) httpApi).videoDraw().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Gold>() {
                    @Override
                    protected void onResult(Gold data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Relays VideoState, but first calls MyAppWidgetProvider.send with the award value, as
     * getTaskList and getAnswerInfo also do.
     */
    public void getVideoState(HttpLibResult<VideoState> httpResult) {
        ((HttpApi) httpApi).getVideoState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VideoState>() {
                    @Override
                    protected void onResult(VideoState data) {
                        // The award becomes a String by concatenation with "": an award of 50 is
                        // sent as "50". A new MyAppWidgetProvider is built on every response and
                        // uses the application-wide BaseApplication.context, so no Activity
                        // context is needed. data is dereferenced here, so a null payload throws
                        // before success is reached.
                        new MyAppWidgetProvider().send(BaseApplication.context, data.getAward() + "");
                        // success runs only after send returns, so the caller sees the result
                        // after the award has been handed to the widget provider.
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * changeId is the only request argument. It is not checked here, so an empty or null value
     * reaches HttpApi.getReceive unchanged.
     */
    public void getReceive(String changeId, HttpLibResult<GetReceive> httpResult) {
        ((HttpApi) httpApi).getReceive(changeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<GetReceive>() {
                    @Override
                    protected void onResult(GetReceive data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Returns the Task payload and, like getVideoState, hands its award to
     * MyAppWidgetProvider.send first.
     */
    public void getTaskList(HttpLibResult<Task> httpResult) {
        ((HttpApi) httpApi).getTaskList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Task>() {
                    @Override
                    protected void onResult(Task data) {
                        // This mirrors getVideoState: an award of 10 is sent as "10" through a new
                        // provider instance, and a null Task would throw here before success runs.
                        new MyAppWidgetProvider().send(BaseApplication.context, data.getAward() + "");
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * taskId is forwarded as the only argument. The reward comes back as Gold, the same type
     * videoDraw and reportVideo return.
     */
    public void taskOk(String taskId, HttpLibResult<Gold> httpResult) {
        ((HttpApi) httpApi).taskOk(taskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Gold>() {
                    @Override
                    protected void onResult(Gold data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * The payload is a generic ArrayList of QianDaoBean. The observer and the HttpLibResult are
     * both parameterised with ArrayList<QianDaoBean>, so a caller's callback must be declared with
     * that exact type to compile.
     */
    public void getQianDaoList(HttpLibResult<ArrayList<QianDaoBean>> httpResult) {
        ((HttpApi) httpApi).getQianDaoList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ArrayList<QianDaoBean>>() {
                    @Override
                    protected void onResult(ArrayList<QianDaoBean> list) {
                        httpResult.success(list);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * The response is typed Object rather than a bean. The caller receives whatever
     * HttpLibObserver delivers and must cast it before reading any field.
     */
    public void makeQianDao(HttpLibResult<Object> httpResult) {
        ((HttpApi) httpApi).makeQianDao().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Object>() {
                    @Override
                    protected void onResult(Object o) {
                        httpResult.success(o);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * eventName is forwarded as the only argument. Like createApp, each hook checks httpResult for
     * null, so this can be called with null to report an event without handling the Gold reward.
     */
    public void reportVideo(String eventName, HttpLibResult<Gold> httpResult) {
        ((HttpApi) httpApi).reportVideo(eventName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Gold>() {
                    @Override
                    protected void onResult(Gold gold) {
                        // The null check is repeated in each hook because any of the three may be
                        // the only one that fires for a given response.
                        if(httpResult!=null)
                            httpResult.success(gold);
                    }

                    @Override
                    protected void onResult() {
                        if(httpResult!=null)
                            httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        if(httpResult!=null)
                            httpResult.over();
                    }
                });
    }


    /**
     * Takes no caller argument: HttpApi.doubleQianDao always receives the fixed string "today". No
     * other value can be sent through this method, and callers that need one must call HttpApi
     * directly.
     */
    public void doubleQianDao(HttpLibResult<Object> httpResult) {
        ((HttpApi) httpApi).doubleQianDao("today").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Object>() {
                    @Override
                    protected void onResult(Object data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and relays the ChouJiangBean payload unchanged, with no widget update.
     */
    public void chouJiangMake(HttpLibResult<ChouJiangBean> httpResult) {
        ((HttpApi) httpApi).chouJiangMake().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ChouJiangBean>() {
                    @Override
                    protected void onResult(ChouJiangBean data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments. The ChouJiangLIstBean payload is relayed as is, and the type name is
     * used exactly as declared.
     */
    public void chouJiangInfo(HttpLibResult<ChouJiangLIstBean> httpResult) {
        ((HttpApi) httpApi).chouJiangInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ChouJiangLIstBean>() {
                    @Override
                    protected void onResult(ChouJiangLIstBean data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * value is the only request argument. A returned AnswerInfo is handed to the widget provider
     * before the caller sees it.
     */
    public void getAnswerInfo(String value, HttpLibResult<AnswerInfo> httpResult) {
        ((HttpApi) httpApi).getAnswerInfo(value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<AnswerInfo>() {
                    @Override
                    protected void onResult(AnswerInfo data) {
                        // As in getVideoState, the award is stringified by concatenation, for
                        // example 5 becomes "5", and a null AnswerInfo would throw here before
                        // success.
                        new MyAppWidgetProvider().send(BaseApplication.context, data.getAward() + "");
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and relays ChouJiangDouble. This is a separate endpoint from
     * chouJiangMake, and its payload type differs from that method's.
     */
    public void choujiangDouble(HttpLibResult<ChouJiangDouble> httpResult) {
        ((HttpApi) httpApi).choujiangDouble().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ChouJiangDouble>() {
                    @Override
                    protected void onResult(ChouJiangDouble data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments but returns AnswerDouble, the same type as getDoubleJiangLi, so both can
     * share one handler.
     */
    public void allAnswerDouble(HttpLibResult<AnswerDouble> httpResult) {
        ((HttpApi) httpApi).allAnswerDouble().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<AnswerDouble>() {
                    @Override
                    protected void onResult(AnswerDouble data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Relays the ShareModel payload. No caching happens here, so each call issues a fresh request.
     */
    public void getShareUrl(HttpLibResult<ShareModel> httpResult) {
        ((HttpApi) httpApi).getShareUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ShareModel>() {
                    @Override
                    protected void onResult(ShareModel data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Relays UpdateModel unchanged. Comparing the result against the running app is left to the
     * caller.
     */
    public void getIsNew(HttpLibResult<UpdateModel> httpResult) {
        ((HttpApi) httpApi).getIsNew().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<UpdateModel>() {
                    @Override
                    protected void onResult(UpdateModel data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }




    /**
     * Calls HttpApi.postAnswer, not a method of the same name. isOk, curr and type are forwarded
     * in that order.
     */
    public void getAnswerJiangLi(String isOk, String curr, String type, HttpLibResult<AnswerSuccess> httpResult) {
        ((HttpApi) httpApi).postAnswer(isOk,curr,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<AnswerSuccess>() {
                    @Override
                    protected void onResult(AnswerSuccess data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * curr is sent before type. This matches getAnswerJiangLi, minus isOk.
     */
    public void getDoubleJiangLi(String curr, String type, HttpLibResult<AnswerDouble> httpResult) {
        ((HttpApi) httpApi).getDoubleJiangLi(curr,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<AnswerDouble>() {
                    @Override
                    protected void onResult(AnswerDouble data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments; the UserInfo payload is passed through untouched.
     */
    public void getUserInfo( HttpLibResult<UserInfo> httpResult) {
        ((HttpApi) httpApi).getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<UserInfo>() {
                    @Override
                    protected void onResult(UserInfo data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Yields CreateApp, the same bean that createApp and weChatLogin return, so one handler can
     * process all three responses.
     */
    public void logout( HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * code is forwarded unchanged as the only argument, and the response is typed CreateApp like
     * createApp and logout. Unlike createApp, httpResult must be non-null here.
     */
    public void weChatLogin(String code, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).weChatLogin(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and relays TurnList unchanged.
     */
    public void turnList( HttpLibResult<TurnList> httpResult) {
        ((HttpApi) httpApi).turnList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<TurnList>() {
                    @Override
                    protected void onResult(TurnList data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Parameters are type, page, limit, isContent, forwarded in that order. The first three come
     * in the same order as in getListData and getStrategyListData.
     */
    public void strategyList( String type, String page, String limit, String isContent, HttpLibResult<StrategyList> httpResult) {
        ((HttpApi) httpApi).strategyList(type,page,limit,isContent).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<StrategyList>() {
                    @Override
                    protected void onResult(StrategyList data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * id selects a single entry and is forwarded without checks. The payload type is SreategyInfo,
     * used as declared.
     */
    public void strategyListInfo( String id, HttpLibResult<SreategyInfo> httpResult) {
        ((HttpApi) httpApi).strategyListInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<SreategyInfo>() {
                    @Override
                    protected void onResult(SreategyInfo data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments and relays CallInfo. It is a separate request from getCall, which returns
     * CallGet.
     */
    public void getCallInfo( HttpLibResult<CallInfo> httpResult) {
        ((HttpApi) httpApi).getCallInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CallInfo>() {
                    @Override
                    protected void onResult(CallInfo data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no arguments; the CallGet payload is relayed unchanged, and its relation to
     * getCallInfo is left to the caller.
     */
    public void getCall( HttpLibResult<CallGet> httpResult) {
        ((HttpApi) httpApi).getCall().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CallGet>() {
                    @Override
                    protected void onResult(CallGet data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * value is the only request argument and is passed through unchecked. The SwitchGet payload is
     * relayed as is.
     */
    public void getSwitch(String value, HttpLibResult<SwitchGet> httpResult) {
        ((HttpApi) httpApi).getSwitch(value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<SwitchGet>() {
                    // As in every method here, the payload goes to the caller unchanged on the
                    // main thread, and httpResult must be non-null.
                    @Override
                    protected void onResult(SwitchGet data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }
}
