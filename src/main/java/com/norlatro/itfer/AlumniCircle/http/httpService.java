/*
 * Declares the alumni endpoints, which Retrofit resolves against AppConfig.ALUMNI_API. Each method
 * returns a Call of MyHttpResult that the caller enqueues and then checks for status 1000, as
 * setUserInfoActivty does. Three request styles are mixed here: @Body objects sent as JSON by
 * Gson, @FormUrlEncoded forms built from @Field parameters, and one @Multipart upload. The two
 * GETs take no arguments.
 */
package com.norlatro.itfer.AlumniCircle.http;

import com.norlatro.itfer.AlumniCircle.bean.ContractBean;
import com.norlatro.itfer.AlumniCircle.bean.DynmicBody;
import com.norlatro.itfer.AlumniCircle.bean.GetInfo;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicQuest;
import com.norlatro.itfer.AlumniCircle.bean.commentDetailsBody;
import com.norlatro.itfer.AlumniCircle.bean.commentDetalsBean;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBody;
import com.norlatro.itfer.AlumniCircle.bean.deleteCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.deleteReplyBody;
import com.norlatro.itfer.AlumniCircle.bean.getDynmicBean;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.replyListBean;
import com.norlatro.itfer.AlumniCircle.bean.replyListBody;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.saveReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.network.MyHttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The alumni API. A like's type says what is liked: P-01 a post, P-02 a comment, P-03 a reply;
 * its state is S-01 for liked, S-02 for not.
 */
public interface httpService {

    /**
     * The MyDynamicQuest object is sent as the JSON body.
     */
    @POST("alumni/getMySelfDynamic")
    Call<MyHttpResult<MyDynamicBean>> getMySelfDynamic(@Body MyDynamicQuest body);

    @POST("alumni/getInfo")
    Call<MyHttpResult<infoBean>> getInfo(@Body GetInfo body);

    @POST("alumni/getDynamic")
    Call<MyHttpResult<commentDetalsBean>> getDynamic(@Body commentDetailsBody body);

    @POST("alumni/getDynmicOne")
    Call<MyHttpResult<getDynmicBean>> getDynmicOne(@Body DynmicBody body);

    @FormUrlEncoded
    @POST("alumni/zan")
    Call<MyHttpResult<zanBean>> zan(@Field("id") String id, @Field("userId") String userId, @Field("myUserId") String myUserId,
                                    @Field("type") String type, @Field("state") String state);

    /**
     * Takes the same five form fields as zan; only the path differs.
     */
    @FormUrlEncoded
    @POST("alumni/cancelZan")
    Call<MyHttpResult<zanBean>> cancelZan(@Field("id") String id, @Field("userId") String userId, @Field("myUserId") String myUserId,
                                          @Field("type") String type, @Field("state") String state);

    /**
     * Saves a comment on the post speakId. The COMMENT_ID of the answer is the id of the new
     * comment.
     */
    @FormUrlEncoded
    @POST("alumni/repiyDynamic")
    Call<MyHttpResult<saveCommentBean>> repiyDynamic(@Field("speakId") String speakId, @Field("userId") String userId,
                                                     @Field("content") String content);

    /**
     * replyCommentBody goes out as JSON, and the saved reply comes back as saveReplyBean.
     */
    @POST("alumni/reply")
    Call<MyHttpResult<saveReplyBean>> reply(@Body replyCommentBody body);

    /**
     * The data is typed Object, so callers read only the status and message of MyHttpResult.
     */
    @FormUrlEncoded
    @POST("alumni/deleteDynamic")
    Call<MyHttpResult<Object>> deleteDynamic(@Field("speakId") String speakId, @Field("userId") String userId);

    /**
     * The answer's zanBean carries the counts after the deletion.
     */
    @POST("alumni/deleteComment")
    Call<MyHttpResult<zanBean>> deleteComment(@Body deleteCommentBody body);

    /**
     * Same answer type as deleteComment, so both can update a count the same way.
     */
    @POST("alumni/deleteReply")
    Call<MyHttpResult<zanBean>> deleteReply(@Body deleteReplyBody body);

    /**
     * One page of replies, sized by the pageIndex and pageSize of replyListBody.
     */
    @POST("alumni/getReplyList")
    Call<MyHttpResult<List<replyListBean>>> getReplyList(@Body replyListBody body);

    /**
     * Answers with a single commentReplyBean, the same type that getCommentList returns as a list.
     */
    @POST("alumni/getCommentDetails")
    Call<MyHttpResult<commentReplyBean>> getCommentDetails(@Body commentReplyBody body);

    /** A post's comments, newest first. */
    @FormUrlEncoded
    @POST("alumni/getCommentList")
    Call<MyHttpResult<List<commentReplyBean>>> getCommentList(@Field("speakId") String speakId, @Field("userId") String userId,
                                                              @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /** Who liked a post, latest first. */
    @FormUrlEncoded
    @POST("alumni/getPraiseList")
    Call<MyHttpResult<List<infoBean>>> getPraiseList(@Field("speakId") String speakId, @Field("pageIndex") int pageIndex,
                                                     @Field("pageSize") int pageSize);

    /**
     * setUserInfoActivty calls this with the trimmed nickname and signature; a success carries no
     * data.
     */
    @FormUrlEncoded
    @POST("alumni/setUserInfo")
    Call<MyHttpResult<Object>> setUserInfo(@Field("userId") String userId, @Field("nickName") String nickName,
                                           @Field("signature") String signature);

    /**
     * A GET with no parameters, answered with one ContractBean.
     */
    @GET("alumni/getContract")
    Call<MyHttpResult<ContractBean>> getContract();

    /**
     * A GET with no parameters; the labels come back as a list.
     */
    @GET("alumni/getLabel")
    Call<MyHttpResult<List<labelBean>>> getLabel();

    /**
     * Each map entry becomes a part named by its key. The list entries are added as parts that
     * already carry their own headers. The result is a raw MyHttpResult with no data type.
     */
    @Multipart
    @POST("alumni/sendDynamic")
    Call<MyHttpResult> sendDynamic(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
}
