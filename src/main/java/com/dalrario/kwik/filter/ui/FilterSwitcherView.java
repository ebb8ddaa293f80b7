/*
 * Drives the filter picker overlay. While a swipe is in progress, a ghost copy of the filter
 * button layout showing the neighbouring filter slides alongside the real one. A completed swipe
 * calls switchToFilter, which updates the real views and cross-animates the centre name against a
 * ghost TextView holding the old name. It then notifies switch listeners and makes sure the filter
 * is downloaded before reporting it ready. The FilterDataSource owns which filter is current, and
 * the ghost views are created lazily in the same parents as the originals.
 */
package com.dalrario.kwik.filter.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.design.spinner.PlaceholderDrawable;
import com.dalrario.kwik.filter.FilterDownloader;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.R;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.SwipeDetectorLayout;
import com.dalrario.widget.SwipeDetectorLayout.SwipeListener;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类用于展示滤镜 button，滑动切换滤镜，显示滤镜名称等等。
 */
public final class FilterSwitcherView implements SwipeListener {
    /**
     * Supplies the current filter and the filter list, and receives onFilterReady once a filter is
     * downloaded.
     */
    private final FilterDataSource dataSource;
    private final SwipeDetectorLayout swipeLayout;
    private final LinearLayout filterLayout;
    private final KwaiImageView iconView;
    private final TextView buttonName;
    private final TextView centerName;
    private final ProgressBar loadingView;

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<FilterSwitchListener> switchListeners = new ArrayList<>();

    /**
     * The neighbouring filter shown on the ghost layout during a swipe; it is null when the offset
     * is zero or after a reset.
     */
    private Filter pendingFilter;
    /**
     * The offset from the previous progress event; only its sign is used, to spot a change of
     * direction.
     */
    private float swipeOffset;
    /**
     * Kept so that a newer switch can cancel a name animation still running on the same two
     * TextViews.
     */
    private Animator nameAnimator;

    private TextView ghostCenterName;
    private LinearLayout ghostFilterLayout;
    private KwaiImageView ghostIconView;
    private TextView ghostButtonName;

    /**
     * Registers itself with the swipe layout, styles the real views, hides the spinner and then
     * starts loading filters. parentView must contain all five view ids.
     */
    public FilterSwitcherView(SwipeDetectorLayout swipeLayout, View parentView, FilterDataSource dataSource) {
        this.dataSource = dataSource;
        this.swipeLayout = swipeLayout;

        filterLayout = parentView.findViewById(R.id.filter_layout);
        iconView = parentView.findViewById(R.id.button_filter_icon);
        buttonName = parentView.findViewById(R.id.button_filter_name);
        centerName = parentView.findViewById(R.id.center_filter_name);
        loadingView = parentView.findViewById(R.id.filter_waiting_view);

        swipeLayout.addSwipeListener(this);
        buttonName.setShadowLayer(DensityUtils.dpToPx(1.0F), 0, DensityUtils.dpToPx(1.0F),
                ResourceUtils.getColor(R.color.color_000000_alpha_24));
        centerName.setShadowLayer(DensityUtils.dpToPx(1.0F), 0, DensityUtils.dpToPx(1.0F),
                ResourceUtils.getColor(R.color.color_000000_alpha_24));

        PlaceholderDrawable placeholder = new PlaceholderDrawable();
        iconView.getHierarchy().setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);

        loadingView.setIndeterminate(true);
        loadingView.setIndeterminateDrawable(new LoadingDrawable());
        loadingView.setVisibility(View.GONE);

        loadFilters();
    }

    /**
     * Load errors are dropped. On success only the data source's current filter is applied; the
     * response itself is not read.
     */
    @SuppressLint("CheckResult")
    private void loadFilters() {
        FilterManager.loadFilters().subscribe(this::applyFilterResponse, Functions.emptyConsumer());
    }

    /**
     * Shows the current filter without animation and then checks its download; nothing happens
     * while no filter is current.
     */
    private void applyFilterResponse(FilterResponse filterResponse) {
        final Filter filter = dataSource.getCurrentFilter();
        if (filter == null) {
            return;
        }
        iconView.setImageUrl(FilterManager.getFilterIconUrl(filter));
        buttonName.setText(filter.mName);
        centerName.setText(filter.mName);
        ensureDownloaded(filter);
    }

    /**
     * Skipped while the real layout is hidden, so no ghost appears over a hidden picker.
     */
    private void updateGhostViews() {
        if (pendingFilter == null || filterLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        createGhostCenterName();
        createGhostLayout();

        ghostCenterName.setText(pendingFilter.mName);
        ghostIconView.setImageUrl(FilterManager.getFilterIconUrl(pendingFilter));
        ghostButtonName.setText(pendingFilter.mName);
        ghostFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The ghost is created first, so a reset also works when no progress event ever arrived.
     */
    private void resetSwipeState() {
        createGhostLayout();
        swipeOffset = 0;
        pendingFilter = null;
        filterLayout.setTranslationX(0);
        ghostFilterLayout.setTranslationX(0);
        ghostFilterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSwipeProgress(float offset, int source) {
        // Events with source 2 are ignored in every swipe callback and are not forwarded to swipe
        // listeners.
        if (source == 2) {
            return;
        }
        if (FilterManager.isFilterListEmpty()) {
            return;
        }

        final Filter current = dataSource.getCurrentFilter();
        if (current == null) {
            return;
        }

        createGhostLayout();
        // The product is zero or negative only when the swipe starts from rest or crosses zero;
        // for example, 0.2 followed by -0.1 gives -0.02, so the neighbour is looked up again.
        // While the sign stays the same, as with 0.2 followed by 0.3, the current ghost is kept.
        if (swipeOffset * offset <= 0) {
            // A positive offset previews the previous filter and a negative one the next. At
            // exactly zero, pendingFilter becomes null and updateGhostViews leaves the ghost as it
            // was.
            if (offset > 0) {
                pendingFilter = FilterManager.getPreviousFilter(current, dataSource.getFilterList());
            } else if (offset < 0) {
                pendingFilter = FilterManager.getNextFilter(current, dataSource.getFilterList());
            } else {
                pendingFilter = null;
            }
            updateGhostViews();
        }

        // The offset is a fraction of the width. With a width of 200 and an offset of -0.25, the
        // real layout sits at -50 and the ghost at 200 * 0.75 = 150, directly to its right. With
        // +0.25 they sit at 50 and -150, with the ghost on the left.
        filterLayout.setTranslationX(filterLayout.getMeasuredWidth() * offset);
        int factor = offset < 0 ? 1 : -1;
        ghostFilterLayout.setTranslationX(filterLayout.getMeasuredWidth() * (offset + factor));
        swipeOffset = offset;

        for (SwipeListener swipeListener : swipeListeners) {
            swipeListener.onSwipeProgress(offset, source);
        }
    }

    @Override
    public void onSwipeStart(int source) {
        if (source == 2) {
            return;
        }
        for (SwipeListener swipeListener : swipeListeners) {
            swipeListener.onSwipeStart(source);
        }
    }

    @Override
    public void onSwipeOut(int source) {
        if (source == 2) {
            return;
        }

        // Without a current filter, the swipe is neither applied nor reset nor forwarded.
        final Filter current = dataSource.getCurrentFilter();
        if (current == null) {
            return;
        }

        // A swipe out moves to the next filter and a swipe in moves to the previous one. The ghost
        // is reset after the switch and before swipe listeners are told.
        switchToFilter(FilterManager.getNextFilter(current, dataSource.getFilterList()));
        resetSwipeState();
        for (SwipeListener swipeListener : swipeListeners) {
            swipeListener.onSwipeOut(source);
        }
    }

    @Override
    public void onSwipeIn(int source) {
        if (source == 2) {
            return;
        }

        final Filter current = dataSource.getCurrentFilter();
        if (current == null) {
            return;
        }

        switchToFilter(FilterManager.getPreviousFilter(current, dataSource.getFilterList()));
        resetSwipeState();
        for (SwipeListener swipeListener : swipeListeners) {
            swipeListener.onSwipeIn(source);
        }
    }

    /**
     * A null target, no current filter, or a target equal to the current one does nothing, and no
     * listener is notified.
     */
    public void switchToFilter(Filter filter) {
        final Filter current = dataSource.getCurrentFilter();
        if (filter == null || current == null || filter.equals(current)) {
            return;
        }

        // The real views take the new filter at once while the ghost keeps the old name, so the
        // animation slides the new name in and the old one out.
        createGhostCenterName();
        iconView.setImageUrl(FilterManager.getFilterIconUrl(filter));
        buttonName.setText(filter.mName);
        centerName.setText(filter.mName);
        ghostCenterName.setText(current.mName);

        // Cancelling first stops an older animation from still moving these same two TextViews
        // while the new one runs.
        if (nameAnimator != null && nameAnimator.isRunning()) {
            nameAnimator.cancel();
        }

        // FilterManager decides the direction; if neither check holds, the names swap without
        // animation.
        if (FilterManager.canSlidePrevious(current, filter)) {
            nameAnimator = FilterAnimations.createNextTransition(centerName, ghostCenterName);
            nameAnimator.start();
        } else if (FilterManager.canSlideNext(current, filter)) {
            nameAnimator = FilterAnimations.createPreviousTransition(centerName, ghostCenterName);
            nameAnimator.start();
        }

        // Listeners are told before the download check, so onFilterSwitched precedes
        // onFilterReady.
        for (FilterSwitchListener switchListener : switchListeners) {
            switchListener.onFilterSwitched(filter);
        }

        ensureDownloaded(filter);
    }

    /**
     * Reports ready at once when the filter is already downloaded. Otherwise it shows the spinner
     * and starts a download whose callbacks act only if the filter is still current when they
     * arrive.
     */
    private void ensureDownloaded(Filter filter) {
        if (FilterManager.isDownloaded(filter)) {
            loadingView.setVisibility(View.GONE);
            dataSource.onFilterReady(filter);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            FilterManager.getInstance().startDownload(filter, new FilterDownloader.FilterDownloadListener() {
                @Override
                public void onComplete(Filter targetFilter) {
                    final Filter current = dataSource.getCurrentFilter();
                    if (current == null) {
                        return;
                    }

                    // Re-entering ensureDownloaded hides the spinner and reports ready. A download
                    // that finishes after the user has moved to another filter is ignored.
                    if (targetFilter.equals(current)) {
                        ensureDownloaded(targetFilter);
                    }
                }

                @Override
                public void onProgress(Filter targetFilter, int offset, int length) {
                }

                @Override
                public void onError(Filter targetFilter, Throwable t) {
                    final Filter current = dataSource.getCurrentFilter();
                    // Only the current filter's failure hides the spinner; stale failures are ignored.
                    if (current != null && targetFilter.equals(current)) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Copies the centre name's text styling, layout params and alpha, and inserts the copy just
     * after it in the same parent so it draws on top.
     */
    private void createGhostCenterName() {
        if (ghostCenterName != null) {
            return;
        }

        ghostCenterName = new TextView(centerName.getContext());
        ghostCenterName.setLayoutParams(centerName.getLayoutParams());
        ghostCenterName.setTextColor(centerName.getTextColors());
        ghostCenterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerName.getTextSize());
        ghostCenterName.setShadowLayer(centerName.getShadowRadius(), centerName.getShadowDx(),
                centerName.getShadowDy(), centerName.getShadowColor());
        ghostCenterName.setAlpha(centerName.getAlpha());

        ViewGroup parent = (ViewGroup) centerName.getParent();
        parent.addView(ghostCenterName, parent.indexOfChild(centerName) + 1);
    }

    /**
     * Builds a hidden copy of the filter button, a LinearLayout holding a circular icon and a
     * single-line name, and adds it just after filterLayout.
     */
    private void createGhostLayout() {
        if (ghostFilterLayout != null) {
            return;
        }

        ghostFilterLayout = new LinearLayout(filterLayout.getContext());
        ghostFilterLayout.setLayoutParams(filterLayout.getLayoutParams());
        ghostFilterLayout.setOrientation(filterLayout.getOrientation());
        ghostFilterLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ghostIconView = new KwaiImageView(iconView.getContext());
        ghostIconView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(iconView.getResources())
                .setPlaceholderImage(new PlaceholderDrawable(), ScalingUtils.ScaleType.FIT_CENTER)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setRoundingParams(new RoundingParams().setRoundAsCircle(true))
                .build());
        ghostIconView.setLayoutParams(iconView.getLayoutParams());
        ghostIconView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(),
                iconView.getPaddingRight(), iconView.getPaddingBottom());

        ghostButtonName = new TextView(buttonName.getContext());
        ghostButtonName.setLayoutParams(buttonName.getLayoutParams());
        ghostButtonName.setTextColor(buttonName.getTextColors());
        ghostButtonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonName.getTextSize());
        ghostButtonName.setShadowLayer(buttonName.getShadowRadius(), buttonName.getShadowDx(),
                buttonName.getShadowDy(), buttonName.getShadowColor());
        ghostButtonName.setGravity(buttonName.getGravity());
        ghostButtonName.setSingleLine();

        ghostFilterLayout.addView(ghostIconView);
        ghostFilterLayout.addView(ghostButtonName);
        ghostFilterLayout.setVisibility(View.INVISIBLE);

        ViewGroup parent = (ViewGroup) filterLayout.getParent();
        parent.addView(ghostFilterLayout, parent.indexOfChild(filterLayout) + 1);
    }

    /**
     * Null is ignored; a listener added twice is called twice.
     */
    public void addSwipeListener(SwipeListener swipeListener) {
        if (swipeListener == null) {
            return;
        }
        swipeListeners.add(swipeListener);
    }

    public void addSwitchListener(FilterSwitchListener switchListener) {
        if (switchListener == null) {
            return;
        }
        switchListeners.add(switchListener);
    }

    public interface FilterSwitchListener {
        void onFilterSwitched(Filter switchedFilter);
    }

    /**
     * This class reads the current filter but never sets it.
     */
    public interface FilterDataSource {
        Filter getCurrentFilter();

        List<Filter> getFilterList();

        /**
         * Called only once the filter is downloaded and, after an asynchronous download, only if
         * it is still current.
         */
        void onFilterReady(Filter filter);
    }
}
