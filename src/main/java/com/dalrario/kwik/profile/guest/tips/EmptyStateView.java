/*
 * Fills the recycler's empty and failed tip views from the icon, title, description and jump text
 * given at construction, and keeps track of the error state. onEmptyViewShown places the tips
 * root, shows each piece only when it has a value, and sends jump-text taps to jumpAction.
 * onFailedViewShown applies only the placement. ensureLoadingView and setTopPadding return this
 * for chaining, and they affect only tip views shown after they are called.
 */
package com.dalrario.kwik.profile.guest.tips;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;

public class EmptyStateView extends RecyclerTipsHelper {
    private Drawable icon;
    private String title;
    private String description;
    private String jumpText;

    /**
     * Run when the jump text is tapped. If it is null, the tap does nothing.
     */
    Runnable jumpAction;
    private boolean centered;

    private int topPadding;

    public EmptyStateView(BaseRecyclerFragment recyclerFragment, Drawable icon, String title, String description, String jumpText, Runnable jumpAction) {
        super(recyclerFragment);
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.jumpText = jumpText;
        this.jumpAction = jumpAction;
    }

    @Override
    protected void onEmptyViewShown(View emptyView) {
        super.onEmptyViewShown(emptyView);

        LinearLayout tipsRoot = (LinearLayout) emptyView.findViewById(R.id.tips_root);
        // Centering takes priority over top padding. With neither set, the layout's own gravity
        // and padding stay as they are. For example, setTopPadding(40) alone gives horizontal
        // centering with 40 px of space above.
        if (centered) {
            tipsRoot.setGravity(Gravity.CENTER);
            tipsRoot.setPadding(0, 0, 0, 0);
        } else if (topPadding != 0) {
            tipsRoot.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsRoot.setPadding(0, topPadding, 0, 0);
        }

        ImageView iconView = (ImageView) emptyView.findViewById(R.id.icon);
        // Each piece is hidden when null or empty, so a missing part leaves no gap.
        if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView titleView = (TextView) emptyView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView descView = (TextView) emptyView.findViewById(R.id.description);
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        TextView jumpTextView = (TextView) emptyView.findViewById(R.id.jump_tv);
        if (!TextUtils.isEmpty(jumpText)) {
            jumpTextView.setText(jumpText);
            jumpTextView.setVisibility(View.VISIBLE);
        } else {
            jumpTextView.setVisibility(View.GONE);
        }

        // The listener is attached even when the jump text is hidden, and it only matters while
        // the text is visible.
        jumpTextView.setOnClickListener(v -> onRetryClicked(v));
    }

    private void onRetryClicked(View v) {
        if (jumpAction != null) {
            jumpAction.run();
        }
    }

    @Override
    protected void onFailedViewShown(View failedView) {
        super.onFailedViewShown(failedView);
        LinearLayout tipsRoot = (LinearLayout) failedView.findViewById(R.id.tips_root);
        if (centered) {
            tipsRoot.setGravity(Gravity.CENTER);
            tipsRoot.setPadding(0, 0, 0, 0);
        } else if (topPadding != 0) {
            tipsRoot.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsRoot.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * Only switches both tip layouts to full centering and returns this for chaining.
     */
    public EmptyTipsFactory ensureLoadingView() {
        centered = true;
        return this;
    }

    public EmptyTipsFactory setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    private boolean active = false;
    private boolean loadFailed = false;

    @Override
    public void showEmpty() {
        // active records whether showEmpty or hideEmpty was called last.
        active = true;
        super.showEmpty();
    }

    @Override
    public void hideEmpty() {
        active = false;
        super.hideEmpty();
    }

    @Override
    public void showError(boolean refreshing, Throwable e) {
        // loadFailed is set before the parent shows the error and cleared by hideError.
        // ensureLoadMoreView returns it.
        loadFailed = true;
        super.showError(refreshing, e);
    }

    @Override
    public void hideError() {
        loadFailed = false;
        super.hideError();
    }

    public boolean ensureLoadMoreView() {
        return loadFailed;
    }
}
