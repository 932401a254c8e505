/*
 * Gives the app one shared gateway to a remote RPC server. A lazily built singleton holds a
 * Retrofit proxy of MovieService whose base path is BASE_URL plus "aq_rpc/". Each public request
 * method asks that proxy for an Observable, passing four credential values and a caller-supplied
 * string payload, then hands it to toSubscribe. toSubscribe runs the network call on RxJava's io
 * scheduler and delivers results to the given Subscriber on the Android main thread. getLoginData
 * takes its credentials from a LoginData object; every other method reads access_key, token,
 * version and client_id from static DataUtils fields at the moment it is called, so whatever those
 * fields hold then is what the server receives.
 */
package com.velvevo.utils.httputils;

import com.velvevo.databean.LoginData;
import com.velvevo.utils.DataUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {
    // The system property "velvevo.base_url" points the app at another server, such as the stand-in.
    public static final String BASE_URL=System.getProperty("velvevo.base_url", "http://203.0.113.10:8099/scm-neo-rpc/");
    /**
     * 600000 ms is ten minutes, used for both the connect and the read timeout. The write timeout
     * is left at the OkHttp builder's default. A stalled request can keep its Subscriber waiting
     * this long before onError arrives.
     */
    private static final int DEFAULT_TIMEOUT=600000;

    /**
     * Needed only to create movieService. It is assigned once in the constructor and not read
     * anywhere else in this class.
     */
    private Retrofit retrofit;
    /**
     * The single service proxy that every request method calls. Each call on it builds a fresh
     * request, so concurrent requests from different screens do not interfere through this field.
     */
    private MovieService movieService;

    //构造方法私有
    private HttpMethods(){
        // This builds the one OkHttpClient behind every request. Because the enclosing object is a
        // singleton, its connection pool and timeouts are shared by the whole app.
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        // The connect timeout limits only how long establishing the connection may take. With ten
        // minutes, an unreachable host can occupy an io thread for that long before the failure
        // reaches the subscriber.
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // The read timeout bounds each wait for more response data, not the whole response. A
        // server that keeps sending bytes slowly can therefore take longer than ten minutes in
        // total without tripping it.
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // The RxJava adapter lets MovieService methods return Observable. Its create() variant
        // executes the call synchronously on whichever thread subscribes, which is why toSubscribe
        // moves subscription to an io thread. The scalars converter handles only String,
        // primitives and their boxed types as bodies. The base path always ends in "aq_rpc/", so
        // Retrofit's trailing-slash check passes. A relative service path "x" resolves to
        // ".../scm-neo-rpc/aq_rpc/x", while a path starting with "/" would replace the whole base
        // path.
        retrofit=new Retrofit.Builder().
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                addConverterFactory(ScalarsConverterFactory.create()).
                client(builder.build()).
                baseUrl(BASE_URL+"aq_rpc/").
                build();
        // Retrofit validates service methods lazily by default. A MovieService method with an
        // unsupported type or annotation therefore throws the first time that method is invoked
        // through one of the wrappers below, not here.
        movieService=retrofit.create(MovieService.class);
    }

    //在访问HttpMethods时创建单例
    private static class SingletonHolder{
        /**
         * Built on first access to SingletonHolder, which happens in the first getInstance call.
         * The JVM's class-initialization lock makes this thread-safe without synchronized. If the
         * constructor throws, for example on an unparseable base URL, the first call gets
         * ExceptionInInitializerError and later calls get NoClassDefFoundError.
         */
        private static final HttpMethods INSTANCE=new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance(){
        // The same instance is returned for the life of the process. Because nothing rebuilds it,
        // the client, timeouts and base URL cannot change without restarting the app.
        return SingletonHolder.INSTANCE;
    }

    /**
     * This is the shared tail of every request method. The parameters are raw types, so nothing
     * checks that the Subscriber's element type matches what the Observable emits. A mismatch
     * shows up only at runtime, as a ClassCastException inside the subscriber's callback.
     */
    private void toSubscribe(Observable o,Subscriber s){
        // subscribeOn(io) makes the synchronous Retrofit call run on an io thread.
        // unsubscribeOn(io) keeps cancellation of the underlying HTTP call off the UI thread.
        // observeOn(mainThread) delivers onNext, onError and onCompleted on the Android main
        // thread, so the subscriber may touch views. Nothing is sent until subscribe(s) runs. The
        // Subscriber is also the Subscription, so s.unsubscribe() cancels the request.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /*
    登入主页信息
     */
    public void getLoginData(Subscriber subscriber,LoginData loginData){
        // Unlike the other methods, this one takes its credentials from the LoginData argument.
        // Its secret key fills the second slot, where the others pass DataUtils.token. The
        // arguments are positional, so their order must match MovieService.getHomeBean. A null
        // loginData throws NullPointerException here, on the caller's thread and before any
        // subscription, so the subscriber's onError is not called.
        Observable observable=movieService.getHomeBean(loginData.getAccessKey(),loginData.getSecretKey(),
                loginData.getVersion(),loginData.getClientId(),loginData.getPhone_infor());
        toSubscribe(observable,subscriber);
    }

    /*
    营业员本月佣金
     */
    public void thisMonthCommission(Subscriber subscriber, String data){
        // The four DataUtils fields are evaluated now, when the Observable is built. A token that
        // changes after this line does not affect this request, only later ones.
        Observable observable=movieService.thisMonthCommission(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //绑定微信信息
    public void checkWeChat(Subscriber subscriber, String data){
        // RxJava wraps the subscriber so that it is unsubscribed after onCompleted or onError. A
        // Subscriber that has already finished one request should therefore not be passed again.
        // Each call needs a new one to receive events.
        Observable observable=movieService.checkWeChat(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //查看当月业绩
    public void thisMonthPerformance(Subscriber subscriber, String data){
        // Nothing guards against overlapping calls. Calling twice before the first reply arrives
        // starts two independent requests, and their results can reach the subscribers in either
        // order.
        Observable observable=movieService.thisMonthPerformance(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //查看所有会员数量
    public void allMemberNumber(Subscriber subscriber, String data){
        // data is forwarded unchanged, so an empty string is still sent as a value. How a null
        // payload is handled depends on how MovieService annotates that parameter.
        Observable observable=movieService.allMemberNumber(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //查看本月新增会员数量
    public void newAddMember(Subscriber subscriber, String data){
        // Failures such as no network, a refused connection or a timeout reach the subscriber's
        // onError on the main thread. This method itself returns normally as soon as the request
        // is scheduled.
        Observable observable=movieService.newAddMember(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    周预期需求
     */
    public void weeklyExpectDemand(Subscriber subscriber, String data){
        // The method returns while the request is still pending. A screen that goes away before
        // the reply arrives should unsubscribe its subscriber: that cancels the call and prevents
        // callbacks into a destroyed view.
        Observable observable=movieService.weeklyExpectDemand(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    佣金标准
     */
    public void commissionStandard(Subscriber subscriber, String data){
        Observable observable=movieService.commissionStandard(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /**
     * The commission methods from here down each reach a separate service method. They differ only
     * in which MovieService endpoint builds the Observable; the credentials and the data payload
     * are passed the same way.
     */
    public void commissionCategory(Subscriber subscriber, String data){
        Observable observable=movieService.commissionCategory(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void commissionBrand(Subscriber subscriber, String data){
        Observable observable=movieService.commissionBrand(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void commissionDetail(Subscriber subscriber, String data){
        Observable observable=movieService.commissionDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void goodsDetail(Subscriber subscriber, String data){
        Observable observable=movieService.goodsDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /**
     * newGoodsDetail and goodsDetail call different service methods, so switching a screen from
     * one to the other changes which server endpoint it uses.
     */
    public void newGoodsDetail(Subscriber subscriber, String data){
        Observable observable=movieService.newGoodsDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void receiveMessage(Subscriber subscriber, String data){
        Observable observable=movieService.receiveMessage(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void saleDetail(Subscriber subscriber, String data){
        Observable observable=movieService.saleDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void detailRecord(Subscriber subscriber, String data){
        Observable observable=movieService.detailRecord(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void myData(Subscriber subscriber, String data){
        Observable observable=movieService.myData(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    修改引导页图片
     */
    public void editGuideImg(Subscriber subscriber, String data){
        Observable observable=movieService.editGuideImg(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }


    public void messageRecord(Subscriber subscriber, String data){
        Observable observable=movieService.messageRecord(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    我的银行卡
     */
    public void myBankCard(Subscriber subscriber, String data){
        Observable observable=movieService.myBankCard(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    public void bindBankCard(Subscriber subscriber, String data){
        Observable observable=movieService.bindBankCard(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    系统消息列表
     */
    public void systemMessage(Subscriber subscriber, String data){
        // systemMessage and clearSystemMessage are independent requests. If both are in flight,
        // the list may arrive before the clear completes. To show the list after clearing, request
        // it from the clear subscriber's onNext or onCompleted.
        Observable observable=movieService.systemMessage(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    清除系统消息
     */
    public void clearSystemMessage(Subscriber subscriber, String data){
        Observable observable=movieService.clearSystemMessage(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    系统消息详情
     */
    public void systemMessageDetail(Subscriber subscriber, String data){
        Observable observable=movieService.systemMessageDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    常见问题
     */
    public void alwaysQuestion(Subscriber subscriber, String data){
        Observable observable=movieService.alwaysQuestion(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    常见问题详情
     */
    public void alwaysQuestionDetail(Subscriber subscriber, String data){
        Observable observable=movieService.alwaysQuestionDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    意见反馈
     */
    public void addSuggest(Subscriber subscriber, String data){
        Observable observable=movieService.addSuggest(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    发送验证码短信
     */
    public void sendCaptchaMessage(Subscriber subscriber, String data){
        // Every call sends a new request. No client-side throttling or cool-down exists here, so
        // any limit on repeated sends must be enforced by the caller.
        Observable observable=movieService.sendCaptchaMessage(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    修改密码
     */
    public void changePwdSubmit(Subscriber subscriber, String data){
        // The token sent is whatever DataUtils.token holds at this moment. If the app changes that
        // field after a successful password change, later requests pick up the new value
        // automatically.
        Observable observable=movieService.changePwdSubmit(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    业绩排行榜
     */
    public void commissionPerformanceRank(Subscriber subscriber, String data){
        Observable observable=movieService.commissionPerformanceRank(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    我的业绩排行
     */
    public void myPerformanceRank(Subscriber subscriber, String data){
        Observable observable=movieService.myPerformanceRank(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    我的佣金
     */
    public void myCommissiomMoney(Subscriber subscriber, String data){
        Observable observable=movieService.myCommissiomMoney(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    我的累计佣金
     */
    public void myCumulativeMoney(Subscriber subscriber, String data){
        Observable observable=movieService.myCumulativeMoney(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    我的待结算佣金
     */
    public void myPendingsettlementMoney(Subscriber subscriber, String data){
        Observable observable=movieService.myPendingsettlementMoney(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    申请提现界面次数说明和金额说明
     */
    public void withdrawalsCount(Subscriber subscriber, String data){
        Observable observable=movieService.withdrawalsCount(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    申请提现
     */
    public void applyWithdrawals(Subscriber subscriber, String data){
        // A timeout ends in onError on the client even if the server had already received the
        // request. A caller that retries on error may therefore submit the same withdrawal twice;
        // this method sends one request per call with no deduplication.
        Observable observable=movieService.applyWithdrawals(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    申请记录
     */
    public void applyRecord(Subscriber subscriber, String data){
        Observable observable=movieService.applyRecord(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    申请记录详情
     */
    public void applyRecordDetail(Subscriber subscriber, String data){
        // applyRecordDetail goes to its own service method, separate from applyRecord. The payload
        // identifies which record is wanted, and its format is set by that endpoint.
        Observable observable=movieService.applyRecordDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    /*
    我的佣金明细
     */
    public void commissionDetailRecord(Subscriber subscriber, String data){
        Observable observable=movieService.commissionDetailRecord(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    本日业绩
     */
    public void todayPerformance(Subscriber subscriber, String data){
        Observable observable=movieService.todayPerformance(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    收入佣金页面信息
     */
    public void performanceBonus(Subscriber subscriber, String data){
        Observable observable=movieService.performanceBonus(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    核销商品检测
     */
    public void checkCanCancel(Subscriber subscriber, String data){
        // checkCanCancel and checkcancancel, further down, call two different MovieService
        // methods. Java names are case-sensitive, so they are separate endpoints, not aliases.
        Observable observable=movieService.checkCanCancel(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    /*
    查询某天业绩详情
     */
    public void findAchievementDetail(Subscriber subscriber, String data){
        Observable observable=movieService.findAchievementDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //绩效推送
    public void performanceReach(Subscriber subscriber, String data){
        Observable observable=movieService.performanceReach(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查看待结算佣金列表
    public void pendingsettlementList(Subscriber subscriber, String data){
        Observable observable=movieService.pendingsettlementList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询佣金明细详情
    public void commissionDetailRecordDetail(Subscriber subscriber, String data){
        // commissionDetailRecordDetail and commissionDetailRecord use separate endpoints. The list
        // request and the detail request can be issued independently.
        Observable observable=movieService.commissionDetailRecordDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //商品列表
    public void goodsList(Subscriber subscriber, String data){
        Observable observable=movieService.goodsList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //新商品列表
    public void newGoodsList(Subscriber subscriber, String data){
        Observable observable=movieService.newGoodsList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //分类搜索
    public void categorySearch(Subscriber subscriber, String data){
        Observable observable=movieService.categorySearch(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //品牌搜索
    public void brandSearch(Subscriber subscriber, String data){
        Observable observable=movieService.brandSearch(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //进销存货
    public void saleNote(Subscriber subscriber, String data){
        Observable observable=movieService.saleNote(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //进销存货详情
    public void saleNoteDetail(Subscriber subscriber, String data){
        Observable observable=movieService.saleNoteDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //保存进销存货
    public void saveSaleNote(Subscriber subscriber, String data){
        // Like the other write requests, a save that times out may still have been applied on the
        // server. Repeating it on onError can store the same note twice.
        Observable observable=movieService.saveSaleNote(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询区域
    public void findArea(Subscriber subscriber, String data){
        Observable observable=movieService.findArea(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //添加门店
    public void addFranchisee(Subscriber subscriber, String data){
        // addFranchisee and findFranchisee are independent requests. A search started before the
        // add finishes may not include the new entry, so issue the search from the add's
        // subscriber if it must.
        Observable observable=movieService.addFranchisee(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询门店
    public void findFranchisee(Subscriber subscriber, String data){
        Observable observable=movieService.findFranchisee(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //我的会员详情
    public void memberDetail(Subscriber subscriber, String data){
        Observable observable=movieService.memberDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //检测是否属于自己的 会员
    public void checkMyMember(Subscriber subscriber, String data){
        Observable observable=movieService.checkMyMember(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //本周会员要求
    public void weeklyMemberRequirement(Subscriber subscriber, String data){
        Observable observable=movieService.weeklyMemberRequirement(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //会员消费
    public void memberConsumption(Subscriber subscriber, String data){
        Observable observable=movieService.memberConsumption(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //某会员累计 消费额和消费记录
    public void memberTotalConsumption(Subscriber subscriber, String data){
        Observable observable=movieService.memberTotalConsumption(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //个人所拥有的积分
    public void personalScores(Subscriber subscriber, String data){
        Observable observable=movieService.personalScores(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //添加人群标签
    public void addMemberTag(Subscriber subscriber, String data){
        Observable observable=movieService.addMemberTag(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //删除人群标签
    public void deleteMemberTag(Subscriber subscriber, String data){
        Observable observable=movieService.deleteMemberTag(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //编辑会员备注
    public void editMemberCmt(Subscriber subscriber, String data){
        Observable observable=movieService.editMemberCmt(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //获取会员群组列表
    public void memberGroup(Subscriber subscriber, String data){
        Observable observable=movieService.memberGroup(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查看群组详情
    public void memberGroupDetail(Subscriber subscriber, String data){
        Observable observable=movieService.memberGroupDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //获取当前营业员会员
    public void memberList(Subscriber subscriber, String data){
        Observable observable=movieService.memberList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //删除群组成员
    public void deleteGroupMember(Subscriber subscriber, String data){
        // deleteGroupMember removes members through a different endpoint than deleteMemberGroup
        // below. Choosing the wrong one targets a different server operation.
        Observable observable=movieService.deleteGroupMember(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //添加会员群
    public void addMemberGroup(Subscriber subscriber, String data){
        Observable observable=movieService.addMemberGroup(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //群组添加成员
    public void addMemberGroupDetail(Subscriber subscriber, String data){
        Observable observable=movieService.addMemberGroupDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //删除群组
    public void deleteMemberGroup(Subscriber subscriber, String data){
        Observable observable=movieService.deleteMemberGroup(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //发送短信给会员群
    public void sendSmsToMemberGroup(Subscriber subscriber, String data){
        // sendSmsToMemberGroup and sendSmsToMember differ only in the service method they call.
        // Who the message goes to is carried in data, which is passed through unchanged.
        Observable observable=movieService.sendSmsToMemberGroup(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //发送短信给会员
    public void sendSmsToMember(Subscriber subscriber, String data){
        Observable observable=movieService.sendSmsToMember(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }


    //获取当前营业员能领取的优惠券
    public void canSendCoupon(Subscriber subscriber, String data){
        Observable observable=movieService.canSendCoupon(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //优惠券记录
    public void historyCoupon(Subscriber subscriber, String data){
        Observable observable=movieService.historyCoupon(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询已使用的优惠券列表
    public void usedCouponList(Subscriber subscriber, String data){
        Observable observable=movieService.usedCouponList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //查询优惠券详情
    public void couponDetail(Subscriber subscriber, String data){
        // couponDetail and couponDetail2 share the same Chinese description but call different
        // MovieService methods. Which one a screen uses decides the endpoint, not the payload.
        Observable observable=movieService.couponDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //优惠券二维码展示
    public void findErWeiMa(Subscriber subscriber, String data){
        Observable observable=movieService.findErWeiMa(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //邀请好友发短信
    public void invitationSMS(Subscriber subscriber, String data){
        Observable observable=movieService.invitationSMS(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询优惠券详情
    public void couponDetail2(Subscriber subscriber, String data){
        Observable observable=movieService.couponDetail2(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //检测是否可以核销
    public void checkcancancel(Subscriber subscriber, String data){
        // This calls the checkcancancel service method, distinct from checkCanCancel above. Keep
        // the exact casing when calling it.
        Observable observable=movieService.checkcancancel(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //核销验证
    public void sureVerify(Subscriber subscriber, String data){
        Observable observable=movieService.sureVerify(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //选中的会员发送优惠券
    public void selectMemberSendCoupon(Subscriber subscriber, String data){
        // selectMemberSendCoupon and selectGroupSendCoupon differ only in their endpoint. Any
        // selection the user made is carried in data as a string prepared by the caller.
        Observable observable=movieService.selectMemberSendCoupon(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //选中的群组发送优惠券
    public void selectGroupSendCoupon(Subscriber subscriber, String data){
        Observable observable=movieService.selectGroupSendCoupon(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //条件分类筛选
    public void conditionCategory(Subscriber subscriber, String data){
        Observable observable=movieService.conditionCategory(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //选中的条件
    public void selectedCondition(Subscriber subscriber, String data){
        Observable observable=movieService.selectedCondition(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //条件生成智能群组
    public void editSmartMemberGroup(Subscriber subscriber, String data){
        // Nothing here orders this request after selectedCondition or conditionCategory. If it
        // depends on their results, the caller must chain it from their subscribers.
        Observable observable=movieService.editSmartMemberGroup(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //查询资讯列表
    public void inforList(Subscriber subscriber, String data){
        Observable observable=movieService.inforList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //筛选资讯列表
    public void inforShaiXuanList(Subscriber subscriber, String data){
        Observable observable=movieService.inforShaiXuanList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //商品分享
    public void shareGoodsUrl(Subscriber subscriber, String data){
        // shareGoodsUrl and shareInforUrl reach separate endpoints. Whatever they return arrives
        // on the main thread, ready to hand to a share action.
        Observable observable=movieService.shareGoodsUrl(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //资讯分享
    public void shareInforUrl(Subscriber subscriber, String data){
        Observable observable=movieService.shareInforUrl(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //查询短信的宣传样式
    public void checkSmsStatus(Subscriber subscriber, String data){
        Observable observable=movieService.checkSmsStatus(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //我会员人数筛选
    public void myMemberScreen(Subscriber subscriber, String data){
        Observable observable=movieService.myMemberScreen(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //我的会员总数
    public void myMemberCount(Subscriber subscriber, String data){
        // myMemberCount uses a different endpoint from allMemberNumber and myMemberScreen, so the
        // counts they return are not guaranteed to come from the same query.
        Observable observable=movieService.myMemberCount(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //我的会员列表
    public void myMemberList(Subscriber subscriber, String data){
        Observable observable=movieService.myMemberList(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //宝宝信息
    public void babyInfor(Subscriber subscriber, String data){
        Observable observable=movieService.babyInfor(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //销售详情
    public void newSaleDetail(Subscriber subscriber, String data){
        Observable observable=movieService.newSaleDetail(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }

    //首页我的会员
    public void newHomeMymember(Subscriber subscriber, String data){
        Observable observable=movieService.newHomeMymember(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
    //培训资料 链接
    public void trianURL(Subscriber subscriber, String data){
        // The public method is spelled trianURL, but it calls the service method trainURL. Callers
        // must use this spelling, and renaming it means updating every caller.
        Observable observable=movieService.trainURL(DataUtils.access_key,DataUtils.token,
                DataUtils.version,DataUtils.client_id,data);
        toSubscribe(observable,subscriber);
    }
}
