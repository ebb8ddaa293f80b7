/*
 * Runs tips show and hide calls on the main thread. Showing goes through a TipsHolder keyed by an
 * id, either the TipsType ordinal or the tips view's hashCode. Hiding finds the child with that id
 * in the target's TipsContainer and removes it. It then sets the target's visibility from the
 * hideOriginal flags of the remaining holders, and unwraps the container once only the target is
 * left.
 */
package com.dalrario.kwik.app.fragment.recycler.tips;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.util.ThreadUtils2;

public final class TipsManager {
    public static View show(View view, TipsType tipsType) {
        checkMainThread();
        // Each call builds a new holder, but if this type is already shown, the existing view is
        // returned.
        return tipsType.createTips(view.getContext()).show(view, tipsType.ordinal());
    }

    public static void hide(View view, TipsType... tipsTypes) {
        checkMainThread();
        if (view != null && tipsTypes != null && tipsTypes.length != 0) {
            for (TipsType tipsType : tipsTypes) {
                removeTips(view, tipsType.ordinal());
            }
        }
    }

    public static void showTips(View target, View tipsView) {
        checkMainThread();
        // The hashCode becomes the tips view's id, so hideTips needs this same view instance.
        new TipsHolder(tipsView).show(target, tipsView.hashCode());
    }

    public static void hideTips(View original, View tipsView) {
        checkMainThread();
        removeTips(original, tipsView.getId());
    }

    private static void checkMainThread() {
        if (!ThreadUtils2.isMainThread()) {
            // Calls made off the main thread throw before any view is touched.
            throw new NullPointerException("not no main thread");
        }
    }

    private static void removeTips(View original, int tipsId) {
        ViewGroup viewGroup = (ViewGroup) original.getParent();
        // A target with no TipsContainer parent has no tips to remove.
        if (!(viewGroup instanceof TipsContainer)) {
            return;
        }
        removeTipsView(original, findChildById(viewGroup, tipsId));
    }

    private static void removeTipsView(View original, View tipsView) {
        ViewGroup viewGroup = (ViewGroup) original.getParent();
        if (!(viewGroup instanceof TipsContainer)) {
            return;
        }
        viewGroup.removeView(tipsView);
        int childCount = viewGroup.getChildCount();
        // The original view stays hidden while any remaining tips asks for it
        boolean hideOriginal = false;
        // Any remaining holder with hideOriginal true wins; for example, with A false and B true
        // the target stays INVISIBLE, and with only A it becomes VISIBLE.
        for (int i = 0; i < childCount; i++) {
            TipsHolder tipsHolder = (TipsHolder) viewGroup.getChildAt(i).getTag();
            if (tipsHolder != null) {
                hideOriginal = tipsHolder.hideOriginal;
                if (hideOriginal) {
                    break;
                }
            }
        }
        original.setVisibility(hideOriginal ? View.INVISIBLE : View.VISIBLE);
        // A single child means only the target is left, so the wrapper is removed.
        if (viewGroup.getChildCount() == 1) {
            restoreOriginal(viewGroup, original);
        }
    }

    // Puts the original view back in the container's place
    private static void restoreOriginal(ViewGroup viewGroup, View view) {
        ViewGroup viewGroup2 = (ViewGroup) viewGroup.getParent();
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // If the container is detached, the unwrap is skipped and the target stays inside it.
        int indexOfChild = viewGroup2 != null ? viewGroup2.indexOfChild(viewGroup) : -1;
        if (indexOfChild != -1) {
            viewGroup2.removeViewAt(indexOfChild);
            // The target must leave the container before Android allows adding it to another
            // parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The target takes back the container's index and params, which undoes the swap made
            // in TipsHolder.show.
            viewGroup2.addView(view, indexOfChild, layoutParams);
        }
    }

    static View findChildById(ViewGroup viewGroup, int i) {
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = viewGroup.getChildAt(i2);
            if (childAt.getId() == i) {
                return childAt;
            }
        }
        return null;
    }
}
