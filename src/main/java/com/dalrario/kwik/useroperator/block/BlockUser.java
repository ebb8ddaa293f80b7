/*
 * Sends block and unblock requests for a user to the API and reacts to the result. Each request is
 * bound to the given activity and dropped at DESTROY, so callbacks never run past that point.
 * Success shows a toast and posts EventBus events; blocking also marks the user as unfollowed and
 * lowers the follower count. A failed block posts the same TitleHolder event a successful unblock
 * posts, and a failed unblock posts the TextHolder event a successful block posts.
 */
package com.dalrario.kwik.useroperator.block;

import android.annotation.SuppressLint;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.holder.TextHolder;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.useroperator.follow.state.FollowStateHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ReportUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public final class BlockUser {
  /**
   * Does nothing when user or lifeCycleOwner is null. The Disposable is not kept, because the
   * DESTROY binding ends the subscription.
   */
  @SuppressLint("CheckResult")
  public static void block(final QUser user, RxAppCompatActivity lifeCycleOwner) {
    if (user != null && lifeCycleOwner != null) {
      ServiceRegistry.getApiService()
          .addBlock(Me.get().getId(), user.getUserId(), null, null)
          .compose(lifeCycleOwner.bindUntilEvent(ActivityEvent.DESTROY))
          .map(new ResponseMapFunction<>())
          .observeOn(KwaiSchedulers.MAIN)
          .subscribe(response -> onBlockSuccess(user, response), new ApiErrorObserver() {
            @Override
            public void onError(Throwable t) {
              // The inherited error handling runs first, then the TitleHolder event for this user
              // is posted.
              super.onError(t);
              org.greenrobot.eventbus.EventBus.getDefault().post(TitleHolder.of(user.getUserId()));
            }
          });
    }
  }

  /**
   * Only block results are switched to the MAIN scheduler before this runs.
   */
  private static void onBlockSuccess(QUser user, CommonResponse response) {
    ToastUtil.normal(ResourceUtils.getFormattedString(R.string.toast_block_user_success, user.getName()));
    org.greenrobot.eventbus.EventBus.getDefault().post(TextHolder.of(user.getUserId()));
    // Blocking clears the follow: status becomes 2 and the count drops by one, floored at 0. A
    // count of 0 stays 0.
    FollowStateHelper.updateFollowState(user, false);
    FollowStateHelper.updateFollowerCount(user, false);
    // UserResult is built after the state change, so subscribers get the unfollowed user; the page
    // URL is the empty string.
    org.greenrobot.eventbus.EventBus.getDefault().post(new UserResult(com.dalrario.kwik.feed.follow.FollowStateHelper.fromQUser(user), ""));
    ReportUtil.report(0, 1);
  }

  @SuppressLint("CheckResult")
  public static void unblock(final QUser user, RxAppCompatActivity lifeCycleOwner) {
    if (user != null && lifeCycleOwner != null) {
      ServiceRegistry.getApiService()
          .deleteBlock(Me.get().getId(), user.getUserId(), null, null)
          .compose(lifeCycleOwner.bindUntilEvent(ActivityEvent.DESTROY))
          .map(new ResponseMapFunction<>())
          .subscribe(response -> onUnblockSuccess(user, response), new ApiErrorObserver() {
            @Override
            public void onError(Throwable t) {
              super.onError(t);
              org.greenrobot.eventbus.EventBus.getDefault().post(TextHolder.of(user.getUserId()));
            }
          });
    }
  }

  /**
   * Only a toast and the TitleHolder event; follow status and count are left as they are.
   */
  private static void onUnblockSuccess(QUser user, CommonResponse response) {
    ToastUtil.normal(ResourceUtils.getFormattedString(R.string.toast_cancel_block_user_success, user.getName()));
    org.greenrobot.eventbus.EventBus.getDefault().post(TitleHolder.of(user.getUserId()));
  }
}
