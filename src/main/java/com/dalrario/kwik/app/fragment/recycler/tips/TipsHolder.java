/*
 * Overlays a tips view on a target by wrapping the target in a TipsContainer, which takes the
 * target's slot, layout params and background in its parent. show wraps the target on first use,
 * then addToContainer either raises an existing child with the same id or adds this holder's tips
 * view on top.
 */
package com.dalrario.kwik.app.fragment.recycler.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.util.ViewUtils;

public class TipsHolder {
    public final boolean hideOriginal;
    public final View tipsView;
    public final FrameLayout.LayoutParams tipsParams;
    View currentView;

    public TipsHolder(View view) {
        this(view, true);
    }

    public TipsHolder(View view, boolean hideOriginal) {
        this.hideOriginal = hideOriginal;
        this.tipsView = view;
        // Tagging the tips view with its holder lets TipsManager read hideOriginal from the
        // remaining children when tips are removed.
        this.tipsView.setTag(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // FrameLayout params are reused; any other params, or none, become MATCH_PARENT in both
        // directions.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            this.tipsParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            this.tipsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public TipsHolder(Context context, int layoutRes) {
        this(context, layoutRes, true);
    }

    public TipsHolder(Context context, int layoutRes, boolean hideOriginal) {
        this(ViewUtils.inflateView(new FrameLayout(context), layoutRes), hideOriginal);
    }

    public View show(View view, int tipsId) {
        this.currentView = view;
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // A target with no parent cannot be wrapped, so nothing is shown and null is returned,
        // though currentView is already set.
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup instanceof TipsContainer) {
            return addToContainer(view, viewGroup, tipsId);
        }
        // First tips on this view: put a container in its place and move the view into it
        TipsContainer tipsContainer = new TipsContainer(view.getContext());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int indexOfChild = viewGroup.indexOfChild(view);
        // The target is removed before the container is inserted at the same index, which keeps
        // the sibling order.
        viewGroup.removeViewAt(indexOfChild);
        viewGroup.addView(tipsContainer, indexOfChild, layoutParams);
        Drawable background = view.getBackground();
        if (background != null) {
            tipsContainer.setBackgroundDrawable(background);
        }
        return addToContainer(view, tipsContainer, tipsId);
    }

    private View addToContainer(View view, ViewGroup viewGroup, int tipsId) {
        View existing = TipsManager.findChildById(viewGroup, tipsId);
        // A child already carrying tipsId means this tips is shown; it is raised rather than
        // duplicated, and that existing view is returned instead of this holder's.
        if (existing != null) {
            existing.bringToFront();
            return existing;
        }
        this.tipsView.setId(tipsId);
        // The target always fills the container, whatever params it had in its old parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (this.hideOriginal) {
            view.setVisibility(View.INVISIBLE);
        }
        // On first wrap the target is not yet a child, so it is added first and lies beneath the
        // tips view added after it.
        if (viewGroup.indexOfChild(view) == -1) {
            viewGroup.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        viewGroup.addView(this.tipsView, this.tipsParams);
        return this.tipsView;
    }
}
