/*
 * Deletes a comment after a confirmation dialog. confirmAndDelete builds the dialog, and its
 * positive button closes it and calls deleteComment, which sends the delete request behind a
 * loading dialog. On success, onDeleteSuccess lowers the feed's comment count by the number of
 * deleted ids and posts a FeedRequest on the EventBus so subscribers can drop those comments. The
 * context must be a HostActivity, because both the dialog and the loading indicator cast it.
 */
package com.dalrario.kwik.detail.comment.menu.action;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.CommentDeleteResponse;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.DialogUtils;

/**
 * 删除评论：弹出二次确认后调用接口，删除成功后更新视频评论数并派发事件通知。
 */
public final class CommentDeleter {

    /**
     * 弹出确认对话框，用户确认后执行删除。
     */
    public static void confirmAndDelete(Context context,
                                        Fragment fragment,
                                        DetailComment comment,
                                        Feed feed) {
        // Main comments get a different confirmation title from replies.
        int title = comment.isMainComment() ? R.string.comment_main_delete_tip : R.string.are_you_sure_to_remove;
        DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                .setTitle(ResourceUtils.getFormattedString(title))
                .setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel), which -> dismissDialog(which))
                .setPositiveButton(ResourceUtils.getFormattedString(R.string.delete),
                        which -> deleteAfterConfirm(context, fragment, comment, feed, which))
                .build();
        // Throws ClassCastException if context is not a HostActivity.
        DialogUtils.showFragment((HostActivity) context, dialog);
    }

    private static void dismissDialog(DesignAlertDialog dialog) {
        dialog.dismiss();
    }

    private static void deleteAfterConfirm(Context context,
                                           Fragment fragment,
                                           DetailComment comment,
                                           Feed feed,
                                           DesignAlertDialog dialog) {
        // Closes the confirmation before the request starts, so only the loading dialog remains on
        // screen.
        dialog.dismiss();
        deleteComment(context, fragment, comment, feed);
    }

    @SuppressLint("CheckResult")
    private static void deleteComment(Context context,
                                      Fragment fragment,
                                      DetailComment comment,
                                      Feed feed) {
        HostActivity activity = (HostActivity) context;
        RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions(activity)
                .setMessageResId(R.string.processing_and_wait);
        // ResponseMapFunction turns the API response into its CommentDeleteResponse payload. The
        // loading transformer shows the processing message while the request runs, and the result
        // is delivered on the main thread. Failures go to ApiErrorObserver and leave the comment
        // count unchanged.
        PhotoDetailApi.getService()
                .deleteComment(comment.comment.mId, comment.comment.mPhotoId, comment.comment.mPhotoUserId)
                .map(new ResponseMapFunction<>())
                .compose(new RxLoadingTransformer<>(options))
                .observeOn(RetrofitSchedulers.MAIN_THREAD)
                .subscribe(response -> onDeleteSuccess(comment, feed, fragment, response),
                        new ApiErrorObserver());
    }

    /**
     * 删除成功后按被删除的评论数减少评论数，并派发 FeedRequest 通知。
     */
    private static void onDeleteSuccess(DetailComment comment,
                                        Feed feed,
                                        Fragment fragment,
                                        CommentDeleteResponse response) {
        // An empty id list still stands for one removed comment, so the comment's own id is added.
        // The count then drops by at least one, and the event names that comment.
        if (response.mIds.isEmpty()) {
            response.mIds.add(comment.comment.mId);
        }
        // Example: a count of 10 with three ids in mIds becomes 7.
        FeedUtils.setCommentCount(feed, FeedUtils.getCommentCount(feed) - response.mIds.size());
        // Posts the deleted ids together with the feed and the source fragment so subscribers can
        // update their lists.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FeedRequest(fragment, feed, response.mIds));
    }

}
