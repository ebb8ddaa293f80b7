/*
 * Hosts the photo detail screen. The launcher registers DetailParams under an int key put in the
 * intent; onCreate looks it up and picks one of three fragments. onDestroy unregisters the key
 * unless the activity is being recreated for a configuration change. If the params cannot be
 * found, the activity finishes at once. Unless opened from a draft, enter and exit transitions are
 * keyed by the feed id. An exit source code is recorded as 9 on back press and 1 on swipe close,
 * and a paused flag tracks onPause and onResume.
 */
package com.dalrario.kwik.detail;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.model.Position;
import com.dalrario.kwik.detail.preload.DetailPreloader;
import com.dalrario.kwik.detail.status.StatusDetailFragment;
import com.dalrario.kwik.detail.util.DetailFeedUtils;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.floating.FloatingWidgetManager;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.util.ActivityTranslucentUtils;
import com.dalrario.util.transition.ActivityTransitions;
import com.dalrario.util.transition.DelayedTasks;
import com.dalrario.util.transition.listener.TransitionListener;
import com.tencent.bugly.crashreport.BuglyLog;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailActivity extends HostActivity {
    /**
     * The fragment chosen in onCreate, read by getPageName and getDetailFragment.
     */
    private BaseFragment contentFragment;
    private int holderKey;
    private DetailParams argHolder;
    /**
     * Stays 0 until a back press sets 9 or a swipe close sets 1.
     */
    private int exitSource = 0;
    /**
     * Wall-clock start, used in onDestroy to add foreground time to the rating scheduler.
     */
    private long startTimeMillis;
    private long startElapsedRealtime;
    private boolean paused;

    public static void startDetailForResult(HostActivity fromActivity, int requestCode,
                                            ActivityResultCallback callback, DetailParams params) {
        Intent intent = new Intent(fromActivity, PhotoDetailActivity.class);
        startDetailForResultWithIntent(fromActivity, requestCode, callback, intent, params);
    }

    public static void startDetailForResultWithIntent(HostActivity fromActivity, int requestCode,
                                                      ActivityResultCallback callback, Intent intent, DetailParams params) {
        // The same key is read by onCreate and released in onDestroy, except on a configuration change.
        intent.putExtra("key_arg_holder", DetailParams.register(params));
        fromActivity.startActivityForCallback(intent, requestCode, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key defaults to 0 when the extra is absent, and a null lookup result makes the
        // activity finish below.
        holderKey = getIntent().getIntExtra("key_arg_holder", 0);
        argHolder = DetailParams.lookup(holderKey);
        BuglyLog.w("PhotoDetailActivity", "holderKey: " + holderKey);
        BuglyLog.w("PhotoDetailActivity", "savedInstanceState: " + savedInstanceState + ", mArgHolder: " + argHolder);
        // When the params are gone or the saved key differs, the bundle is cleared before
        // super.onCreate, so no fragments are restored for params this instance does not hold.
        if (savedInstanceState != null) {
            boolean notEqual = holderKey != savedInstanceState.getInt("key_arg_holder");
            BuglyLog.w("PhotoDetailActivity", "holderKey in saved: "
                    + savedInstanceState.getInt("key_arg_holder"));
            if (argHolder == null || notEqual) {
                savedInstanceState.clear();
            }
        }
        // Both timestamps are taken before super.onCreate, so they include the framework's own
        // setup.
        startTimeMillis = System.currentTimeMillis();
        startElapsedRealtime = SystemClock.elapsedRealtime();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ActivityTranslucentUtils.convertToTranslucent(this);

        // Finishes before setContentView, leaving no content or fragment for missing params.
        if (argHolder == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_photo_detail_main);
        if (!argHolder.fromDraft) {
            // The decor view is made opaque when the animation starts, and a Position(1) event is
            // posted on the default EventBus once it ends.
            ActivityTransitions.playEnterTransition(this, DetailFeedUtils.getIdOrZero(argHolder), new TransitionListener() {
                @Override
                public void onTransitionStart(Animator animation, Animation a) {
                    super.onTransitionStart(animation, a);
                    getWindow().getDecorView().setAlpha(1);
                }

                @Override
                public void onTransitionEnd(Animator animation, Animation a) {
                    super.onTransitionEnd(animation, a);
                    EventBus.getDefault().post(new Position(1));
                }
            });
        }

        // A fragment restored from saved state is reused, and a new one is built only when none
        // exists.
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.photo_detail_container);
        if (f == null) {
            // Either of these two startIndex values selects the status fragment, checked before
            // the video case.
            if (argHolder.startIndex == 2147483640
                    || argHolder.startIndex == 2147483639) {
                f = StatusDetailFragment.newInstance(holderKey);
                // The floating widget is disabled for the status and video pages and enabled only
                // for the default photo page.
                FloatingWidgetManager.getInstance().updatePageEnabled(getLocalClassName(), false);
            } else if (argHolder.video != null) {
                // The video fragment receives the Video object directly instead of the holder key.
                f = com.dalrario.kwik.detail.photo.PhotoDetailFragment.newInstance(argHolder.video);
                FloatingWidgetManager.getInstance().updatePageEnabled(getLocalClassName(), false);
            } else {
                f = PhotoDetailFragment.newInstance(holderKey);
                FloatingWidgetManager.getInstance().updatePageEnabled(getLocalClassName(), true);
            }
        }

        contentFragment = f;
        // commitAllowingStateLoss avoids the exception commit throws once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_detail_container, f).commitAllowingStateLoss();
        // Pending preloads are cancelled once the detail page is set up, and onDestroy releases
        // them.
        DetailPreloader.cancelAllPreloads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RatingScheduler.tryShowOnTop();
        RatingScheduler.checkEventCountOnly(this);
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept over a configuration change, where the new instance's onCreate looks the key up again.
        if (!isChangingConfigurations()) {
            DetailParams.unregister(holderKey);
        }
        // Foreground time is wall-clock time since onCreate. For example, a start at 1,000 ms and
        // destruction at 61,000 ms add 60,000 ms.
        RatingScheduler.addForegroundTime(System.currentTimeMillis() - getStartTimeMillis());
        DetailPreloader.releasePreloads();
    }

    @Override
    public void finish() {
        // A zero id or a draft source means there is no exit animation and a plain finish.
        final int transitionType = DetailFeedUtils.getIdOrZero(argHolder);
        if (transitionType == 0 || argHolder.fromDraft) {
            super.finish();
            return;
        }

        if (ActivityTransitions.hasTransition(transitionType)) {
            // The exit animation waits until the transition is ready and closes the activity only
            // when it ends. PhotoDetailActivity.super.finish is used so the call does not re-enter
            // this override.
            DelayedTasks.runWhenReady(transitionType, new Runnable() {
                @Override
                public void run() {
                    if (ActivityTransitions.canPlayExitTransition(transitionType)) {
                        ActivityTransitions.playExitTransition(PhotoDetailActivity.this, transitionType, new TransitionListener() {
                            @Override
                            public void onTransitionEnd(Animator animation, Animation a) {
                                super.onTransitionEnd(animation, a);
                                PhotoDetailActivity.super.finish();
                            }
                        });
                    } else {
                        PhotoDetailActivity.super.finish();
                    }
                }
            });
        } else {
            super.finish();
        }
    }


    public boolean hasVideo() {
        return argHolder != null && argHolder.video != null;
    }

    @Override
    public String getPageName() {
        return contentFragment != null ? contentFragment.getPageName2() : "ks://photo";
    }

    @Override
    public void onBackPressed() {
        // The exit source is recorded before super, so it is already set when the back press
        // closes the page.
        setExitSource(9);
        super.onBackPressed();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    protected void onSwipeStart() {
    }

    @Override
    protected com.r0adkll.slidr.model.SlidrListener createSlidrConfig() {
        return new com.r0adkll.slidr.model.SlidrListenerAdapter() {
            @Override
            public boolean onSlideClosed() {
                setExitSource(1);
                return false;
            }
        };
    }

    @Override
    public String getPageTag() {
        return "DETAIL";
    }

    /**
     * The cast holds only when contentFragment is a PhotoDetailFragment. It returns null before
     * onCreate assigns the field or when the params were missing.
     */
    public PhotoDetailFragment getDetailFragment() {
        return ((PhotoDetailFragment) contentFragment);
    }

    public int getExitSource() {
        return exitSource;
    }

    public void setExitSource(int source) {
        exitSource = source;
    }

    public PrePhotoInfo getPrePhotoInfo() {
        return argHolder != null ? argHolder.prePhotoInfo : null;
    }

    /**
     * Returns the startIndex from the params, or 0 without them.
     */
    public int getPhotoType() {
        return argHolder != null ? argHolder.startIndex : 0;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getStartElapsedRealtime() {
        return startElapsedRealtime;
    }

    /**
     * Runs the default back handling without recording exit source 9.
     */
    public void superBackPressed() {
        super.onBackPressed();
    }

    public boolean isPaused() {
        return paused;
    }
}
