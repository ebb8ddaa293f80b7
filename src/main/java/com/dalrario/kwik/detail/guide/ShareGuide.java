/*
 * Pulses the share button on the detail page with a scale animation while the model is starred and
 * not selected. Starring comes from the second player info report 10101, or from PlayState value
 * 3, or value 2 on a liked model. Value 4 marks the model selected, after which startPulse() does
 * nothing for it. Pager moves, the outer ViewPager, and activity pause and resume stop and restart
 * the pulse, and pulseSet keeps two pulses from running at once.
 */
package com.dalrario.kwik.detail.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.util.AnimatorDelayListener;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.player.PlayerListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareGuide extends DetailPresenter {
    private View shareView;

    /**
     * Counts info 10101 reports from the player; reset to zero on every model bind.
     */
    private int viewCount;

    private AnimatorSet pulseSet;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        shareView = getView().findViewById(R.id.iv_detail_share);
    }

    @Override
    protected void onModelBound(DetailFeed detailFeed, DetailPageComponents context) {
        super.onModelBound(detailFeed, context);
        // Starting here lets a model that is already starred resume its pulse on rebind; the null
        // check in startPulse() prevents a second set.
        viewCount = 0;
        startPulse();

        if (isModelBound()) {
            return;
        }

        getContext2().eventBus.register(this);
        getContext2().player.addPlayerListener(new PlayerListener() {
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
                if (what == 10101) {
                    viewCount++;
                }

                // Checked on every info callback, not just 10101, so it fires again while the
                // count stays at 2; startPulse() ignores the repeats because pulseSet is already
                // set.
                if (viewCount == 2) {
                    getModel().isStarred = true;
                    startPulse();
                }
            }
        });
        ViewPager viewPager = getContext2().activity.findViewById(R.id.viewpager_photo_detail);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 of the outer pager stops the pulse, and any other page restarts it.
                if (position == 1) {
                    stopPulse();
                } else {
                    startPulse();
                }
            }
        });
        getContext2().pageRecyclerView.addOnPageChangeListener((view, oldPos, newPos) -> {
            onPageChanged(view, oldPos, newPos);
        });
        getContext2().activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);

                stopPulse();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                startPulse();
            }
        });
    }

    private void onPageChanged(PageRecyclerView view, int oldPosition, int newPosition) {
        int currentPage = getContext2().getPosition();
        if (newPosition != oldPosition) {
            // Arriving on this page's position stops the pulse and leaving it starts it again;
            // equal positions change nothing.
            if (currentPage == newPosition) {
                stopPulse();
            }
            if (currentPage == oldPosition) {
                startPulse();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPulse();
        unregisterFromEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayState state) {
        // Example: value 2 on a model that is not liked matches neither branch and leaves the
        // pulse as it is.
        if (state.value == 3 || (state.value == 2 && getModel().isLiked())) {
            getModel().isStarred = true;
            startPulse();
        } else if (state.value == 4) {
            getModel().isSelected = true;
            getModel().isStarred = false;
            stopPulse();
        }
    }

    private void startPulse() {
        // Requires starred, not selected and no running set, so repeated calls never stack
        // animations.
        if (getModel().isStarred && !getModel().isSelected && pulseSet == null) {
            pulseSet = buildPulse();
            pulseSet.start();
        }
    }

    private void stopPulse() {
        if (pulseSet != null) {
            pulseSet.cancel();
            // cancel() comes first so the cancel listener in buildPulse() can reset the scale
            // before the listeners are removed.
            pulseSet.removeAllListeners();
            pulseSet = null;
        }
    }

    private AnimatorSet buildPulse() {
        AnimatorSet animSet = new AnimatorSet();

        // Single-value holders animate from the current scale, so the sequence runs 1.0 to 0.9 to
        // 1.2 to 0.9 to 1.0 over 200 + 200 + 240 + 120 = 760 ms.
        PropertyValuesHolder propShrinkX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f);
        PropertyValuesHolder propShrinkY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f);
        ObjectAnimator shrink = ObjectAnimator.ofPropertyValuesHolder(shareView, propShrinkX, propShrinkY);
        // Custom easing curves are applied only from API 21; older devices keep the default
        // interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shrink.setInterpolator(new PathInterpolator(0.33f, 0f, 0.55f, 1f));
        }
        shrink.setDuration(200);

        PropertyValuesHolder propEnlargeX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder propEnlargeY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
        ObjectAnimator enlarge = ObjectAnimator.ofPropertyValuesHolder(shareView, propEnlargeX, propEnlargeY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enlarge.setInterpolator(new PathInterpolator(0.51f, 0f, 0.54f, 1f));
        }
        enlarge.setDuration(200);

        PropertyValuesHolder propRestrainX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f);
        PropertyValuesHolder propRestrainY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f);
        ObjectAnimator restrain = ObjectAnimator.ofPropertyValuesHolder(shareView, propRestrainX, propRestrainY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            restrain.setInterpolator(new PathInterpolator(0.46f, 0f, 0.55f, 1f));
        }
        restrain.setDuration(240);

        PropertyValuesHolder propOricX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
        PropertyValuesHolder propOricY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);
        ObjectAnimator oric = ObjectAnimator.ofPropertyValuesHolder(shareView, propOricX, propOricY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oric.setInterpolator(new PathInterpolator(0.59f, 0f, 0.57f, 1f));
        }
        oric.setDuration(120);

        animSet.playSequentially(shrink, enlarge, restrain, oric);
        animSet.addListener(new AnimatorDelayListener());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling mid-pulse would leave the button partly scaled, so its scale is
                // restored to 1.
                shareView.setScaleX(1.0f);
                shareView.setScaleY(1.0f);
            }
        });
        return animSet;
    }
}
