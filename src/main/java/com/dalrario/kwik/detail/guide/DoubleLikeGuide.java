/*
 * Shows a double-tap-to-like hint over the detail page. After the player reports info code 10101,
 * show() inflates a layout with two halo images and a gesture icon and runs a timed pulse
 * animation on them. A touch anywhere on the guide layout hides it. Whether it appears depends on
 * two stored flags plus the login state and an anonymous-like config group, and showing sets both
 * flags.
 */
package com.dalrario.kwik.detail.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.util.AnimatorDelayListener;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

/**
 * 双击喜欢引导
 */
public class DoubleLikeGuide extends AbstractGuide {

    /**
     * Radial gradient stops from the centre outwards: the same color at three rising alpha levels,
     * so the inner halo is transparent at its centre and solid at its rim.
     */
    private static final int[] haloColors = new int[]{
            Color.parseColor("#00F9D50E"),
            Color.parseColor("#8CF9D50E"),
            Color.parseColor("#FFF9D50E")
    };
    private ImageView outerHalo;
    private ImageView innerHalo;
    private ImageView gestureView;

    @Override
    protected void bind(DetailFeed feed, DetailPageComponents context) {
        // Only the show() call is tied to the player; canShow() and the tab controller decide
        // whether anything appears, so 10101 reports that arrive after the guide has been shown do
        // nothing once shouldShow() turns false.
        context.player.addPlayerListener(new PlayerListener() {
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
                if (what == 10101) {
                    show();
                }
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View createView() {
        ViewGroup parent = getView();
        // With attachToRoot true, inflate() returns the parent itself, so the next line has to
        // search it for the guide layout root.
        View guide = LayoutInflater.from(getAndroidContext()).inflate(R.layout.photo_detail_double_like_guide, parent, true);
        guide = guide.findViewById(R.id.guide_layout);
        guide.setOnTouchListener((v, event) -> onTouch(v, event));

        // These lookups fill the fields that createAnimator() animates; show() calls createView()
        // first, so they are set by then.
        innerHalo = parent.findViewById(R.id.iv_holo_inner);
        innerHalo.setImageDrawable(createHaloDrawable());

        outerHalo = parent.findViewById(R.id.iv_holo_outer);
        outerHalo.setImageDrawable(createOuterDrawable());

        gestureView = parent.findViewById(R.id.iv_gesture);
        return guide;
    }

    private boolean onTouch(View v, MotionEvent event) {
        // Any touch removes the guide; returning false leaves the event unconsumed by this
        // listener.
        hide();
        return false;
    }

    @Override
    protected int getType() {
        return 2;
    }

    /**
     * Builds and also starts the pulse; it reads innerHalo, outerHalo and gestureView, so
     * createView() must have run first.
     */
    @Override
    public AnimatorSet createAnimator() {
        // 点亮
        ObjectAnimator innerBright = ObjectAnimator.ofFloat(innerHalo, View.ALPHA, 0f, 0.64f);
        innerBright.setDuration(160);

        // 收缩
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.87f, 0.64f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.87f, 0.64f);
        PropertyValuesHolder holderAlphaInner = PropertyValuesHolder.ofFloat(View.ALPHA, 0.64f, 1f);
        ObjectAnimator innerNarrow = ObjectAnimator.ofPropertyValuesHolder(innerHalo, holderX, holderY, holderAlphaInner);
        innerNarrow.setDuration(160);

        PropertyValuesHolder gestureHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.92f);
        PropertyValuesHolder gestureHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.92f);
        ObjectAnimator gestureNarrow = ObjectAnimator.ofPropertyValuesHolder(gestureView, gestureHolderX, gestureHolderY);
        gestureNarrow.setDuration(160);

        // 放大
        PropertyValuesHolder innerAmpHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.64f, 0.87f);
        PropertyValuesHolder innerAmpHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.64f, 0.87f);
        PropertyValuesHolder innerAmpHolderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.64f);
        ObjectAnimator innerAmplify = ObjectAnimator.ofPropertyValuesHolder(innerHalo, innerAmpHolderX, innerAmpHolderY, innerAmpHolderAlpha);
        innerAmplify.setDuration(120);

        PropertyValuesHolder gestureHolderAmpX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.92f, 1f);
        PropertyValuesHolder gesturerHolderAmpY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.92f, 1f);
        ObjectAnimator gestureAmplify = ObjectAnimator.ofPropertyValuesHolder(gestureView, gestureHolderAmpX, gesturerHolderAmpY);
        gestureAmplify.setDuration(120);

        // 收缩
        PropertyValuesHolder holderX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.87f, 0.64f);
        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.87f, 0.64f);
        PropertyValuesHolder holderAlphaInner2 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.64f, 1f);
        ObjectAnimator innerNarrow2 = ObjectAnimator.ofPropertyValuesHolder(innerHalo, holderX2, holderY2, holderAlphaInner2);
        innerNarrow2.setDuration(160);

        PropertyValuesHolder gestureHolderX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.92f);
        PropertyValuesHolder gestureHolderY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.92f);
        ObjectAnimator gestureNarrow2 = ObjectAnimator.ofPropertyValuesHolder(gestureView, gestureHolderX2, gestureHolderY2);
        gestureNarrow2.setDuration(160);

        // 灭亮点，放大
        PropertyValuesHolder innerAmpHolderX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.64f, 1.0f);
        PropertyValuesHolder innerAmpHolderY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.64f, 1.0f);
        PropertyValuesHolder innerAmpHolderAlpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0f);
        ObjectAnimator innerAmplify2 = ObjectAnimator.ofPropertyValuesHolder(innerHalo, innerAmpHolderX2, innerAmpHolderY2, innerAmpHolderAlpha2);
        innerAmplify2.setDuration(160);

        PropertyValuesHolder gestureHolderAmpX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.92f, 1f);
        PropertyValuesHolder gesturerHolderAmpY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.92f, 1f);
        ObjectAnimator gestureAmplify2 = ObjectAnimator.ofPropertyValuesHolder(gestureView, gestureHolderAmpX2, gesturerHolderAmpY2);
        gestureAmplify2.setDuration(160);

        // 外圈光圈变大
        PropertyValuesHolder outerHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2.16f);
        PropertyValuesHolder outerHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2.16f);
        ObjectAnimator outerAmplify = ObjectAnimator.ofPropertyValuesHolder(outerHalo, outerHolderX, outerHolderY);
        outerAmplify.setDuration(560);

        // 外圈光圈变大时变亮
        PropertyValuesHolder outerHolderFastWeak = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.5f);
        ObjectAnimator outerFastWeak = ObjectAnimator.ofPropertyValuesHolder(outerHalo, outerHolderFastWeak);
        outerFastWeak.setDuration(240);

        // 外圈慢慢消失
        PropertyValuesHolder outerHolderSlowDispear = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0f);
        ObjectAnimator outerSlowDispear = ObjectAnimator.ofPropertyValuesHolder(outerHalo, outerHolderSlowDispear);
        outerSlowDispear.setDuration(320);

        // The inner halo and gesture icon run one chain: brighten 0–160 ms, shrink 160–320, grow
        // 320–440, shrink 440–600, then grow while fading out 600–760. The outer halo scales from
        // 1 to 2.16 between 360 and 920 ms, while its alpha rises to 0.5 by 600 and falls back to
        // 0 by 920, so the whole set lasts 920 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(innerNarrow).with(gestureNarrow).after(innerBright);
        set.play(innerAmplify).with(gestureAmplify).after(innerNarrow);
        set.play(innerNarrow2).with(gestureNarrow2).after(innerAmplify);
        set.play(innerAmplify2).with(gestureAmplify2).after(innerNarrow2);
        // after(360) puts a 360 ms delay before the outer pair instead of linking it to another
        // animator.
        set.play(outerAmplify).with(outerFastWeak).after(360);
        set.play(outerSlowDispear).after(outerFastWeak);

        // The listener is handed 6 * 70 = 420; the set is started here, so callers receive an
        // animator that is already running.
        set.addListener(new AnimatorDelayListener(6 * 70));
        set.start();
        return set;
    }

    @Override
    public boolean shouldShow() {
        // True if the original flag was never set, or, for a user who is not logged in and has a
        // non-zero anonymous-like group, if the newer flag is unset. Example: original flag set,
        // logged out, group 1, new flag unset gives false || (true && true && true) = true; after
        // markShown() both flags are set and the result is false.
        return !DetailGuidePreferences.isHasShowDoubleLikeGuide() ||
                !Me.getInstance().isLoggedIn() && AppConfigStore.getUserAnonymousLikeGroup() != 0 && !DetailGuidePreferences.isNewHasShowDoubleLikeGuide();
    }

    @Override
    public void markShown() {
        DetailGuidePreferences.setHasShowDoubleLikeGuide(true);
        DetailGuidePreferences.setNewHasShowDoubleLikeGuide(true);
    }

    private Drawable createHaloDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(haloColors);
        drawable.setShape(GradientDrawable.OVAL);
        // The 36 dp radius, converted to pixels, is used by the RADIAL_GRADIENT type set below.
        drawable.setGradientRadius(DensityUtils.dpToPx(36.0F));
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return drawable;
    }

    private Drawable createOuterDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // A single solid color from resources, so the outer halo is a flat oval whose size comes
        // from the view and its scale animation.
        drawable.setColor(ResourceUtils.getColor(R.color.background_color_ffffff_alpha_21));
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientRadius(DensityUtils.dpToPx(40.0F));
        return drawable;
    }
}
