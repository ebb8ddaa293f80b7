/*
 * Drives writing a comment or reply on a feed. openCommentInput and openReplyInput set the shared
 * replyTarget and call openInput, which first sends the user to login if needed and otherwise
 * shows a CommentInputFragment prefilled with the content draft. A typed send goes through
 * postComment. A recorded clip goes through uploadVoiceComment, which uploads the file for a key
 * and then posts. Both paths end in applyServerResult, which updates the feed's comment count,
 * posts a FeedRequest and calls the added listener. The dismiss listener must be set before the
 * input opens.
 */
package com.dalrario.kwik.detail.comment.submit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.FloatWithKeyboardFragment;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.PhotoDetailService;
import com.dalrario.kwik.detail.api.model.CommentInfo;
import com.dalrario.kwik.detail.comment.input.CommentInputFragment;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.DialogUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

/**
 * 评论/回复发送器：负责打开输入弹窗、登录引导、构建评论并提交到接口，
 * 以及支持语音评论上传后再提交。
 *
 * <p>发送成功后更新视频的评论数，并通过 {@link FeedRequest} 派发事件通知。</p>
 */
public final class CommentPoster {

    /**
     * Used to start login and cast to HostActivity when the input is shown, so it must be a
     * HostActivity.
     */
    private final Context context;
    private final Feed feed;
    /**
     * Sent as the source in every FeedRequest this poster posts; it is not the input dialog
     * created in openInput.
     */
    private Fragment fragment;
    /**
     * The draft text: it prefills each input dialog, is updated on every text change and is read
     * by postComment, so text survives closing and reopening the input on the same poster.
     */
    private String content;
    /**
     * Set by openReplyInput and cleared by openCommentInput. uploadVoiceComment reads this field,
     * while text posts get the target as a parameter.
     */
    private DetailComment replyTarget;

    private DialogInterface.OnDismissListener dismissListener;
    private CommentAddedListener commentAddedListener;

    public interface CommentAddedListener {
        void onCommentAdded();
    }

    public CommentPoster(Context context, Fragment fragment, Feed feed) {
        this(context, fragment, feed, "");
    }

    public CommentPoster(Context context, Fragment fragment,
                         Feed feed, String content) {
        this.context = context;
        this.fragment = fragment;
        this.feed = feed;
        this.content = content;
    }

    /**
     * 打开针对当前视频的主评论输入框。
     */
    public void openCommentInput() {
        // Cleared so that a voice comment from the main input is not sent as a reply to an earlier
        // target.
        this.replyTarget = null;
        // The type value 8 here, and 7 for replies, goes only to the login call and to the login
        // retry.
        openInput(8,
                ResourceUtils.getFormattedString(R.string.photo_comment_hint), null);
    }

    /**
     * 打开针对某条评论的回复输入框。
     */
    public void openReplyInput(DetailComment replyTarget) {
        // The hint is built from the target's author name, so replyTarget must be non-null.
        String hint = ResourceUtils.getFormattedString(R.string.reply_to, replyTarget.comment.mAuthorName);
        this.replyTarget = replyTarget;
        openInput(7, hint, replyTarget);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setCommentAddedListener(CommentAddedListener listener) {
        commentAddedListener = listener;
    }

    private void openInput(int commentType, String inputHint, DetailComment replyTarget) {
        // Without a login the input is not shown now; onLoginResult reopens it with the same
        // arguments once the user is logged in.
        if (!Me.get().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(context, commentType,
                    ResourceUtils.getFormattedString(R.string.comment_to_login),
                    (requestCode, resultCode, data) ->
                            onLoginResult(commentType, inputHint, replyTarget, requestCode, resultCode, data));
            return;
        }

        // setText(content) restores the current draft.
        FloatWithKeyboardFragment.Arguments arguments = new CommentInputFragment.Arguments()
                .setText(content)
                .setHint(inputHint)
                .setSendOnEnter(true)
                .setPassTouchesThrough(true)
                .setDismissOnBackKey(true);

        // This local hides the fragment field. In this method and its listeners, fragment is the
        // input dialog, while FeedRequest still uses the field.
        CommentInputFragment fragment = new CommentInputFragment();
        fragment.setArguments(arguments.toBundle());
        fragment.setInputListener(new CommentInputFragment.TextInputListener() {
            @Override
            public void onSend(final String text) {
                // Login is checked again at send time, since the session can end while the input
                // is open. After a fresh login, sendAfterLogin posts the same text.
                if (!Me.get().isLoggedIn()) {
                    ModuleLoader.getModule(LoginModuleBridge.class).login(context, commentType,
                            ResourceUtils.getFormattedString(R.string.comment_to_login),
                            (requestCode, resultCode, data) ->
                                    sendAfterLogin(text, replyTarget, fragment, requestCode, resultCode, data));
                    return;
                }
                // content must be set before postComment runs, because postComment builds the
                // comment from the field rather than from text.
                content = text;
                postComment(replyTarget);
                // The dialog closes right after the request is subscribed. A later success shows a
                // toast, and errors go to CommentErrorHandler.
                fragment.dismiss();
            }

            @Override
            public void onTextChanged(String text) {
                content = text;
            }

            private void sendAfterLogin(String text, DetailComment replyTarget,
                                        CommentInputFragment fragment,
                                        int requestCode, int resultCode, Intent intent) {
                // Posts only if login succeeded; otherwise the input dialog is left open.
                if (Me.get().isLoggedIn()) {
                    content = text;
                    postComment(replyTarget);
                    fragment.dismiss();
                }
            }
        });

        fragment.setVoiceListener(new CommentInputFragment.VoiceCommentListener() {
            @Override
            public void onVoiceCommentReady(String filePath, int duration) {
                uploadVoiceComment(filePath, duration);
            }
        });
        // Read now, so a listener set after opening does not reach this dialog.
        fragment.setOnDismissListener(dismissListener);

        DialogUtils.showFragment((HostActivity) context, fragment);
    }

    private void onLoginResult(int commentType, String inputHint, DetailComment replyTarget,
                               int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; only the login state after returning decides
        // whether the input reopens.
        if (Me.get().isLoggedIn()) {
            openInput(commentType, inputHint, replyTarget);
        }
    }

    /**
     * 构建文本评论并提交到后端，成功后刷新 feed 的评论计数。
     */
    @SuppressLint("CheckResult")
    private void postComment(DetailComment replyTarget) {
        // Built from the content field at call time; reply fields are copied only when there is a
        // target.
        final DetailComment comment = new DetailComment(CommentBuilder.buildComment(content, feed));
        if (replyTarget != null) {
            copyReplyTarget(comment, replyTarget);
        }
        PhotoDetailService service = PhotoDetailApi.getService();
        // The arguments are the photo id, the photo owner id, the feed's detail URL tagged
        // "#addComment", the text, and the reply-to user and comment ids (empty strings for a main
        // comment), then fixed values. Apart from its empty text, the voice path differs only by
        // passing 1 instead of 0 in the eighth slot and the upload key instead of an empty one.
        service.addComment(
                        comment.comment.mPhotoId,
                        comment.comment.mPhotoUserId,
                        DetailUrls.buildUrl(feed, "#addComment"),
                        comment.comment.mContent,
                        replyTarget != null ? replyTarget.comment.mAuthorId : "",
                        replyTarget != null ? replyTarget.comment.mId : "",
                        "0",
                        String.valueOf(0),
                        "")
                .map(new ResponseMapFunction<>())
                .observeOn(RetrofitSchedulers.MAIN_THREAD)
                .subscribe(result -> onPostSuccess(comment, result),
                        new CommentErrorHandler(feed));
        // Logged when the request starts, whether or not it later succeeds.
        AnalyticsEvents.logVideoComment(feed, 0);
    }

    /**
     * Receives the CommentInfo already unwrapped by ResponseMapFunction.
     */
    private void onPostSuccess(DetailComment comment, CommentInfo result) {
        applyServerResult(comment, result);
    }

    /**
     * 上传语音评论文件后以语音类型提交评论。
     */
    public void uploadVoiceComment(String filePath, int duration) {
        // Voice comments carry empty text; the audio is referenced by the key from the upload.
        final DetailComment comment = new DetailComment(CommentBuilder.buildComment("", feed));
        if (replyTarget != null) {
            copyReplyTarget(comment, replyTarget);
        }

        // The steps are: upload the file with a loading indicator, unwrap the response to the key,
        // post the comment with that key, then unwrap the CommentInfo and apply it on the main
        // thread. A failure at any step reaches CommentErrorHandler and skips the later steps.
        VoiceCommentUploader.uploadVoiceFile(filePath, duration, CommentPoster::onUploadProgress)
                .compose(new RxLoadingTransformer<>())
                .map(new ResponseMapFunction<>())
                .flatMap(new Function<VoiceKeyResponse, ObservableSource<ApiResponse<CommentInfo>>>() {
                    @Override
                    public ObservableSource<ApiResponse<CommentInfo>> apply(VoiceKeyResponse result) {
                        // replyTarget is read when the upload finishes, so it reflects the field's
                        // value at that moment.
                        return PhotoDetailApi.getService().addComment(
                                comment.comment.mPhotoId,
                                comment.comment.mPhotoUserId,
                                DetailUrls.buildUrl(feed, "#addComment"),
                                comment.comment.mContent,
                                replyTarget != null ? replyTarget.comment.mAuthorId : "",
                                replyTarget != null ? replyTarget.comment.mId : "",
                                "0",
                                String.valueOf(1),
                                result.mKey);
                    }
                })
                .map(new ResponseMapFunction<>())
                .observeOn(RetrofitSchedulers.MAIN_THREAD)
                .subscribe(new Consumer<CommentInfo>() {
                    @Override
                    public void accept(CommentInfo result) {
                        applyServerResult(comment, result);
                    }
                }, new CommentErrorHandler(feed));
    }

    /**
     * 把回复目标的作者信息与评论 id 写入新评论。
     */
    private void copyReplyTarget(DetailComment comment, DetailComment replyTarget) {
        comment.comment.mReplyToUserId = replyTarget.comment.mAuthorId;
        comment.comment.mReplyToUserName = replyTarget.comment.mAuthorName;
        // The replied-to comment id goes on the DetailComment wrapper, while the user id and name
        // go on the inner Comment.
        comment.replyToCommentId = replyTarget.comment.mId;
    }

    /**
     * 服务器返回评论信息后，回写 id/内容/类型/语音，更新视频评论数并派发事件通知。
     */
    private void applyServerResult(DetailComment comment, CommentInfo result) {
        // Server values replace the local ones so that FeedRequest subscribers see the stored id,
        // content, type and voice.
        comment.comment.mId = result.mId;
        comment.comment.mContent = result.mContent;
        comment.comment.mType = result.mType;
        comment.comment.mVoice = result.mVoice;
        ToastUtil.normal(R.string.comment_success);

        // Each success adds one, for main comments and replies alike; for example, a count of 10
        // becomes 11.
        int newCount = FeedUtils.getCommentCount(feed) + 1;
        FeedUtils.setCommentCount(feed, newCount);

        org.greenrobot.eventbus.EventBus.getDefault().post(new FeedRequest(fragment, feed, comment));

        // Called after the event is posted, and skipped when no listener was set.
        if (commentAddedListener != null) {
            commentAddedListener.onCommentAdded();
        }

        // Reports a feed interaction with code 7 after every successful post.
        DetailStatsLogger.reportFeedInteraction(feed, 7);
    }

    /**
     * 上传进度回调，不做处理。
     */
    private static boolean onUploadProgress(int written, int total, Object tag) {
        // Progress is ignored, and every call returns false.
        return false;
    }

}
