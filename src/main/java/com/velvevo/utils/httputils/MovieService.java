/*
 * Declares the Retrofit contract for a form-posting HTTP API. Each method maps one relative ".do"
 * path to a POST whose body is built from its @Field arguments, and returns an RxJava 1 Observable
 * that emits the raw response body as a String. The interface constants supply the form keys, so
 * each call sends its fields under the same names, in parameter order. getHomeBean alone sends
 * access key, secret key, version, client id and device info. Every other method sends access key,
 * token, version, client id and one data string that carries the call-specific payload. Nothing
 * here parses responses; subscribers decode the String themselves.
 */
package com.velvevo.utils.httputils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit.create builds the implementation at runtime, so the String return type only works if
 * the Retrofit instance registers an RxJava 1 call adapter and a converter that yields String.
 * Each Observable is cold: nothing is sent until subscription, and every new subscription sends
 * the request again. Paths have no leading slash, so they resolve relative to the base URL; a base
 * ending in /api/ turns "authen.do" into .../api/authen.do.
 */
public interface MovieService {
    //1.秘钥提交
    String RPC_ACC_KEY = "access_key";
    String RPC_SEC_KEY = "secret_key";
    /**
     * Sent by every method in this interface under the "version" key, including getHomeBean.
     */
    String RPC_VERSION = "version";
    /**
     * Also shared by every method, under the "client_id" key, so one value per client installation
     * can be passed to all calls.
     */
    String RPC_CLIENT = "client_id";
    /**
     * Used only by getHomeBean; no token-based method sends this key.
     */
    String PHONE_INFOR = "device_info";

    //2.访问令牌提交

    String RPC_token = "token";
    /**
     * All methods except getHomeBean take exactly one payload field under this key. Anything an
     * endpoint needs beyond the four shared fields must therefore be packed into this single
     * string by the caller.
     */
    String SEND_DATA = "data";

    /**
     * This is the only method that takes the secret key and device info and no token. Fields go
     * into the body in parameter order, e.g.
     * access_key=a&secret_key=s&version=1&client_id=c&device_info=d. A null argument makes
     * Retrofit omit that key rather than send an empty value.
     */
    @POST("authen.do")    //首页信息
    @FormUrlEncoded
    Observable<String>  getHomeBean(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_SEC_KEY) String seckey,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(PHONE_INFOR) String info);



    /**
     * Retrofit URL-encodes data into the body, so callers pass it unencoded. A value such as
     * {"m":1} is sent as data=%7B%22m%22%3A1%7D.
     */
    @POST("send-captcha-sms-for-edit-password.do")    //发送短信验证码
    @FormUrlEncoded
    Observable<String>  sendCaptchaMessage(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * This call uses the same field layout as sendCaptchaMessage. Any value the server needs from
     * that step has to be placed inside data by the caller, since there is no separate key for it.
     */
    @POST("edit-password.do")    //提交新密码
    @FormUrlEncoded
    Observable<String>  changePwdSubmit(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * On success the Observable emits one String and completes. A non-2xx status reaches onError
     * as an HttpException instead of emitting the body.
     */
    @POST("find-my-member-count.do")    //我的会员信息
    @FormUrlEncoded
    Observable<String>  myMemberCount(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * The signature is identical to myMemberCount's, so swapping the two method names at a call
     * site still compiles but queries the other path.
     */
    @POST("find-store-member-count.do")    //门店会员总数
    @FormUrlEncoded
    Observable<String>  allMemberNumber(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * A network failure ends the stream with an IOException in onError. In RxJava 1, subscribing
     * without an error callback turns this into OnErrorNotImplementedException.
     */
    @POST("find-curr-month-my-new-member-count.do")    //近期新增会员数
    @FormUrlEncoded
    Observable<String>  newAddMember(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * The same field set as memberConsumption below; only the path differs, which adds the
     * curr-month prefix. Any paging or range choice has to travel inside data.
     */
    @POST("find-member-consumption-total.do")  //会员总消费排行榜
    @FormUrlEncoded
    Observable<String> memberTotalConsumption(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * Posts to the curr-month variant of memberTotalConsumption's path, with identical arguments.
     */
    @POST("find-curr-month-member-consumption-total.do")  //近期会员消费排行榜
    @FormUrlEncoded
    Observable<String> memberConsumption(@Field(RPC_ACC_KEY) String acckey,
                                              @Field(RPC_token) String token,
                                              @Field(RPC_VERSION) String version,
                                              @Field(RPC_CLIENT) String client,
                                              @Field(SEND_DATA) String data);

    /**
     * Posts to find-all-my-member-count.do, a separate path from myMemberCount's
     * find-my-member-count.do, though both take the same five fields.
     */
    @POST("find-all-my-member-count.do")  //首页我的会员组件
    @FormUrlEncoded
    Observable<String> newHomeMymember(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * Returns brand options for items. The commission-side counterpart is commissionBrand, which
     * differs only by the -for-gj path suffix.
     */
    @POST("find-brand-cd-for-item.do")  //品牌筛选
    @FormUrlEncoded
    Observable<String> brandSearch(@Field(RPC_ACC_KEY) String acckey,
                                       @Field(RPC_token) String token,
                                       @Field(RPC_VERSION) String version,
                                       @Field(RPC_CLIENT) String client,
                                       @Field(SEND_DATA) String data);

    /**
     * Item-side category options. commissionCategory uses the -for-gj path, and conditionCategory
     * uses the cat-2 path, with the same arguments.
     */
    @POST("find-category-for-item.do")  //品类筛选
    @FormUrlEncoded
    Observable<String> categorySearch(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);

    /**
     * Any filter selection, such as a brand or category chosen from the two calls above, has to be
     * encoded into data, because no dedicated keys exist.
     */
    @POST("find-item-list.do")  //可推荐商品列表
    @FormUrlEncoded
    Observable<String> goodsList(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * The item identifier for the detail lookup is not a separate field, so it must be carried
     * inside data.
     */
    @POST("find-item-detail.do")  //可推荐商品详情
    @FormUrlEncoded
    Observable<String> goodsDetail(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * The response body is handed over as-is; extracting the URL from it is left to the
     * subscriber.
     */
    @POST("find-share-item-url.do")  //商品分享链接
    @FormUrlEncoded
    Observable<String> shareGoodsUrl(@Field(RPC_ACC_KEY) String acckey,
                                   @Field(RPC_token) String token,
                                   @Field(RPC_VERSION) String version,
                                   @Field(RPC_CLIENT) String client,
                                   @Field(SEND_DATA) String data);

    /**
     * Paths are sent literally and are case-sensitive. This hyphenated path and the camel-case one
     * below must match the server exactly.
     */
    @POST("find-news-list.do")  //文章列表
    @FormUrlEncoded
    Observable<String> inforList(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * This is the one path here written in camel case with no hyphens, findAllNewsCategories.do.
     * Changing its style to match the others would change the request URL.
     */
    @POST("findAllNewsCategories.do")  //文章列表筛选
    @FormUrlEncoded
    Observable<String> inforShaiXuanList(@Field(RPC_ACC_KEY) String acckey,
                                 @Field(RPC_token) String token,
                                 @Field(RPC_VERSION) String version,
                                 @Field(RPC_CLIENT) String client,
                                 @Field(SEND_DATA) String data);

    /**
     * Mirrors shareGoodsUrl for articles: the same five fields, a different path, and a raw String
     * result.
     */
    @POST("find-share-news-url.do")  //文章分享详情
    @FormUrlEncoded
    Observable<String> shareInforUrl(@Field(RPC_ACC_KEY) String acckey,
                                 @Field(RPC_token) String token,
                                 @Field(RPC_VERSION) String version,
                                 @Field(RPC_CLIENT) String client,
                                 @Field(SEND_DATA) String data);

    /**
     * The member to check is not a parameter of its own, so it is identified through data.
     */
    @POST("check-my-member.do")  //是否是我的会员
    @FormUrlEncoded
    Observable<String> checkMyMember(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Each subscription re-posts the request, so caching a detail result requires operators such
     * as cache() or replay() on the caller's side.
     */
    @POST("find-member-detail.do")  //会员详情
    @FormUrlEncoded
    Observable<String> memberDetail(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Reads child records for a member. The shape is identical to memberDetail's, and only the
     * path differs.
     */
    @POST("find-member-children.do")  //会员宝宝信息
    @FormUrlEncoded
    Observable<String> babyInfor(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * A write call. Since the Observable is cold, subscribing twice submits the comment twice, so
     * callers should subscribe once per user action.
     */
    @POST("edit-member-cmt.do")  //用户评论
    @FormUrlEncoded
    Observable<String> editMemberCmt(@Field(RPC_ACC_KEY) String acckey,
                                 @Field(RPC_token) String token,
                                 @Field(RPC_VERSION) String version,
                                 @Field(RPC_CLIENT) String client,
                                 @Field(SEND_DATA) String data);

    /**
     * Paired by path with weeklyExpectDemand. Both post find-weekly-member-requirement-..., one
     * ending -for-member and the other -for-guide.
     */
    @POST("find-weekly-member-requirement-for-member.do")  //用户的购物需求
    @FormUrlEncoded
    Observable<String> weeklyMemberRequirement(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * The -for-guide variant of the weekly requirement query; its arguments match
     * weeklyMemberRequirement exactly.
     */
    @POST("find-weekly-member-requirement-for-guide.do")  //导购的每周会员需求
    @FormUrlEncoded
    Observable<String> weeklyExpectDemand(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * The image goes through the data string, because the body is form-encoded and has no
     * multipart part. The whole value is URL-encoded along with the other fields.
     */
    @POST("edit-guide-avatar-img.do")  //修改导购头像
    @FormUrlEncoded
    Observable<String> editGuideImg(@Field(RPC_ACC_KEY) String acckey,
                                               @Field(RPC_token) String token,
                                               @Field(RPC_VERSION) String version,
                                               @Field(RPC_CLIENT) String client,
                                               @Field(SEND_DATA) String data);


    /**
     * A write call that saves a requirement. Resubscribing resends it, so repeated subscriptions
     * create repeated submissions unless the server deduplicates.
     */
    @POST("save-member-requirement.do")  //提交购物需求
    @FormUrlEncoded
    Observable<String> saveSaleNote(@Field(RPC_ACC_KEY) String acckey,
                                               @Field(RPC_token) String token,
                                               @Field(RPC_VERSION) String version,
                                               @Field(RPC_CLIENT) String client,
                                               @Field(SEND_DATA) String data);


    /**
     * Lists entries saved through saveSaleNote, reading from find-member-requirement-list.do.
     */
    @POST("find-member-requirement-list.do")  //购物笔记列表
    @FormUrlEncoded
    Observable<String> saleNote(@Field(RPC_ACC_KEY) String acckey,
                                                   @Field(RPC_token) String token,
                                                   @Field(RPC_VERSION) String version,
                                                   @Field(RPC_CLIENT) String client,
                                                   @Field(SEND_DATA) String data);


    /**
     * The detail counterpart of saleNote, on find-member-requirement-detail.do.
     */
    @POST("find-member-requirement-detail.do")  //购物笔记详情
    @FormUrlEncoded
    Observable<String> saleNoteDetail(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);


    /**
     * Posts to find-sale-list.do. Filtering is optional per the existing note, so an unfiltered
     * request still needs some data value or null, which drops the key.
     */
    @POST("find-sale-list.do")  //销售记录列表(可以无条件条件筛选)
    @FormUrlEncoded
    Observable<String> saleDetail(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);


    /**
     * Shares the existing note with saleDetail but posts to find-member-sale-list.do, a different
     * endpoint with the same arguments.
     */
    @POST("find-member-sale-list.do")  //销售记录列表(可以无条件条件筛选)
    @FormUrlEncoded
    Observable<String> newSaleDetail(@Field(RPC_ACC_KEY) String acckey,
                                  @Field(RPC_token) String token,
                                  @Field(RPC_VERSION) String version,
                                  @Field(RPC_CLIENT) String client,
                                  @Field(SEND_DATA) String data);


    /**
     * Fetches a single sale record's detail. Its key travels inside data like every other token
     * call.
     */
    @POST("find-sale-detail.do")  //销售记录详情（人和订单详情）
    @FormUrlEncoded
    Observable<String> detailRecord(@Field(RPC_ACC_KEY) String acckey,
                                  @Field(RPC_token) String token,
                                  @Field(RPC_VERSION) String version,
                                  @Field(RPC_CLIENT) String client,
                                  @Field(SEND_DATA) String data);



    /**
     * Supplies the filter options used to build the data for myMemberList below.
     */
    @POST("find-my-member-options.do")  //会员筛选条件
    @FormUrlEncoded
    Observable<String> myMemberScreen(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);


    /**
     * Filter choices, for example from myMemberScreen, go inside data, because the method has no
     * other parameters.
     */
    @POST("find-my-member-list.do")  //筛选后的会员列表
    @FormUrlEncoded
    Observable<String> myMemberList(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Reads the FAQ list; its detail counterpart is alwaysQuestionDetail.
     */
    @POST("find-faq-list.do")  //常用问题列表
    @FormUrlEncoded
    Observable<String> alwaysQuestion(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Same arguments as alwaysQuestion; only the path find-faq-detail.do differs.
     */
    @POST("find-faq-detail.do")  //常用问题详情
    @FormUrlEncoded
    Observable<String> alwaysQuestionDetail(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Reads the profile for the caller, whose identity can only come from the token, since no
     * other identifying key is sent.
     */
    @POST("find-guide-detail.do")  //导购个人资料
    @FormUrlEncoded
    Observable<String> myData(@Field(RPC_ACC_KEY) String acckey,
                            @Field(RPC_token) String token,
                            @Field(RPC_VERSION) String version,
                            @Field(RPC_CLIENT) String client,
                            @Field(SEND_DATA) String data);

    /**
     * Detail for one record from commissionDetailRecord's list. Both paths use the gj prefix as
     * written.
     */
    @POST("find-gj-detail.do")  //佣金明细记录详情
    @FormUrlEncoded
    Observable<String> commissionDetailRecordDetail(@Field(RPC_ACC_KEY) String acckey,
                                               @Field(RPC_token) String token,
                                               @Field(RPC_VERSION) String version,
                                               @Field(RPC_CLIENT) String client,
                                               @Field(SEND_DATA) String data);


    /**
     * The commission ranking, on find-gj-ranking-list.do. Compare myPerformanceRank, which uses
     * the sale ranking path.
     */
    @POST("find-gj-ranking-list.do")  //佣金排行榜
    @FormUrlEncoded
    Observable<String> commissionPerformanceRank(@Field(RPC_ACC_KEY) String acckey,
                                             @Field(RPC_token) String token,
                                             @Field(RPC_VERSION) String version,
                                             @Field(RPC_CLIENT) String client,
                                             @Field(SEND_DATA) String data);


    /**
     * Identical arguments to commissionPerformanceRank; only the path differs.
     */
    @POST("find-sale-ranking-list.do")  //业绩排行榜
    @FormUrlEncoded
    Observable<String> myPerformanceRank(@Field(RPC_ACC_KEY) String acckey,
                                                 @Field(RPC_token) String token,
                                                 @Field(RPC_VERSION) String version,
                                                 @Field(RPC_CLIENT) String client,
                                                 @Field(SEND_DATA) String data);


    /**
     * Lists withdrawal records; applyRecordDetail reads one entry, and applyWithdrawals creates
     * new ones.
     */
    @POST("find-withdrawals-list.do")  //提现申请记录
    @FormUrlEncoded
    Observable<String> applyRecord(@Field(RPC_ACC_KEY) String acckey,
                                             @Field(RPC_token) String token,
                                             @Field(RPC_VERSION) String version,
                                             @Field(RPC_CLIENT) String client,
                                             @Field(SEND_DATA) String data);

    /**
     * The detail call for a single withdrawal record, with the record key carried in data.
     */
    @POST("find-withdrawals-detail.do")  //提现申请记录详情
    @FormUrlEncoded
    Observable<String> applyRecordDetail(@Field(RPC_ACC_KEY) String acckey,
                                 @Field(RPC_token) String token,
                                 @Field(RPC_VERSION) String version,
                                 @Field(RPC_CLIENT) String client,
                                 @Field(SEND_DATA) String data);

    /**
     * A current-month figure; todayPerformance reads the yesterday value from
     * find-yesterday-sale-val.do.
     */
    @POST("find-curr-month-sale.do")  //本月业绩
    @FormUrlEncoded
    Observable<String> thisMonthPerformance(@Field(RPC_ACC_KEY) String acckey,
                               @Field(RPC_token) String token,
                               @Field(RPC_VERSION) String version,
                               @Field(RPC_CLIENT) String client,
                               @Field(SEND_DATA) String data);


    /**
     * The method name says today, but the path requests the yesterday value. The path is what
     * reaches the server.
     */
    @POST("find-yesterday-sale-val.do")  //昨日业绩
    @FormUrlEncoded
    Observable<String> todayPerformance(@Field(RPC_ACC_KEY) String acckey,
                               @Field(RPC_token) String token,
                               @Field(RPC_VERSION) String version,
                               @Field(RPC_CLIENT) String client,
                               @Field(SEND_DATA) String data);


    /**
     * Current-month commission, on find-curr-month-gj.do, with the same shape as
     * thisMonthPerformance.
     */
    @POST("find-curr-month-gj.do")  //本月佣金
    @FormUrlEncoded
    Observable<String> thisMonthCommission(@Field(RPC_ACC_KEY) String acckey,
                               @Field(RPC_token) String token,
                               @Field(RPC_VERSION) String version,
                               @Field(RPC_CLIENT) String client,
                               @Field(SEND_DATA) String data);

    /**
     * Accumulated withdrawal total, on find-accumulate-withdrawals-val.do.
     */
    @POST("find-accumulate-withdrawals-val.do")  //我的累积提现
    @FormUrlEncoded
    Observable<String> myCumulativeMoney(@Field(RPC_ACC_KEY) String acckey,
                                            @Field(RPC_token) String token,
                                            @Field(RPC_VERSION) String version,
                                            @Field(RPC_CLIENT) String client,
                                            @Field(SEND_DATA) String data);

    /**
     * Posts to find-can-withdrawals-val.do. The method name is spelled myCommissiomMoney, and
     * callers must use it exactly as written.
     */
    @POST("find-can-withdrawals-val.do")  //可提现佣金
    @FormUrlEncoded
    Observable<String> myCommissiomMoney(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * A write call submitting feedback text inside data. Each subscription posts it again.
     */
    @POST("add-suggest.do")  //用户意见反馈
    @FormUrlEncoded
    Observable<String> addSuggest(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * The list behind the single value that myPendingsettlementMoney reads from
     * find-wait-settlement-val.do.
     */
    @POST("find-wait-settlement-list.do")  //待结算佣金列表
    @FormUrlEncoded
    Observable<String> pendingsettlementList(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * Reads the aggregate waiting-settlement value; the per-item list comes from
     * pendingsettlementList.
     */
    @POST("find-wait-settlement-val.do")   //待结算佣金
    @FormUrlEncoded
    Observable<String> myPendingsettlementMoney(@Field(RPC_ACC_KEY) String acckey,
                                             @Field(RPC_token) String token,
                                             @Field(RPC_VERSION) String version,
                                             @Field(RPC_CLIENT) String client,
                                             @Field(SEND_DATA) String data);
    /**
     * The list call for commission records; commissionDetailRecordDetail fetches one of them.
     */
    @POST("find-gj-list.do")   //佣金明细记录列表
    @FormUrlEncoded
    Observable<String> commissionDetailRecord(@Field(RPC_ACC_KEY) String acckey,
                                                @Field(RPC_token) String token,
                                                @Field(RPC_VERSION) String version,
                                                @Field(RPC_CLIENT) String client,
                                                @Field(SEND_DATA) String data);

    /**
     * Posts to find-withdrawals-count.do. Interpreting the returned count as permission is left to
     * the subscriber.
     */
    @POST("find-withdrawals-count.do")   //是否可以申请提现
    @FormUrlEncoded
    Observable<String> withdrawalsCount(@Field(RPC_ACC_KEY) String acckey,
                                                @Field(RPC_token) String token,
                                                @Field(RPC_VERSION) String version,
                                                @Field(RPC_CLIENT) String client,
                                                @Field(SEND_DATA) String data);

    /**
     * Shares its path with checkcancancel below. Both send the same five fields, so the two
     * methods produce identical requests.
     */
    @POST("check-guide-can-cancel-coupon.do")   //是否能够核销二维码
    @FormUrlEncoded
    Observable<String> checkCanCancel(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * Posts to the same path as checkCanCancel with the same arguments. The names differ only in
     * letter case, so callers must match the case exactly.
     */
    @POST("check-guide-can-cancel-coupon.do")   //是否能够核销卡券
    @FormUrlEncoded
    Observable<String> checkcancancel(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Looks up a coupon by the key placed in data. couponDetail2 instead uses the card-code path.
     */
    @POST("find-coupon-detail.do")   //根据二维码id 查询卡券
    @FormUrlEncoded
    Observable<String> couponDetail(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * The card-code lookup. Its signature matches couponDetail, so the lookup key in data decides
     * which record is returned.
     */
    @POST("find-coupon-by-card-code.do")   //根据卡号查询二维码详情
    @FormUrlEncoded
    Observable<String> couponDetail2(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Reads member points from find-member-points.do, using the same shape as the other token
     * calls.
     */
    @POST("find-member-points.do")   //个人积分
    @FormUrlEncoded
    Observable<String> personalScores(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);


    /**
     * The list of commission rules; commissionDetail reads one rule from find-gj-rule-detail.do.
     */
    @POST("find-gj-rule-list.do")   //佣金规则
    @FormUrlEncoded
    Observable<String> commissionStandard(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Despite the generic name, this posts to the rule-detail path, not to commission record
     * details. For those, use commissionDetailRecordDetail.
     */
    @POST("find-gj-rule-detail.do")   //佣金规则详情
    @FormUrlEncoded
    Observable<String> commissionDetail(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Lists achievement records; findAchievementDetail and performanceBonus read the related
     * detail and total.
     */
    @POST("find-achievement-list.do")   //达成记录
    @FormUrlEncoded
    Observable<String> performanceReach(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);

    /**
     * The detail counterpart of performanceReach, with the record key carried in data.
     */
    @POST("find-achievement-detail.do")   //达成记录详情
    @FormUrlEncoded
    Observable<String> findAchievementDetail(@Field(RPC_ACC_KEY) String acckey,
                                        @Field(RPC_token) String token,
                                        @Field(RPC_VERSION) String version,
                                        @Field(RPC_CLIENT) String client,
                                        @Field(SEND_DATA) String data);


    /**
     * Reads the achievement bonus total, a single aggregate call on
     * find-achievement-bonus-total.do.
     */
    @POST("find-achievement-bonus-total.do")   //达成奖励合计
    @FormUrlEncoded
    Observable<String> performanceBonus(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * Returns expired coupons. usedCouponList and canSendCoupon cover the used and available sets
     * through separate paths.
     */
    @POST("find-all-expired-coupon-list.do")   //历史卡券 (已过期的卡券)
    @FormUrlEncoded
    Observable<String> historyCoupon(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);


    /**
     * Lists coupons already used. Its arguments are the same as historyCoupon's.
     */
    @POST("find-all-member-used-coupon-list.do")   //已经使用的卡券，包括积分兑换的
    @FormUrlEncoded
    Observable<String> usedCouponList(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Lists currently available coupons, which can be sent with selectMemberSendCoupon or
     * selectGroupSendCoupon.
     */
    @POST("find-all-available-coupon-list.do")   //当前所有可用卡券 (包括积分兑换)
    @FormUrlEncoded
    Observable<String> canSendCoupon(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Performs the cancel by card id, after the check through checkCanCancel. Being cold, it
     * cancels again on every resubscription.
     */
    @POST("cancel-coupon-by-card-id.do")   //确认核销
    @FormUrlEncoded
    Observable<String> sureVerify(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * A write call that binds a bank card. The card details travel URL-encoded inside data, not as
     * separate keys.
     */
    @POST("bind-bank-card.do")      //绑定银行卡
    @FormUrlEncoded
    Observable<String> bindBankCard(@Field(RPC_ACC_KEY) String acckey,
                                  @Field(RPC_token) String token,
                                  @Field(RPC_VERSION) String version,
                                  @Field(RPC_CLIENT) String client,
                                  @Field(SEND_DATA) String data);

    /**
     * Reads the card saved through bindBankCard, from find-my-bank-card.do.
     */
    @POST("find-my-bank-card.do")       //我的银行卡
    @FormUrlEncoded
    Observable<String> myBankCard(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Creates a withdrawal request. withdrawalsCount and myCommissiomMoney read the related count
     * and amount through their own paths.
     */
    @POST("add-withdrawals.do")      //申请提现
    @FormUrlEncoded
    Observable<String> applyWithdrawals(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * The store and name criteria named in the path have no keys of their own, so both go inside
     * data.
     */
    @POST("find-member-list-by-sskid-and-member-name.do")      //按门店和会员名查询会员列表
    @FormUrlEncoded
    Observable<String> memberList(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Reads member group options from find-member-group.do, a different path from memberGroup's
     * find-member-group-list.do.
     */
    @POST("find-member-group.do")      //筛选条件
    @FormUrlEncoded
    Observable<String> selectedCondition(@Field(RPC_ACC_KEY) String acckey,
                                  @Field(RPC_token) String token,
                                  @Field(RPC_VERSION) String version,
                                  @Field(RPC_CLIENT) String client,
                                  @Field(SEND_DATA) String data);

    /**
     * Sends a coupon to chosen members. The member selection and coupon key both ride in data.
     */
    @POST("dispatch-coupon-to-members.do")      //会员发券
    @FormUrlEncoded
    Observable<String> selectMemberSendCoupon(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * The group variant of selectMemberSendCoupon, on dispatch-coupon-to-member-group.do, with
     * identical arguments.
     */
    @POST("dispatch-coupon-to-member-group.do")      //小组发劵
    @FormUrlEncoded
    Observable<String> selectGroupSendCoupon(@Field(RPC_ACC_KEY) String acckey,
                                              @Field(RPC_token) String token,
                                              @Field(RPC_VERSION) String version,
                                              @Field(RPC_CLIENT) String client,
                                              @Field(SEND_DATA) String data);

    /**
     * A group-wide SMS send. Each subscription triggers another send, so retry operators can
     * produce duplicate messages.
     */
    @POST("send-sms-to-member-group.do")      //短信推送给会员组
    @FormUrlEncoded
    Observable<String> sendSmsToMemberGroup(@Field(RPC_ACC_KEY) String acckey,
                                                 @Field(RPC_token) String token,
                                                 @Field(RPC_VERSION) String version,
                                                 @Field(RPC_CLIENT) String client,
                                                 @Field(SEND_DATA) String data);


    /**
     * The per-member counterpart of sendSmsToMemberGroup, with the same arguments and path style.
     */
    @POST("send-sms-to-member.do")      //短信推送
    @FormUrlEncoded
    Observable<String> sendSmsToMember(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Reads the status from check-sms-protocol-status.do. Acting on it before the SMS sends above
     * is left to callers.
     */
    @POST("check-sms-protocol-status.do")      //是否签署短信协议
    @FormUrlEncoded
    Observable<String> checkSmsStatus(@Field(RPC_ACC_KEY) String acckey,
                                       @Field(RPC_token) String token,
                                       @Field(RPC_VERSION) String version,
                                       @Field(RPC_CLIENT) String client,
                                       @Field(SEND_DATA) String data);

    /**
     * Lists the SMS send log from find-sms-log-list.do.
     */
    @POST("find-sms-log-list.do")      //短信发送记录
    @FormUrlEncoded
    Observable<String> messageRecord(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Lists groups; memberGroupDetail then lists the members of one group.
     */
    @POST("find-member-group-list.do")      //会员组列表
    @FormUrlEncoded
    Observable<String> memberGroup(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Lists one group's entries. The group key must be inside data.
     */
    @POST("find-member-group-detail-list.do")      //会员组详情列表
    @FormUrlEncoded
    Observable<String> memberGroupDetail(@Field(RPC_ACC_KEY) String acckey,
                                   @Field(RPC_token) String token,
                                   @Field(RPC_VERSION) String version,
                                   @Field(RPC_CLIENT) String client,
                                   @Field(SEND_DATA) String data);


    /**
     * Creates a group. deleteMemberGroup removes one, and addMemberGroupDetail adds members to it.
     */
    @POST("add-member-group.do")      //添加加会员组
    @FormUrlEncoded
    Observable<String> addMemberGroup(@Field(RPC_ACC_KEY) String acckey,
                                                 @Field(RPC_token) String token,
                                                 @Field(RPC_VERSION) String version,
                                                 @Field(RPC_CLIENT) String client,
                                                 @Field(SEND_DATA) String data);

    /**
     * Creates a member tag; deleteMemberTag removes one through delete-member-tag.do.
     */
    @POST("add-member-tag.do")      //添加会员标签
    @FormUrlEncoded
    Observable<String> addMemberTag(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);

    /**
     * Adds a member to a group. The reverse is deleteGroupMember on delete-member-group-detail.do.
     */
    @POST("add-member-group-detail.do")      //把会员加入组
    @FormUrlEncoded
    Observable<String> addMemberGroupDetail(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Removes a member from a group by posting both keys inside data.
     */
    @POST("delete-member-group-detail.do")      //从会员组删除会员
    @FormUrlEncoded
    Observable<String> deleteGroupMember(@Field(RPC_ACC_KEY) String acckey,
                                              @Field(RPC_token) String token,
                                              @Field(RPC_VERSION) String version,
                                              @Field(RPC_CLIENT) String client,
                                              @Field(SEND_DATA) String data);

    /**
     * Deletes the group itself, as opposed to deleteGroupMember, which removes one member entry.
     */
    @POST("delete-member-group.do")      //删除会员组
    @FormUrlEncoded
    Observable<String> deleteMemberGroup(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * Removes a tag created through addMemberTag, using the same five-field shape.
     */
    @POST("delete-member-tag.do")      //删除会员标签
    @FormUrlEncoded
    Observable<String> deleteMemberTag(@Field(RPC_ACC_KEY) String acckey,
                                         @Field(RPC_token) String token,
                                         @Field(RPC_VERSION) String version,
                                         @Field(RPC_CLIENT) String client,
                                         @Field(SEND_DATA) String data);

    /**
     * Edits a group through edit-smart-member-group.do; it has no matching add or delete path
     * here.
     */
    @POST("edit-smart-member-group.do")      //编辑智能会员组
    @FormUrlEncoded
    Observable<String> editSmartMemberGroup(@Field(RPC_ACC_KEY) String acckey,
                                       @Field(RPC_token) String token,
                                       @Field(RPC_VERSION) String version,
                                       @Field(RPC_CLIENT) String client,
                                       @Field(SEND_DATA) String data);

    /**
     * Submits a franchise application; findFranchisee lists the submitted entries.
     */
    @POST("add-franchisee-recommend.do")      //招商加盟申请
    @FormUrlEncoded
    Observable<String> addFranchisee(@Field(RPC_ACC_KEY) String acckey,
                                            @Field(RPC_token) String token,
                                            @Field(RPC_VERSION) String version,
                                            @Field(RPC_CLIENT) String client,
                                            @Field(SEND_DATA) String data);

    /**
     * Lists entries created through addFranchisee, from find-franchisee-recommend-list.do.
     */
    @POST("find-franchisee-recommend-list.do")      //招商加盟列表
    @FormUrlEncoded
    Observable<String> findFranchisee(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Posts to find-recommend-member-wx-qr-code.do. Decoding the returned image data or link from
     * the String is the subscriber's job.
     */
    @POST("find-recommend-member-wx-qr-code.do")      //推荐会员的微信二维码
    @FormUrlEncoded
    Observable<String> findErWeiMa(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * This path is camel case, findMemberByOpenId.do, like findAllNewsCategories.do, and must
     * match exactly. The lookup key rides in data.
     */
    @POST("findMemberByOpenId.do")      //公众号发送信息
    @FormUrlEncoded
    Observable<String> receiveMessage(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * Lists announcements. systemMessageDetail reads one, and clearSystemMessage clears the unread
     * state.
     */
    @POST("find-system-message-list.do")      //查看公告
    @FormUrlEncoded
    Observable<String> systemMessage(@Field(RPC_ACC_KEY) String acckey,
                                      @Field(RPC_token) String token,
                                      @Field(RPC_VERSION) String version,
                                      @Field(RPC_CLIENT) String client,
                                      @Field(SEND_DATA) String data);

    /**
     * Reads one announcement from find-message-detail.do, a path that lacks the system prefix its
     * list call has.
     */
    @POST("find-message-detail.do")      //查看公告详情
    @FormUrlEncoded
    Observable<String> systemMessageDetail(@Field(RPC_ACC_KEY) String acckey,
                                           @Field(RPC_token) String token,
                                           @Field(RPC_VERSION) String version,
                                           @Field(RPC_CLIENT) String client,
                                           @Field(SEND_DATA) String data);

    /**
     * A write call that clears unread state. Resubscribing repeats the clear.
     */
    @POST("clear-system-message-receive.do")      //清除未读公告
    @FormUrlEncoded
    Observable<String> clearSystemMessage(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);

    /**
     * Reads area data from find-area.do. Any parent-region key for a drill-down has to go inside
     * data.
     */
    @POST("find-area.do")      //获取地址
    @FormUrlEncoded
    Observable<String> findArea(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);

    /**
     * The new-item detail path, kept separate from goodsDetail's find-item-detail.do despite the
     * same arguments.
     */
    @POST("find-new-item-detail.do")      //获取最新商品详情
    @FormUrlEncoded
    Observable<String> newGoodsDetail(@Field(RPC_ACC_KEY) String acckey,
                                @Field(RPC_token) String token,
                                @Field(RPC_VERSION) String version,
                                @Field(RPC_CLIENT) String client,
                                @Field(SEND_DATA) String data);

    /**
     * The new-item list path, kept separate from goodsList's find-item-list.do.
     */
    @POST("find-new-item-list.do")      //获取最新商品列表
    @FormUrlEncoded
    Observable<String> newGoodsList(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);


    /**
     * Posts to check-wechat.do; the result arrives as the raw body String.
     */
    @POST("check-wechat.do")      //是否同意
    @FormUrlEncoded
    Observable<String> checkWeChat(@Field(RPC_ACC_KEY) String acckey,
                                    @Field(RPC_token) String token,
                                    @Field(RPC_VERSION) String version,
                                    @Field(RPC_CLIENT) String client,
                                    @Field(SEND_DATA) String data);

    /**
     * Reads a link from find-train-url.do. Opening it is left to the caller.
     */
    @POST("find-train-url.do")      //获取培训链接
    @FormUrlEncoded
    Observable<String> trainURL(@Field(RPC_ACC_KEY) String acckey,
                                   @Field(RPC_token) String token,
                                   @Field(RPC_VERSION) String version,
                                   @Field(RPC_CLIENT) String client,
                                   @Field(SEND_DATA) String data);

    /**
     * Sends invitation messages. The contacts list goes URL-encoded inside data, so large lists
     * make a large form body.
     */
    @POST("send-invitation-short-message-to-contacts.do")      //发送通讯录短信
    @FormUrlEncoded
    Observable<String> invitationSMS(@Field(RPC_ACC_KEY) String acckey,
                                @Field(RPC_token) String token,
                                @Field(RPC_VERSION) String version,
                                @Field(RPC_CLIENT) String client,
                                @Field(SEND_DATA) String data);

    /**
     * The -for-gj counterpart of brandSearch, with the same arguments.
     */
    @POST("find-brand-cd-for-gj.do")      //佣金品牌筛选框
    @FormUrlEncoded
    Observable<String> commissionBrand(@Field(RPC_ACC_KEY) String acckey,
                                     @Field(RPC_token) String token,
                                     @Field(RPC_VERSION) String version,
                                     @Field(RPC_CLIENT) String client,
                                     @Field(SEND_DATA) String data);

    /**
     * The -for-gj counterpart of categorySearch, with the same arguments.
     */
    @POST("find-category-for-gj.do")      //佣金品类筛选框
    @FormUrlEncoded
    Observable<String> commissionCategory(@Field(RPC_ACC_KEY) String acckey,
                                       @Field(RPC_token) String token,
                                       @Field(RPC_VERSION) String version,
                                       @Field(RPC_CLIENT) String client,
                                       @Field(SEND_DATA) String data);

    /**
     * Posts to find-cat-2-for-item.do. The parent category for the lookup can only be passed
     * inside data.
     */
    @POST("find-cat-2-for-item.do")      //获取二级品类
    @FormUrlEncoded
    Observable<String> conditionCategory(@Field(RPC_ACC_KEY) String acckey,
                                          @Field(RPC_token) String token,
                                          @Field(RPC_VERSION) String version,
                                          @Field(RPC_CLIENT) String client,
                                          @Field(SEND_DATA) String data);

}
