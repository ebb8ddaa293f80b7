/*
 * View helpers for animated visibility changes, lookups within a view tree, inflation and
 * positions relative to ancestors. The visibility animation keeps its state on the view in two
 * tags: the last requested visibility and the running alpha animator. Calls that overlap on one
 * view therefore see and replace each other's work.
 */
package com.dalrario.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import com.dalrario.utility.R;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The overloads fill in defaults: full alpha when none is given, and 300 ms when animation is
     * on or 0 ms when it is off.
     */
    public static void setVisibilityAnimated(final View targetView, int targetVisibility, final boolean animation) {
        setVisibilityAnimated(targetView, targetVisibility, 1.0f, animation);
    }

    public static void setVisibilityAnimated(final View targetView, int targetVisibility, float alpha, final boolean animation) {
        setVisibilityAnimated(targetView, targetVisibility, alpha, animation ? 300 : 0);
    }

    public static void setVisibilityAnimated(final View targetView, int targetVisibility, final long duration) {
        setVisibilityAnimated(targetView, targetVisibility, 1.0f, duration);
    }

    public static void setVisibilityAnimated(final View targetView,
                                             final int targetVisibility,
                                             final float targetAlpha, final long duration) {
        if (targetView == null) {
            return;
        }

        int currentVisibility;
        {
            // The tag holds the last requested visibility, which can differ from getVisibility
            // while a fade runs. Comparing against it means a repeated request is ignored, such as
            // a second GONE during a fade-out.
            Integer viewTargetVisibility = (Integer) targetView.getTag(R.id.view_target_visibility);
            currentVisibility = viewTargetVisibility == null ? targetView.getVisibility() : viewTargetVisibility;
        }
        if (currentVisibility == targetVisibility) {
            return;
        }
        targetView.setTag(R.id.view_target_visibility, targetVisibility);
        if (duration > 0) {
            try {
                // Cancels an earlier fade that is still running. Its end listener runs at once,
                // and the visibility it applies is replaced below.
                ObjectAnimator animator = (ObjectAnimator) targetView.getTag(R.id.view_visibility_animator);
                if (null != animator) {
                    animator.cancel();
                }
                // The view must be visible for the fade to show; the final visibility is applied
                // by the end listener.
                targetView.setVisibility(View.VISIBLE);
                // The fade starts from the current alpha, so a reversed fade continues smoothly.
                // At alpha 0.4, a request for VISIBLE animates from 0.4 to 1.0 over the full
                // duration.
                animator = ObjectAnimator.ofFloat(targetView,
                        View.ALPHA,
                        targetView.getAlpha(), targetVisibility == View.VISIBLE ? targetAlpha : 0.f);
                animator.setDuration(duration);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        targetView.setTag(R.id.view_visibility_animator, null);
                        targetView.setVisibility(targetVisibility);
                    }
                });
                targetView.setTag(R.id.view_visibility_animator, animator);
                animator.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Without a duration, alpha and visibility are set at once. Hiding sets alpha to 0, so
            // a later show has to restore alpha, and both paths do that.
            targetView.setAlpha(targetVisibility == View.VISIBLE ? targetAlpha : 0.f);
            targetView.setVisibility(targetVisibility);
        }
    }

    public static void hideViewByName(View view, String resName) {
        Resources res = view.getContext().getResources();
        // With no type or package given, resName must be a complete name in the form
        // "package:id/entry".
        int id = res.getIdentifier(resName, null, null);
        hideView(view, id);
    }

    public static void hideView(View rootView, int id) {
        View foundView = rootView.findViewById(id);
        if (foundView != null) {
            foundView.setVisibility(View.GONE);
        }
    }

    public static View getContentView(Activity activity) {
        return getContentView(activity.getWindow());
    }

    /**
     * Return the the content view of Window which holds your customized view
     */
    public static View getContentView(Window window) {
        // android.R.id.content is the frame under the decor view that holds the layout set with
        // setContentView.
        return window.getDecorView().findViewById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(ViewGroup parent, int layoutId) {
        return (T) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(ViewGroup parent, int layoutId, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater returns the parent rather than the inflated
        // view, so T must fit the parent's type.
        return (T) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(Context context, int layoutId) {
        // With no parent, the root element's layout_ attributes are not turned into layout params.
        return (T) LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int getRelativeBottom(View view, View relativeTo) {
        int bottom = view.getBottom();
        ViewParent p = view.getParent();

        // Adds the top of each ancestor up to, but not including, relativeTo: a bottom of 50
        // inside a parent at top 100 gives 150. If relativeTo is not an ancestor, the sum runs to
        // the topmost ViewGroup.
        while (p != null && p != relativeTo && (p instanceof ViewGroup)) {
            bottom += ((ViewGroup) p).getTop();
            p = p.getParent();
        }

        return bottom;
    }

    /**
     * get rect of view relative to ancestor
     *
     * @param ancestor ancestor
     * @param view     descendant
     * @param out      target out rect
     */
    public static void getRelativeRect(View ancestor, View view, Rect out) {
        int left = 0, top = 0;
        View v = view;
        // Unlike getRelativeBottom, this includes the view's own left and top. A view at (10, 20)
        // in a parent at (5, 5) directly inside ancestor gives left 15 and top 25.
        while (v != null && v != ancestor) {
            left += v.getLeft();
            top += v.getTop();
            v = (View) v.getParent();
        }
        out.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public static List<View> findViewsByClassName(View root, String className) {
        ArrayList<View> result = new ArrayList<View>();
        collectViewsByClassName(root, className, 0, result);
        return result;
    }

    private static void collectViewsByClassName(View view, String className, int level, List<View> out) {
        // Matches the exact runtime class name, not subclasses. Level 0 skips the root itself, and
        // children are visited depth first in child order.
        if (level > 0 && TextUtils.equals(view.getClass().getName(), className)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
                final View child = viewGroup.getChildAt(i);
                collectViewsByClassName(child, className, level + 1, out);
            }
        }
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears; a chain without one, such as
        // the application context, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static void setSize(View view, int width, int height) {
        // The view must already have layout params; width and height may also be MATCH_PARENT or
        // WRAP_CONTENT.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.requestLayout();
    }

    public static int[] getLocationInWindow(View view) {
        // Returned as {x, y} in window coordinates.
        int[] result = new int[2];
        view.getLocationInWindow(result);
        return result;
    }
}
