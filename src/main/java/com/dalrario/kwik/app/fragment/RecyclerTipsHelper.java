/*
 * Shows and hides the state views of a paged list inside the fragment's RecyclerView: an empty
 * tip, a failed tip with a retry button, a full-screen loading tip and a load-more footer. The
 * fragment's page callbacks drive it through the EmptyTipsFactory methods. Most show methods first
 * hide the tips that would clash, then build their view lazily and hand it to TipsManager. The
 * load-more view is the exception: it is added once as an adapter footer and then collapsed or
 * expanded. Views are built once and kept for the helper's life, so theme styling happens only at
 * first creation; subclasses can swap layouts or add touches through the inflate and on…Shown
 * hooks.
 */
package com.dalrario.kwik.app.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.progressbar.DesignIndeterminateProgressBar;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public class RecyclerTipsHelper implements EmptyTipsFactory {
    protected final BaseRecyclerFragment recyclerFragment;
    protected final RecyclerView recyclerView;
    /**
     * Theme 1 selects the alternative icon tint, text colours and progress colour in the ensure
     * methods; any other value only tints the icon and keeps the layout's own colours.
     */
    private final int theme;
    /**
     * Each view below stays null until its ensure method first inflates it; the hide methods check
     * for null, so hiding before any show does nothing.
     */
    private View emptyView;
    private View failedView;
    private View loadingView;
    private View loadMoreView;

    private LinearLayout emptyTipsRoot;
    private LinearLayout failedTipsRoot;
    /**
     * When true, errors on a later page, or on a reload over items already shown, also show the
     * failed tip; it starts false.
     */
    private boolean showErrorTips;

    public RecyclerTipsHelper(BaseRecyclerFragment recyclerFragment) {
        // Theme 0 takes the default styling branch in every ensure method.
        this(recyclerFragment, 0);
    }

    public RecyclerTipsHelper(BaseRecyclerFragment baseRecyclerFragment, int theme) {
        this.recyclerFragment = baseRecyclerFragment;
        // Read once here, so the fragment must have set up its RecyclerView before this helper is
        // built, as every tip is shown in and inflated against it.
        this.recyclerView = baseRecyclerFragment.getRecyclerView();
        this.theme = theme;
    }

    @Override
    public void showEmpty() {
        // A leftover loading tip or footer would otherwise stay visible beside the empty tip.
        hideLoading();
        ensureEmptyView();
        TipsManager.showTips(recyclerView, emptyView);
    }

    @Override
    public void hideEmpty() {
        if (emptyView == null) return;
        TipsManager.hideTips(recyclerView, emptyView);
    }

    @Override
    public void showLoading(boolean fromStart) {
        // Empty and failed tips are cleared first, so a retry replaces them with the loading
        // state.
        hideEmpty();
        hideError();
        if (fromStart) {
            // With pull-to-refresh on, the swipe spinner marks a first-page load, so the full
            // loading tip is used only when refresh is off.
            if (!recyclerFragment.isRefreshEnabled()) {
                ensureLoadingView();
                TipsManager.showTips(recyclerView, loadingView);
            }
        } else {
            ensureLoadMoreView();
            // The footer is sized to its content here and set to height 0 in hideLoading, so while
            // hidden it takes no room at the end of the list.
            loadMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            TipsManager.hideTips(recyclerView, loadingView);
        }
        if (loadMoreView != null) {
            loadMoreView.getLayoutParams().height = 0;
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMoreTips() {

    }

    @Override
    public void hideNoMoreTips() {

    }

    @Override
    public void showError(boolean fromStart, Throwable throwable) {
        // Errors whose code is 13 are dropped at once: no tip is shown and ErrorHandler is not
        // called.
        if (throwable instanceof KwaiException
                && ((KwaiException) throwable).mErrorCode == 13) {
            return;
        }
        hideEmpty();

        String errorMessage = null;
        if (throwable instanceof KwaiException) {
            errorMessage = ((KwaiException) throwable).mErrorMessage;
        }
        // A failed first load with no items takes over the list area with the failed tip. When
        // items are already shown, the error goes only to ErrorHandler unless enableErrorTips was
        // called.
        if (fromStart && recyclerFragment.getAdapter2().isEmpty()) {
            showFailedTips(errorMessage);
            ErrorHandler.handleLoginExpired(throwable, failedView);
        } else {
            if (showErrorTips) {
                showFailedTips(errorMessage);
            }
            ErrorHandler.handleError(throwable);
        }
    }

    private void showFailedTips(String errorMessage) {
        ensureFailedView();
        TipsManager.showTips(recyclerView, failedView);
        // A null or empty server message leaves whatever description the view already shows.
        if( !TextUtils.isEmpty(errorMessage)) {
            TextView text = failedView.findViewById(R.id.description);
            text.setText(errorMessage);
        }
    }

    @Override
    public void hideError() {
        if (failedView == null) return;
        TipsManager.hideTips(recyclerView, failedView);
    }

    protected View inflateEmptyView(ViewGroup parent) {
        return ViewUtils.inflateView(parent, R.layout.tips_empty);
    }

    protected View inflateFailedView(ViewGroup parent) {
        return ViewUtils.inflateView(parent, R.layout.tips_loading_failed);
    }

    protected View inflateLoadingView(ViewGroup parent) {
        // The loading tip is inflated against a new FrameLayout instead of the RecyclerView passed
        // in.
        parent = new FrameLayout(parent.getContext());
        return ViewUtils.inflateView(parent, R.layout.tips_loading);
    }

    protected View inflateLoadMoreView(ViewGroup parent) {
        return ViewUtils.inflateView(parent, R.layout.loading_more_view);
    }

    protected void onEmptyViewShown(View emptyView) {

    }

    protected void onFailedViewShown(View failedView) {

    }

    protected void onLoadingViewShown(View loadingView) {

    }

    protected void onLoadMoreViewShown(View loadMoreView) {

    }

    private void ensureEmptyView() {
        if (emptyView != null) {
            return;
        }
        emptyView = inflateEmptyView(recyclerView);

        // Filled rounded rectangle with a 4 dp corner radius, converted to pixels for the device.
        Drawable bg = DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
        emptyView.findViewById(R.id.jump_tv).setBackground(bg);

        emptyTipsRoot = emptyView.findViewById(R.id.tips_root);
        if (theme == 1) {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.tips_empty_nothing, R.color.color_ffffff_alpha_24);
            ImageView icon = emptyTipsRoot.findViewById(R.id.icon);
            icon.setImageDrawable(drawable);

            TextView title = emptyTipsRoot.findViewById(R.id.title);
            title.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_72));

            TextView description = emptyTipsRoot.findViewById(R.id.description);
            description.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_38));
        } else {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.tips_empty_nothing, R.color.color_000000_alpha_12);
            ImageView icon = emptyTipsRoot.findViewById(R.id.icon);
            icon.setImageDrawable(drawable);
        }
        // Runs only when the view is first created, not each time the tip is shown again.
        onEmptyViewShown(emptyView);
    }

    private void ensureLoadMoreView() {
        if (loadMoreView != null) {
            return;
        }
        loadMoreView = inflateLoadMoreView(recyclerView);
        // Created hidden, so adding it as a footer shows nothing until showLoading expands it.
        loadMoreView.setVisibility(View.GONE);
        if (theme == 1) {
            DesignIndeterminateProgressBar progressBar = loadMoreView.findViewById(R.id.progress_small);
            if (progressBar != null) {
                progressBar.setIndeterminateColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_87));
            }
        }
        // Added to the wrapper adapter only once, so it stays at the end of the list for the
        // fragment's life.
        recyclerFragment.getWrapperAdapter().addFooter(loadMoreView);

        onLoadMoreViewShown(loadMoreView);
    }

    private void ensureFailedView() {
        if (failedView != null) {
            return;
        }
        failedView = inflateFailedView(recyclerView);

        Drawable bg = DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
        failedView.findViewById(R.id.retry_btn).setBackground(bg);

        failedTipsRoot = failedView.findViewById(R.id.tips_root);
        if (theme == 1) {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_placeholder_wifi_disconnected, R.color.color_ffffff);
            ImageView icon = failedTipsRoot.findViewById(R.id.icon);
            icon.setImageDrawable(drawable);

            TextView title = failedTipsRoot.findViewById(R.id.title);
            title.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_72));

            TextView description = failedTipsRoot.findViewById(R.id.description);
            description.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_38));
        } else {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_placeholder_wifi_disconnected, R.color.color_000000_alpha_12);
            ImageView icon = failedTipsRoot.findViewById(R.id.icon);
            icon.setImageDrawable(drawable);
        }

        // Retry restarts from the first page through the fragment's refresh, which runs its
        // interceptors before loading.
        failedTipsRoot.findViewById(R.id.retry_btn).setOnClickListener(v -> onRetryClicked(v));
        onFailedViewShown(failedView);
    }

    private void onRetryClicked(View v) {
        recyclerFragment.refresh();
    }

    private void ensureLoadingView() {
        if (loadingView != null) {
            return;
        }
        loadingView = inflateLoadingView(recyclerView);
        if (theme == 1) {
            DesignIndeterminateProgressBar progressBar = loadingView.findViewById(R.id.progress_small);
            if (progressBar != null) {
                progressBar.setIndeterminateColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_87));
            }
        }
        onLoadingViewShown(loadingView);
    }

    public void enableErrorTips(boolean enable) {
        showErrorTips = true;
    }
}
