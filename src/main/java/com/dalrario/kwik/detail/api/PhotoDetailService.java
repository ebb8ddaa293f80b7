/*
 * Declares the Retrofit endpoints for the photo detail screen: photo info, likers, comment lists,
 * adding, liking and deleting comments, voice upload, photo deletion, negative marking and a daily
 * selection feed. Each method is a POST whose relative path is joined to the base URL of the
 * client that PhotoDetailApi builds. All send form-encoded fields except the voice upload, which
 * is multipart. Calls return RxJava Observables, so a request runs only when it is subscribed to.
 * Every body except the negative-marking reply arrives wrapped in ApiResponse.
 */
package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.detail.api.model.CommentDeleteResponse;
import com.dalrario.kwik.detail.api.model.CommentInfo;
import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.detail.api.model.LikeUserList;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface PhotoDetailService {

    /**
     * Any set of ids travels inside this one string field, so callers must put it in its final
     * form first.
     */
    @FormUrlEncoded
    @POST("go/photo/info")
    Observable<ApiResponse<FeedResponse>> fetchPhotoInfo(@Field("photoIds") String photoIds);

    /**
     * The pcursor value is sent back to the server as given, and LikeUserList exposes the returned
     * likers through getItems.
     */
    @FormUrlEncoded
    @POST("go/photo/like/likelist")
    Observable<ApiResponse<LikeUserList>> fetchLikeList(@Field("photo_id") String photoId, @Field("pcursor") String pcursor);

    @FormUrlEncoded
    @POST("go/photo/comment/delete")
    Observable<ApiResponse<CommentDeleteResponse>> deleteComment(@Field("comment_id") String commentId, @Field("photo_id") String photoId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("go/photo/comment/newlist")
    Observable<ApiResponse<CommentTarget>> fetchCommentList(@Field("photo_id") String photoId, @Field("comment_id") String commentId, @Field("user_id") String userId, @Field("pcursor") String pcursor);

    @FormUrlEncoded
    @POST("go/photo/comment/add")
    Observable<ApiResponse<CommentInfo>> addComment(@Field("photo_id") String photoId, @Field("user_id") String userId, @Field("referer") String referer, @Field("content") String content, @Field("reply_to") String replyTo, @Field("replyToCommentId") String replyToCommentId, @Field("copy") String copy, @Field("type") String type, @Field("voice_key") String voiceKey);

    @Multipart
    @POST("go/upload/voice_comment")
    Observable<ApiResponse<VoiceKeyResponse>> uploadVoiceComment(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The boolean is written into the form as true or false, so the same call can carry either
     * like state.
     */
    @FormUrlEncoded
    @POST("go/photo/comment/like")
    Observable<ApiResponse<CommonResponse>> likeComment(@Field("comment_like") boolean like, @Field("comment_id") String commentId, @Field("photo_id") String photoId, @Field("user_id") String userId);

    /**
     * Unlike the other endpoints, this body is parsed straight into CommonResponse instead of
     * inside an ApiResponse wrapper.
     */
    @FormUrlEncoded
    @POST("go/review/photo/negative")
    Observable<CommonResponse> markPhotoNegative(@Field("photoId") String photoId);

    @FormUrlEncoded
    @POST("go/photo/delete")
    Observable<ApiResponse<CommonResponse>> deletePhoto(@Field("user_id") String userId, @Field("photo_id") String photoId);

    @FormUrlEncoded
    @POST("go/photo/comment/sublist")
    Observable<ApiResponse<CommentTarget>> fetchSubCommentList(@Field("photo_id") String photoId, @Field("user_id") String userId, @Field("comment_id") String commentId, @Field("pcursor") String pcursor);

    @FormUrlEncoded
    @POST("go/feed/dailySelection")
    Observable<ApiResponse<FeedResponse>> fetchDailySelection(@Field("pcursor") String pcursor);
}
