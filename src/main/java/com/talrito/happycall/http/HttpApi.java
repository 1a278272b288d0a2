/*
 * Declares the app's server endpoints for Retrofit, which builds the implementation at runtime
 * from these annotations. Each method maps to one relative path, resolved against the base URL of
 * the Retrofit instance that creates it. Every call returns an RxJava Observable of
 * HttpLibResultModel wrapping the payload bean, so no request is sent until something subscribes.
 * GET methods put their arguments in the URL as @Query parameters, while the @FormUrlEncoded POST
 * methods send @Field values as a form body. The paths are grouped under user, sign, answer,
 * zhuan, change, event, sw and call.
 */
package com.talrito.happycall.http;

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
import com.solnolio.httplib.base.HttpLibResultModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApi {
    //用户登录
    @FormUrlEncoded
    @POST("api/user/android_activation")
    Observable<HttpLibResultModel<CreateApp>> createApp(@Field("imei") String imei,
                                                        @Field("oaid") String oaid,
                                                        @Field("androidid") String androidid,
                                                        @Field("mac") String mac,
                                                        @Field("ip") String ip);

    //签到信息
    @GET("api/sign/info")
    Observable<HttpLibResultModel<ArrayList<QianDaoBean>>> getQianDaoList();

    //微信登录
    @FormUrlEncoded
    @POST("api/user/WxSignIn")
    Observable<HttpLibResultModel<CreateApp>> weChatLogin(@Field("code") String code);

    //退出登录
    @POST("api/user/LogOut")
    Observable<HttpLibResultModel<CreateApp>> logout();

    //用户信息
    @GET("api/user/getUserInfo")
    Observable<HttpLibResultModel<UserInfo>> getUserInfo();

    @GET("api/answer/info")
    Observable<HttpLibResultModel<AnswerInfo>> getAnswerInfo(@Query("type") String type);

    /**
     * The payload is typed as Object, so callers get no bean fields and can rely only on the
     * wrapper; doubleQianDao below is typed the same way.
     */
    @GET("api/sign/go")
    Observable<HttpLibResultModel<Object>> makeQianDao();

    @GET("api/sign/double")
    Observable<HttpLibResultModel<Object>> doubleQianDao(@Query("day") String day);

    /**
     * Takes no arguments, unlike getDoubleJiangLi, which sends curr and type, though both return
     * an AnswerDouble.
     */
    @GET("api/answer/double_end")
    Observable<HttpLibResultModel<AnswerDouble>> allAnswerDouble();

    @GET("api/zhuan/random")
    Observable<HttpLibResultModel<ChouJiangBean>> chouJiangMake();

    //抽奖
    @GET("api/zhuan/list")
    Observable<HttpLibResultModel<ChouJiangLIstBean>> chouJiangInfo();

    @GET("api/change/types")
    Observable<HttpLibResultModel<TypeList>> getTypeList();

    @GET("api/change/task")
    Observable<HttpLibResultModel<Task>> getTaskList();

    @GET("api/change/status")
    Observable<HttpLibResultModel<VideoState>> getVideoState();

    @GET("api/change/convert_list")
    Observable<HttpLibResultModel<TurnList>> turnList();

    //视频转盘
    @GET("api/change/draw")
    Observable<HttpLibResultModel<Gold>> videoDraw();

    //汇报视频
    @FormUrlEncoded
    @POST("api/event/VideoDot")
    Observable<HttpLibResultModel<Gold>> reportVideo(@Field("event_name") String event_name);

    //答题结果汇报
    @GET("api/answer/report")
    Observable<HttpLibResultModel<AnswerSuccess>> postAnswer(@Query("is_ok") String is_ok,
                                                             @Query("curr") String curr,
                                                             @Query("type") String type);

    /**
     * Same path and parameters as getListData below; Retrofit parses the one response into
     * whichever bean the caller picks, StrategyListData here or ListData there.
     */
    @GET("api/change/list")
    Observable<HttpLibResultModel<StrategyListData>> getStrategyListData(@Query("type") String type,
                                                                         @Query("page") String page,
                                                                         @Query("limit") String limit);

    /**
     * Takes the same curr and type values that postAnswer reports.
     */
    @GET("api/answer/double")
    Observable<HttpLibResultModel<AnswerDouble>> getDoubleJiangLi(@Query("curr") String curr,
                                                                  @Query("type") String type);

    @GET("api/change/list")
    Observable<HttpLibResultModel<ListData>> getListData(@Query("type") String type,
                                                         @Query("page") String page,
                                                         @Query("limit") String limit);

    @GET("api/change/convert")
    Observable<HttpLibResultModel<GetReceive>> getReceive(@Query("change_id") String change_id);

    //推荐好友
    @GET("api/user/GetFxLink")
    Observable<HttpLibResultModel<ShareModel>> getShareUrl();

    /**
     * Takes no arguments, so nothing in the request ties it to a particular chouJiangMake result.
     */
    @GET("api/zhuan/double")
    Observable<HttpLibResultModel<ChouJiangDouble>> choujiangDouble();

    /**
     * isContent travels as a plain string like the other parameters, and a null value is dropped
     * from the query.
     */
    @GET("api/change/strategy_list")
    Observable<HttpLibResultModel<StrategyList>> strategyList(@Query("type") String type,
                                                              @Query("page") String page,
                                                              @Query("limit") String limit,
                                                              @Query("isContent") String isContent);

    @GET("api/change/strategy_info")
    Observable<HttpLibResultModel<SreategyInfo>> strategyListInfo(@Query("id") String id);

    //任务完成
    @GET("api/change/task_ok")
    Observable<HttpLibResultModel<Gold>> taskOk(@Query("task_id") String task_id);

    @GET("api/sw/getIsNew")
    Observable<HttpLibResultModel<UpdateModel>> getIsNew();

    //开关
    @GET("api/sw/getSwState")
    Observable<HttpLibResultModel<SwitchGet>> getSwitch(@Query("param") String param);

    //召唤信息
    @GET("api/call/index")
    Observable<HttpLibResultModel<CallInfo>> getCallInfo();

    //召唤
    @GET("api/call/call")
    Observable<HttpLibResultModel<CallGet>> getCall();
}
