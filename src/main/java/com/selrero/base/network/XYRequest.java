/*
 * Retrofit interface listing the app's backend endpoints, grouped by area: auth and config, users,
 * moments and comments, reports, chats and messages, live rooms, gifts and payments, income, IM
 * signature, and account and relations. Retrofit generates the implementation, and each method
 * returns a Call whose XYResponse envelope wraps the payload bean. Paths are relative, so they
 * resolve against the Retrofit instance's base URL. Most arguments travel as query parameters,
 * even on POST and PUT, and upload methods send files as multipart parts. A Call runs once,
 * through execute or enqueue, and must be cloned to repeat.
 */
package com.selrero.base.network;

import com.selrero.base.bean.XYConfigBean;
import com.selrero.base.bean.XYTencentUserSign;
import com.selrero.base.bean.XYUnreadCount;
import com.selrero.base.network.model.CommonResponse;
import com.selrero.base.pay.bean.OrderBean;
import com.selrero.base.pay.bean.OrderResultDetailBean;
import com.selrero.main.chat.bean.CommonChatBean;
import com.selrero.main.chat.bean.CompanyBean;
import com.selrero.main.chat.bean.InteractNotifyBean;
import com.selrero.main.login.bean.MemberCreateResponseBody;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.me.bean.RelationBean;
import com.selrero.main.message.bean.CommonMessageBean;
import com.selrero.main.obtain.bean.ObtainDetailBean;
import com.selrero.main.obtain.bean.ObtainIncomeListBean;
import com.selrero.main.obtain.bean.ObtainTiXianDetailBean;
import com.selrero.main.obtain.bean.ObtainTiXianItemBean;
import com.selrero.main.obtain.bean.ObtainWalletDetailBean;
import com.selrero.main.pay.bean.GiftBean;
import com.selrero.main.pay.bean.PayTaBiBean;
import com.selrero.main.pay.bean.ProductBean;
import com.selrero.main.pay.bean.ProductConfigWrapperBean;
import com.selrero.main.pay.bean.SendGiftBean;
import com.selrero.main.record.bean.RecordBean;
import com.selrero.main.record.bean.RecordComment;
import com.selrero.main.report.bean.ReportBean;
import com.selrero.main.room.bean.CloseRoomBean;
import com.selrero.main.room.bean.RoomBean;
import com.selrero.main.room.bean.RoomBeforeBean;
import com.selrero.main.room.bean.RoomMessageBean;
import com.selrero.main.room.bean.RoomMicItem;
import com.selrero.main.setting.modle.DestroyBean;
import com.selrero.main.setting.update.XYVersionBean;
import com.selrero.model.XYResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface XYRequest {

    //------------------- 基础 -------------------------

    @POST("v1/auths/phone_auth")
    Call<XYResponse<UserBean>> login(@Query("phone") String phone,
                                     @Query("captcha") String captcha,
                                     @Query("category") String category);

    @GET("v1/auths/send_captcha")
    Call<XYResponse<CommonResponse>> getCaptcha(@Query("phone") String phone);

    @GET("v1/configs")
    Call<XYResponse<XYConfigBean>> getCommonConfigWrapper();

    @POST("v1/configs/push")
    Call<XYResponse<CommonResponse>> postPushId(@Query("push_id") String pushId);

    //------------------- 用户相关 -------------------------

    @GET("v1/users")
    Call<XYResponse<List<UserBean>>> getMemebers(@Query("page") int page);

    /**
     * Unlike most methods, the member data is serialized into the request body by the Retrofit
     * instance's converter instead of being sent as query parameters.
     */
    @POST("v1/users")
    Call<XYResponse<UserBean>> newCreateMember(@Body MemberCreateResponseBody memberCreateResponseBody);

    @GET("v1/users/detail")
    Call<XYResponse<UserBean>> getMemeberById(@Query("id") String id);

    /**
     * Each map entry becomes one query parameter, and Retrofit throws when building the request if
     * a map key or value is null, so callers must drop null fields first.
     */
    @PUT("v1/users/update_info")
    Call<XYResponse<UserBean>> updateMember(@QueryMap Map<String, String> params);

    @Multipart
    @PUT("v1/users/upload_avatar")
    Call<XYResponse<UserBean>> updateAvatar(@Part MultipartBody.Part avatar, @Query("id") String id, @QueryMap Map<String, String> params);

    /**
     * Shares its path with postRealName below; this variant uploads an image part with the fields
     * in the query map, while postRealName sends a url field and no file.
     */
    @Multipart
    @POST("v1/user_auths/real_name")
    Call<XYResponse<CommonResponse>> uploadRealNameInfo(@Part MultipartBody.Part avatar, @QueryMap Map<String, String> params);

    @POST("v1/user_auths/real_name")
    Call<XYResponse<CommonResponse>> postRealName(@Query("user_name") String userName, @Query("id_card") String idCard, @Query("url") String url);

    //------------------- 动态相关 -------------------------


    @POST("v1/moments")
    Call<XYResponse<RecordBean>> createTextRecord(@Query("content") String content,
                                                  @Query("location") String location,
                                                  @Query("latitude") float latitude,
                                                  @Query("longitude") float longitude);

    /**
     * Uses the same path as createTextRecord but attaches files, adding each list element as its
     * own part in list order; latitude and longitude are primitives, so they are always sent.
     */
    @Multipart
    @POST("v1/moments")
    Call<XYResponse<RecordBean>> createRecord(@Query("content") String content,
                                              @Query("location") String location,
                                              @Query("latitude") float latitude,
                                              @Query("longitude") float longitude,
                                              @Part ArrayList<MultipartBody.Part> fileNames);


    /**
     * For an Iterable query value Retrofit repeats the key once per element, so two strings give
     * two measurements[] parameters and an empty list adds none.
     */
    @Multipart
    @POST("v1/moments")
    Call<XYResponse<RecordBean>> createRecord(@Query("content") String content,
                                              @Query("location") String location,
                                              @Query("latitude") float latitude,
                                              @Query("longitude") float longitude,
                                              @Query("measurements[]") List<String> measurements,
                                              @Part ArrayList<MultipartBody.Part> fileNames);

    /**
     * page is an int and is always sent, while a null user_id is dropped because Retrofit omits
     * null query values.
     */
    @GET("v1/moments/list")
    Call<XYResponse<List<RecordBean>>> getMemberRecords(@Query("user_id") String user_id,
                                                        @Query("page") int page);

    /**
     * Shares its path with the create methods above, and only the HTTP method differs.
     */
    @GET("v1/moments")
    Call<XYResponse<List<RecordBean>>> getRecordList(@Query("page") int page,
                                                     @Query("category") String category);

    /**
     * Despite its name, this issues a PUT to v1/moments/invisible, not an HTTP DELETE.
     */
    @PUT("v1/moments/invisible")
    Call<XYResponse<RecordBean>> deleteRecord(@Query("id") String id);

    /**
     * The boolean is written as the text true or false, so one endpoint serves both liking and
     * unliking.
     */
    @POST("v1/moments/like")
    Call<XYResponse<RecordBean>> likeRecord(@Query("id") String id,
                                            @Query("like") boolean like);

    @GET("v1/moments/detail")
    Call<XYResponse<RecordBean>> getMomentDetail(@Query("id") String id);

    /**
     * Pages by last_id instead of a page number, and passing null leaves it out of the query.
     */
    @GET("v1/moment_comments/list")
    Call<XYResponse<List<RecordComment>>> getComments(
            @Query("moment_id") String moment_id,
            @Query("last_id") String last_id
    );

    /**
     * The report fields go in the query string while the evidence files form the multipart body,
     * one part per list element.
     */
    @Multipart
    @POST("v1/reports")
    Call<XYResponse<CommonResponse>> postReport(
            @Query("target_id") String target_id,
            @Query("desc") String desc,
            @Query("content_type") String content_type,
            @Query("content_id") String content_id,
            @Query("report_tag_id") String report_tag_id,
            @Part ArrayList<MultipartBody.Part> fileNames
    );

    @GET("v1/reports/tags")
    Call<XYResponse<List<ReportBean>>> getReportTags();


    /**
     * listener_id is filled from the parameter named mentionId, and a null value for it or for
     * parent_id leaves that parameter out of the request.
     */
    @POST("v1/moment_comments")
    Call<XYResponse<RecordComment>> createComment(@Query("moment_id") String moment_id,
                                                  @Query("content") String content,
                                                  @Query("listener_id") String mentionId,
                                                  @Query("parent_id") String parent_id);

    /**
     * A DELETE whose identifying fields are in the query string, with no body.
     */
    @DELETE("v1/moment_comments/delete")
    Call<XYResponse<CommonResponse>> deleteComment(@Query("moment_id") String moment_id,
                                                   @Query("comment_id") String comment_id);

    @POST("v1/moment_comments/like")
    Call<XYResponse<RecordComment>> likeComment(@Query("moment_id") String moment_id,
                                                @Query("comment_id") String comment_id,
                                                @Query("like") boolean like);

    //------------------- 聊天相关 -------------------------

    @GET("v1/chats")
    Call<XYResponse<List<CommonChatBean>>> getChatList(@Query("page") int page);

    @GET("v1/chats/detail")
    Call<XYResponse<CommonChatBean>> getChatDetail(@Query("id") String roomId);

    @GET("v1/chats/hi_msg_list")
    Call<XYResponse<List<CompanyBean>>> getCompanyData(@Query("page")int page);

    @GET("v1/chats/comes_list")
    Call<XYResponse<List<CommonChatBean>>> getComesList(@Query("page") int page);

    @GET("v1/chats/get_notify")
    Call<XYResponse<List<UserBean>>> getNotifyList(@Query("page") int page);

    @GET("v1/msgs")
    Call<XYResponse<List<CommonMessageBean>>> getMsgList(
            @Query("chat_id") String chatId,
            @Query("last_id") String lastId);

    @Multipart
    @POST("v1/msgs")
    Call<XYResponse<CommonMessageBean>> send_msg(@Query("chat_id") String chatId,
                                                 @Query("meta_type") String meta_type,
                                                 @Part MultipartBody.Part file);

    /**
     * duration is sent as a form part named meta[duration], its int value turned into a part body
     * by the Retrofit instance's converter and placed beside the file part; chat_id and meta_type
     * stay in the query.
     */
    @Multipart
    @POST("v1/msgs")
    Call<XYResponse<CommonMessageBean>> sendAudioMessage(@Query("chat_id") String chatId,
                                                         @Query("meta_type") String meta_type,
                                                         @Part("meta[duration]") int duration,
                                                         @Part MultipartBody.Part file);

    @GET("v1/msgs/interact")
    Call<XYResponse<List<InteractNotifyBean>>> getInteractNotifyList(@Query("page") int page);

    @PUT("v1/chats/update_info")
    Call<XYResponse<CommonResponse>> closeChat(@Query("id") String id, @Query("close") String close);

    @POST("v1/chats")
    Call<XYResponse<CommonChatBean>> createChat(@Query("target_id") String target_id, @Query("source") String source);

    //------------------- 房间相关 -------------------------

    @GET("v1/lives/list")
    Call<XYResponse<List<RoomBean>>> getRoomList(@Query("page") int page);

    @GET("v1/lives")
    Call<XYResponse<RoomBeforeBean>> getRoomBeforeContent();

    @POST("v1/lives/start")
    Call<XYResponse<RoomBean>> startRoomLive(@Query("name") String name,
                                             @Query("background") String background,
                                             @Query("tag_id") String tag_id);

    /**
     * Takes no arguments, so the request names no room.
     */
    @POST("v1/lives/close")
    Call<XYResponse<CloseRoomBean>> closeRoom();

    @GET("v1/lives/join")
    Call<XYResponse<RoomBean>> enterRoom(@Query("live_id") String live_id);

    /**
     * Uses the same path as enterRoom plus refresh; a null refresh is omitted, which makes the
     * request identical to enterRoom's.
     */
    @GET("v1/lives/join")
    Call<XYResponse<RoomBean>> presenterEnterRoom(@Query("live_id") String live_id,
                                                  @Query("refresh") String refresh);

    /**
     * out_time is an int and is always sent, so a value of 0 still appears as out_time=0;
     * forbid_time below behaves the same way.
     */
    @POST("v1/lives/kick_out")
    Call<XYResponse<CommonResponse>> kick_out(@Query("live_id") String live_id,
                                              @Query("target_id") String target_id,
                                              @Query("out_time") int out_time);

    @POST("v1/lives/forbidden")
    Call<XYResponse<CommonResponse>> forbiddenSpeak(@Query("live_id") String live_id,
                                                    @Query("target_id") String target_id,
                                                    @Query("forbid_time") int forbid_time);

    @POST("v1/lives/mic_remove")
    Call<XYResponse<CommonResponse>> offlineRoomMic(@Query("mic_id") String mic_id);

    /**
     * Addresses a single mic by mic_id and returns a RoomMicItem, while switchPresenterRoomMic
     * addresses the room by live_id and returns a RoomBean.
     */
    @POST("v1/lives/mic_switch")
    Call<XYResponse<RoomMicItem>> switchRoomMic(@Query("mic_id") String mic_id,
                                                @Query("audio_mic") String audio_mic);

    @POST("v1/lives/presenter_mic_switch")
    Call<XYResponse<RoomBean>> switchPresenterRoomMic(@Query("live_id") String live_id,
                                                      @Query("audio_mic") String audio_mic);

    @POST("v1/lives/invite_mic")
    Call<XYResponse<CommonResponse>> inviteRoomMic(@Query("live_id") String live_id,
                                                   @Query("target_id") String target_id);

    @POST("v1/lives/invite_accept")
    Call<XYResponse<RoomBean>> acceptRoomInvite(@Query("live_id") String live_id);

    @POST("v1/lives/request_mic")
    Call<XYResponse<CommonResponse>> requestMicRoom(@Query("live_id") String live_id,
                                                    @Query("request") String request);

    /**
     * accept is an int sent as its decimal text, so 1 gives accept=1.
     */
    @POST("v1/lives/request_accept")
    Call<XYResponse<RoomBean>> acceptRoomRequest(@Query("live_id") String live_id,
                                                 @Query("target_id") String target_id,
                                                 @Query("accept") int accept);

    @POST("v1/lives/msg")
    Call<XYResponse<RoomMessageBean>> sendRoomMessage(@Query("live_id") String live_id,
                                                      @Query("content") String content);

    /**
     * Leaving is a GET, as joining is above, and live_id is its only parameter.
     */
    @GET("v1/lives/leave")
    Call<XYResponse<CommonResponse>> leaveRoom(@Query("live_id") String live_id);

    @GET("v1/lives/request_list")
    Call<XYResponse<List<UserBean>>> getRoomRequestList(@Query("live_id") String live_id,
                                                       @Query("page") int page);

    /**
     * The notice is sent without a live_id, so the request names no room.
     */
    @POST("v1/lives/update_notice")
    Call<XYResponse<CommonResponse>> editRoomNotice(@Query("notice") String notice);


    //------------------- 支付相关 -------------------------
    @GET("v1/gifts")
    Call<XYResponse<List<GiftBean>>> getGiftList(@Query("box_name") String box_name);

    @GET("v1/products")
    Call<XYResponse<List<ProductBean>>> getPayProducts(@Query("box_name") String box_name);

    /**
     * Requests the same path with the same parameter and result type as getPayProducts; the two
     * differ only in name.
     */
    @GET("v1/products")
    Call<XYResponse<List<ProductBean>>> getPayDetailList(@Query("box_name") String box_name);

    /**
     * Same path and page parameter as getObtainDetailList, but decoded as PayTaBiBean, so the bean
     * type alone decides which fields the converter fills from the same response.
     */
    @GET("v1/users/coin_stream")
    Call<XYResponse<List<PayTaBiBean>>> getTaBiList(@Query("page") int page);

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL and
     * drop any path the base URL carries; no other path here starts with a slash.
     */
    @POST("/v1/gifts/give")
    Call<XYResponse<SendGiftBean>> sendGift(@Query("target_id") String target_id,
                                            @Query("gift_id") String gift_id,
                                            @Query("gift_count") String gift_count,
                                            @Query("scene_type") String scene_type,
                                            @Query("scene_id") String scene_id);

    @GET("v1/configs/pay")
    Call<XYResponse<List<ProductConfigWrapperBean>>> getProductPrivilegeList();

    @POST("v1/orders/init")
    Call<XYResponse<OrderBean>> toPay(@Query("product_id") String product_id,
                                      @Query("appid") String appid,
                                      @Query("trade_type") String trade_type,
                                      @Query("pay_method") String pay_method,
                                      @Query("source") String source);

    @GET("v1/orders/detail")
    Call<XYResponse<OrderResultDetailBean>> getOrderResultDetail(@Query("out_trade_no") String out_trade_no);


    //------------------- 收益相关 -------------------------

    @GET("v1/incomes/wallet")
    Call<XYResponse<ObtainWalletDetailBean>> getWalletDetail();

    @GET("v1/incomes/list")
    Call<XYResponse<List<ObtainIncomeListBean>>> getInComeList(@Query("page") int page);

    @GET("v1/incomes/request_transfer")
    Call<XYResponse<ObtainTiXianDetailBean>> getTiXianDetail();

    @GET("v1/incomes/transfer_list")
    Call<XYResponse<List<ObtainTiXianItemBean>>> getTiXianList(@Query("page") int page);

    /**
     * The request carries no parameters at all, neither an amount nor an account.
     */
    @POST("v1/incomes/transfer_wallet")
    Call<XYResponse<CommonResponse>> postTiXian();

    @POST("v1/incomes/transfer_account")
    Call<XYResponse<CommonResponse>> bindTiXianAccount(@Query("account") String account, @Query("source") String source);

    @GET("v1/users/coin_stream")
    Call<XYResponse<List<ObtainDetailBean>>> getObtainDetailList(@Query("page") int page);

    //------------------- 腾讯相关 -------------------------

    @GET("v1/configs/txim_usersig")
    Call<XYResponse<XYTencentUserSign>> getTencentUserSign();

    //------------------- 其他 -------------------------

    @GET("v1/chats/msg_count")
    Call<XYResponse<XYUnreadCount>> getUnreadCountConfig();

    @GET("v1/apps/upgrade")
    Call<XYResponse<XYVersionBean>> getAppVersions(@Query("version_code") String version_code);

    @GET("v1/logouts/check")
    Call<XYResponse<DestroyBean>> checkAccount();

    @POST("v1/logouts/logout")
    Call<XYResponse<CommonResponse>> destroyAccount();

    /**
     * The id list repeats user_ids[] once per element, so one call fetches several users.
     */
    @GET("v1/users/infos")
    Call<XYResponse<List<UserBean>>> getOnLineMemebers(@Query("user_ids[]") List<String> ids);

    /**
     * relation is passed through as text, and a null value omits it.
     */
    @GET("v1/relations")
    Call<XYResponse<List<RelationBean>>> getRelations(@Query("page") int page,
                                                    @Query("relation") String relation);

    @GET("v1/relations/visitor_list")
    Call<XYResponse<List<UserBean>>> getVisistList(@Query("page") int page);

    @PUT("v1/relations/cancel_follow")
    Call<XYResponse<RelationBean>> cancelFollow(@Query("target_id") String target_id);

    /**
     * Multipart POST to the same path that getRelations reads with GET; the file part forms the
     * body and the map entries form the query.
     */
    @Multipart
    @POST("v1/relations")
    Call<XYResponse<List<RelationBean>>> postAuth(@Part MultipartBody.Part file, @QueryMap Map<String, String> params);

    /**
     * black is an int flag sent in the query as its decimal text.
     */
    @POST("v1/relations/black")
    Call<XYResponse<RelationBean>> setBlack(@Query("target_id") String target_id, @Query("black") int black);

    @Multipart
    @POST("v1/suggestions/task")
    Call<XYResponse<CommonResponse>> postProposal(@Query("content") String content, @Part ArrayList<MultipartBody.Part> fileNames);


    /**
     * Same path as postProposal but not multipart, so text-only feedback sends an empty body with
     * content in the query.
     */
    @POST("v1/suggestions/task")
    Call<XYResponse<CommonResponse>> postProposalText(@Query("content") String content);

}
