/*
 * Static helpers that follow or unfollow a tag for the current user by sending an add-or-cancel
 * favorite request, then broadcasting the resulting state. Each public entry first checks login.
 * If the user is logged out, it opens login and re-enters the same entry once the login callback
 * sees a logged-in user. Once logged in, the model's followed flag is set to the target value
 * before the request, and results are handled on the main thread. Success posts an ItemInfo event;
 * failure flips the flag back, runs the caller's callback, then posts the event.
 */
package com.dalrario.kwik.follow.tag.action;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.holder.ItemInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import org.greenrobot.eventbus.EventBus;

public final class TagFollowHelper {

    // Logs in first when needed, then retries the follow.
    public static void follow(TagFollowItem model, Runnable async) {
        // When logged out, the model is left unchanged and the method returns right after starting
        // login, so a caller reading model.followed immediately afterwards still sees the old
        // value.
        if (!Me.getInstance().isLogin()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(Activities.getCurrent(),
                    3,
                    ResourceUtils.getFormattedString(R.string.follow_tag_to_login),
                    (requestCode, resultCode, data) -> onFollowLoginResult(model, async, requestCode, resultCode, data));
            return;
        }

        requestFollow(model, async);
    }

    /**
     * Result codes are ignored: follow runs again only when the user is now logged in, so a login
     * that did not succeed does not prompt again.
     */
    private static void onFollowLoginResult(TagFollowItem model, Runnable async, int requestCode, int resultCode, Intent data) {
        if (Me.getInstance().isLogin()) {
            // Re-entering follow rather than requestFollow repeats the login check before any
            // request is sent.
            follow(model, async);
        }
    }

    // The state is changed optimistically and reverted if the request fails.
    @SuppressLint("CheckResult")
    private static void requestFollow(TagFollowItem model, Runnable async) {
        // Set before the request goes out, so a caller reading model.followed right after follow
        // returns already sees true.
        model.followed = true;
        Tag tag = model.tag;
        // The final argument true asks to add the favorite, while requestUnfollow sends false for
        // the same tag id and type. Callbacks are moved to the main thread, so model updates, the
        // caller's Runnable and EventBus posts all happen there.
        ServiceRegistry.getApiService()
                .addOrCancelTagFavorite(tag.mId, tag.mType, true)
                .observeOn(KwaiSchedulers.MAIN_THREAD)
                .subscribe(result -> onFollowSuccess(model, result),
                        throwable -> onFollowError(model, async, throwable));
    }

    private static void onFollowSuccess(TagFollowItem model, ApiResponse result) {
        // The caller's Runnable is not run on success; only the posted event reports the outcome.
        onFollowStateChanged(model);
    }

    private static void onFollowError(TagFollowItem model, Runnable async, Throwable throwable) {
        finishRequest(model, async);
    }

    @SuppressLint("CheckResult")
    public static void unfollow(TagFollowItem model, Runnable async) {
        if (!Me.getInstance().isLogin()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(Activities.getCurrent(),
                    3,
                    ResourceUtils.getFormattedString(R.string.follow_tag_to_login),
                    (requestCode, resultCode, data) -> onUnfollowLoginResult(model, async, requestCode, resultCode, data));
            return;
        }
        requestUnfollow(model, async);
    }

    private static void onUnfollowLoginResult(TagFollowItem model, Runnable async, int requestCode, int resultCode, Intent data) {
        if (Me.getInstance().isLogin()) {
            unfollow(model, async);
        }
    }

    @SuppressLint("CheckResult")
    private static void requestUnfollow(TagFollowItem model, Runnable async) {
        // Mirrors requestFollow: the flag becomes false before the request, and a failure flips it
        // back to true.
        model.followed = false;
        Tag tag = model.tag;
        ServiceRegistry.getApiService()
                .addOrCancelTagFavorite(tag.mId, tag.mType, false)
                .observeOn(KwaiSchedulers.MAIN_THREAD)
                .subscribe(result -> onUnfollowSuccess(model, result),
                        throwable -> onUnfollowError(model, async, throwable));
    }

    private static void onUnfollowSuccess(TagFollowItem model, ApiResponse result) {
        onFollowStateChanged(model);
    }

    private static void onUnfollowError(TagFollowItem model, Runnable async, Throwable throwable) {
        finishRequest(model, async);
    }

    private static void onFollowStateChanged(TagFollowItem model) {
        postFollowEvent(model);
    }

    // Reverts the optimistic state after a failed request.
    private static void finishRequest(TagFollowItem model, Runnable async) {
        // The flag is inverted rather than assigned: a failed follow goes from true to false, and
        // a failed unfollow goes from false to true. This relies on the flag still holding the
        // value its own request set.
        model.followed = !model.followed;

        // Runs before the event is posted, so the caller's view is reverted ahead of any EventBus
        // subscriber.
        if (async != null) {
            async.run();
        }

        postFollowEvent(model);
    }

    private static void postFollowEvent(TagFollowItem model) {
        Tag tag = model.tag;
        // Photo count falls back to 0 when the tag has no stats. The followed value is read at
        // this point, after any revert.
        ItemInfo result = new ItemInfo(tag.mId,
                tag.mName,
                tag.mCoverUrl,
                tag.mStats == null ? 0 : tag.mStats.mPhotoCount,
                model.followed);
        // Posted on the default bus, so every registered ItemInfo subscriber receives the update,
        // not just the caller.
        EventBus.getDefault().post(result);
    }

}
