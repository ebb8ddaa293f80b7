/*
 * Five-star rating row. Each star is a frame holding a gray tinted outline image under a filled
 * image, and alpha decides which one shows. Until a star is tapped, a staggered intro animation
 * loops, starting at the first draw that finds five stars; it fades the outlines out and the
 * filled stars in with a bounce. A tap stops the intro, sets the rating to that star's 1-based
 * position and tells the listener; setRatingStar can also be called directly.
 */
package com.dalrario.kwik.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class KwaiRatingBar extends LinearLayout {
    private static final int defaultStarSize = DensityUtils.dpToPx(40.0f);
    private static final int starMargin = DensityUtils.dpToPx(11.0f);
    /**
     * Scale values over each 400 ms animation: grows to 1.2, returns to 1, dips to 0.9 and settles
     * at 1.
     */
    private static final float[] scaleKeyframes = new float[]{1.0f, 1.08f, 1.2f, 1.0f, 0.9f, 1.0f};
    private RatingListener ratingListener;
    private int rating;
    private int starSize;
    private AnimatorSet animator;
    private boolean introPlayed;
    /**
     * Set by a tap; onAttachedToWindow copies it into introPlayed, so a reattached bar replays the
     * intro only if no star was ever tapped.
     */
    private boolean introStopped;

    public interface RatingListener {
        void onChecked(int i);
    }

    /**
     * Each star's animations last 400 ms and start after the given stagger delay.
     */
    private static Animator createStarAnimator(Object target, int stagger, Property property, float... values) {
        Animator anim = ObjectAnimator.ofFloat(target, property, values);
        anim.setStartDelay(stagger);
        anim.setDuration(400);
        return anim;
    }

    private static void resetStarView(View v, float alpha) {
        v.setAlpha(alpha);
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
    }

    public KwaiRatingBar(Context context) {
        super(context);
        this.starSize = defaultStarSize;
        initStars(context);
    }

    public KwaiRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.starSize = defaultStarSize;
        initStars(context);
    }

    public KwaiRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.starSize = defaultStarSize;
        initStars(context);
    }

    private void initStars(Context context) {
        setClipToPadding(false);
        setClipChildren(false);
        for (int i = 0; i < 5; i++) {
            FrameLayout view = new FrameLayout(context);
            view.setClipToPadding(false);
            view.setClipChildren(false);
            ImageView plain = new ImageView(context);
            ImageView filled = new ImageView(context);
            plain.setImageDrawable(DesignDrawables.tintedResource(R.drawable.img_evaluation_star_normal, android.R.color.darker_gray));
            filled.setImageResource(R.drawable.img_evaluation_star_select);
            // -1 is MATCH_PARENT, so both images fill the frame, and the filled image, added
            // second, draws on top.
            view.addView(plain, -1, -1);
            view.addView(filled, -1, -1);
            final int starIndex = i;
            view.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    KwaiRatingBar.this.onStarClicked(starIndex, v);
                }
            });
            LinearLayout.LayoutParams lp = new LayoutParams(this.starSize, this.starSize);
            if (i > 0) {
                lp.leftMargin = starMargin;
            }
            addView(view, lp);
        }
    }

    private void resetStars() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            resetStarView(child.getChildAt(0), 1.0f);
            resetStarView(child.getChildAt(1), 0.0f);
        }
    }

    public int getRatingStar() {
        return this.rating;
    }

    /**
     * Cancels a running intro and notifies the listener even if the value is unchanged. It then
     * shows the filled image on the first rating stars and the outline on the rest. E.g. rating 3
     * fills stars 0 to 2; any value above 5 fills all, and zero or less fills none.
     */
    public void setRatingStar(int rating) {
        this.rating = rating;
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        if (this.ratingListener != null) {
            this.ratingListener.onChecked(this.rating);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            View plain = child.getChildAt(0);
            View selected = child.getChildAt(1);
            plain.clearAnimation();
            selected.clearAnimation();
            if (i < rating) {
                plain.setAlpha(0.0f);
                selected.setAlpha(1.0f);
            } else {
                plain.setAlpha(1.0f);
                selected.setAlpha(0.0f);
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.introPlayed = this.introStopped;
    }

    protected void onDetachedFromWindow() {
        // Stops the loop while detached; the cancel flag keeps onAnimationEnd from starting it
        // again.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        super.onDetachedFromWindow();
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The flag is set before starting so later draws don't start a second intro.
        if (!this.introPlayed && getChildCount() == 5) {
            this.introPlayed = true;
            playIntroAnimation();
        }
    }

    /**
     * Expects the five frames built by initStars. Star i starts 150·i ms in, so the last starts at
     * 600 ms and ends at 1000 ms. When the whole set ends without a cancel, the stars are reset
     * and a new set is built, so the intro loops.
     */
    final void playIntroAnimation() {
        List<Animator> anims = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            View plain = child.getChildAt(0);
            View selected = child.getChildAt(1);
            int staggerStart = i * 150;
            anims.add(createStarAnimator(plain, staggerStart, View.ALPHA, 1.0f, 0.0f));
            anims.add(createStarAnimator(plain, staggerStart, View.SCALE_X, scaleKeyframes));
            anims.add(createStarAnimator(plain, staggerStart, View.SCALE_Y, scaleKeyframes));
            anims.add(createStarAnimator(selected, staggerStart, View.ALPHA, 0.0f, 1.0f));
            anims.add(createStarAnimator(selected, staggerStart, View.SCALE_X, scaleKeyframes));
            anims.add(createStarAnimator(selected, staggerStart, View.SCALE_Y, scaleKeyframes));
        }
        this.animator = new AnimatorSet();
        this.animator.playTogether(anims);
        this.animator.addListener(new Animator.AnimatorListener() {
            // Each replay makes a new listener, so a cancel stops only the current set and keeps
            // it from restarting.
            boolean cancelled;

            public final void onAnimationStart(Animator animation) {
            }

            public final void onAnimationEnd(Animator animation) {
                if (!this.cancelled) {
                    KwaiRatingBar.this.resetStars();
                    KwaiRatingBar.this.playIntroAnimation();
                }
            }

            public final void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            public final void onAnimationRepeat(Animator animation) {
            }
        });
        // A failed start is only printed, and the intro then does not run or loop.
        try {
            this.animator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setOnRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    /**
     * Marks the intro as stopped for good, cancels it and clears any mid-animation scale and
     * alpha. It then applies a rating of i + 1, since i is the 0-based star index.
     */
    private void onStarClicked(int i, View view) {
        this.introStopped = true;
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        resetStars();
        setRatingStar(i + 1);
    }
}
