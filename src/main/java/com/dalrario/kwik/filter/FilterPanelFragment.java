/*
 * Shows a bottom panel with a horizontal list of filters that can be dragged down to dismiss.
 * newInstance packs the height, the selected filter and the enhance flag into arguments, which
 * onCreate reads back. onViewReady builds the list and calls loadFilters, which falls back to
 * FilterManager.fetchFilters on error or on an empty result; showFilters then fills the adapter
 * and scrolls toward the selected filter. The adapter and its view holders share state through
 * numbered extras: 1 holds the selected filter, 2 the filter whose download a click last started,
 * and 3 the listener registry. A click on a holder downloads a missing filter or selects a
 * downloaded one and tells the registry's listeners, which include every bound holder.
 */
package com.dalrario.kwik.filter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsType;
import com.dalrario.kwik.design.spinner.PlaceholderDrawable;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.kwik.filter.ui.FilterButtonFactory;
import com.dalrario.kwik.filter.widget.FilterDownloadProgressBar;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanelFragment extends BaseFragment2 {
	FrameLayout rootLayout;
	View indicatorView;
	RecyclerView recyclerView;
	private int viewHeight;
	private Filter selectedFilter;
	private boolean showEnhance;
	/**
	 * Shared with the adapter by reference, so listeners added through the public methods reach
	 * the holders whether added before or after the view is built.
	 */
	private final FilterListenerRegistry listeners = new FilterListenerRegistry();

	/**
	 * The bundle keys here must match the ones onCreate reads.
	 */
	public static FilterPanelFragment newInstance(final int viewHeight, final Filter selectedFilter, final boolean showEnhance) {
		final Bundle arguments = new Bundle();
		arguments.putInt("view_height", viewHeight);
		arguments.putParcelable("selected_filter", selectedFilter);
		arguments.putBoolean("show_enhance", showEnhance);

		final FilterPanelFragment fragment = new FilterPanelFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	public FilterPanelFragment() {
	}

	/**
	 * Posting lets the scroll run after the pending layout pass. Together with scrollTo and
	 * postScroll this forms a loop that repeats every 100 ms until scrollTo stops it.
	 */
	static void scheduleScroll(final int index, final RecyclerView recyclerView) {
		recyclerView.post(() -> scrollTo(recyclerView, index));
	}

	// Keeps scrolling until the target item is the first visible one or the list end is shown.
	private static void scrollTo(final RecyclerView recyclerView, final int index) {
		final LinearLayoutManager layoutManager 		= (LinearLayoutManager) recyclerView.getLayoutManager();
		final int          firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		final int          lastVisibleItemPosition  = layoutManager.findLastVisibleItemPosition();

		// Stops once the last item is visible, because the list cannot scroll further. For
		// example, a target among the final items can never become the first completely visible
		// item, and without this check the loop would never end.
		if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
			return;
		}

		// If nothing is completely visible, the first position is -1 (RecyclerView.NO_POSITION),
		// which differs from index and leads to another attempt.
		if (firstVisibleItemPosition != index) {
			layoutManager.scrollToPositionWithOffset(index, 0);
			recyclerView.postDelayed(() -> postScroll(index, recyclerView), 100);
		}
	}

	private static void postScroll(final int index, final RecyclerView recyclerView) {
		scheduleScroll(index, recyclerView);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on the arguments set by newInstance. A fragment built only with the public
		// constructor has no arguments, and this line would then fail.
		viewHeight 	   = getArguments().getInt("view_height");
		// The parceled filter goes through FilterManager.resolveFilterItem before the adapter uses
		// it to mark the selection.
		selectedFilter = FilterManager.resolveFilterItem(
				(Filter) getArguments().getParcelable("selected_filter"));
		showEnhance    = getArguments().getBoolean("show_enhance");
	}

	protected boolean shouldRetainState() {
		return false;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.filter_fragment, container, false);
	}

	protected boolean shouldShowToolbar() {
		return false;
	}

	@Override
	protected void onViewReady(View rootView) {
		this.indicatorView 	= rootView.findViewById(R.id.indicator_view);
		this.recyclerView = rootView.findViewById(R.id.recycler_view);
		this.rootLayout    			= rootView.findViewById(R.id.layout_root);
		// The inflated layout's root must be a GestureFrameLayout, or this cast throws.
		final GestureFrameLayout gestureLayout  = (GestureFrameLayout) rootView;

		gestureLayout.setCanScrollVertically(true);
		gestureLayout.setTargetView(this.recyclerView);
		GestureUtils.attach(gestureLayout, new GestureUtils.GestureCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onDrag(final float yPercent) {
				// Dragging down gives a negative yPercent. For example, -0.25 with a measured
				// height of 400 gives ty 100. Positive values are clamped to 0, so the panel never
				// moves above its resting place.
				final int ty = (int) Math.max(0, -yPercent * rootLayout.getMeasuredHeight());
				rootLayout.setTranslationY(ty);
			}

			@Override
			public void onRelease() {
				// Any release dismisses the panel, however short the drag was.
				slideDismiss();
			}
		});

		this.indicatorView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_38, ResourceUtils.getDimension(R.dimen.radius_2)));
		this.rootLayout.setBackground(DesignDrawables.strokedRoundRect(R.color.color_000000_alpha_72, ResourceUtils.getDimensionPixelSize(R.dimen.radius_8),
				ResourceUtils.getDimensionPixelSize(R.dimen.radius_8), 0, 0));

		// Adds 24 dp of spacing around items through the decoration.
		final int itemMargin = DensityUtils.dpToPx(24.0f);
		this.recyclerView.addItemDecoration(new SpaceItemDecoration(0, itemMargin, itemMargin));
		this.recyclerView.setLayoutManager(
				new LinearLayoutManager(Activities.getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false));
		this.recyclerView.setAdapter(new FilterAdapter(selectedFilter, listeners));
		// Applies the requested height before the first layout, so the list uses it from the
		// start.
		this.recyclerView.getLayoutParams().height = viewHeight;
		loadFilters();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Errors from clearing and detaching the adapter are reported rather than thrown, so
		// tearing down the view still finishes.
		try {
			((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
			recyclerView.setAdapter(null);
		} catch (final Throwable e) {
			ErrorReporter.report(e);
		}
	}

	@SuppressLint("CheckResult")
	void loadFilters() {
		// Clears a failure tip left by an earlier attempt before showing the loading tip.
		TipsManager.hide(this.recyclerView, new TipsType[]{TipsType.LOADING_FAILED});
		TipsManager.show(this.recyclerView, TipsType.LOADING);
		// Tries loadFilters first. An error or an empty item list switches to fetchFilters. The
		// disposable is not kept, so a late result can arrive after the view is gone; the isAdded
		// checks in showFilters and showError handle that case.
		FilterManager
				.loadFilters()
				.onErrorResumeNext((Function<Throwable, Observable<FilterResponse>>) t -> FilterManager.fetchFilters())
				.flatMap(r -> CollectionUtils.isEmpty(r.getItems())
						? FilterManager.fetchFilters()
						: Observable.just(r))
				.subscribe(this::onFilterResponse, this::onFilterError);
	}

	private void onFilterResponse(final FilterResponse response) {
		showFilters(response);
	}

	private void onFilterError(final Throwable t) {
		showError(t);
	}

	/**
	 * An empty response leaves the list empty once the loading tip is hidden. The list is copied
	 * so that removing the enhance filter does not change the response object.
	 */
	void showFilters(final FilterResponse response) {
		if (!isAdded()) {
			return;
		}

		TipsManager.hide(this.recyclerView, new TipsType[]{TipsType.LOADING});

		if (CollectionUtils.isEmpty(response.mFilters)) {
			return;
		}

		final List<Filter> filters = new ArrayList<>(response.mFilters);
		if (!showEnhance) {
			filters.remove(FilterManager.getEnhanceFilter());
		}

		final FilterAdapter adapter = (FilterAdapter) this.recyclerView.getAdapter();
		adapter.setTabs(filters);
		adapter.notifyDataSetChanged();
		// indexOf returns -1 for a selected filter missing from the list, and Math.max turns that
		// into 0, so the list scrolls to the first item.
		scheduleScroll(Math.max(0, filters.indexOf(selectedFilter)), recyclerView);
	}

	/**
	 * Hides only the loading tip; the failure is then passed to ErrorHandler.
	 */
	void showError(final Throwable t) {
		if (!isAdded()) {
			return;
		}
		TipsManager.hide(this.recyclerView, new TipsType[]{TipsType.LOADING});
		ErrorHandler.handleError(t);
	}

	public void addFilterSelectedListener(final OnFilterSelectedListener l) {
		listeners.addSelectedListener(l);
	}

	public void addFilterDisplayedListener(final OnFilterDisplayedListener l) {
		listeners.addDisplayedListener(l);
	}

	/**
	 * Plain lists: duplicates are kept, listeners are never removed, and notifications run in the
	 * order the listeners were added.
	 */
	public static class FilterListenerRegistry {
		private final List<OnFilterSelectedListener> selectedListeners
				= new ArrayList<>();
		private final List<OnFilterDisplayedListener> displayedListeners
				= new ArrayList<>();

		public void addSelectedListener(final OnFilterSelectedListener l) {
			selectedListeners.add(l);
		}

		public void notifySelected(final Filter filter) {
			for (final OnFilterSelectedListener listener : selectedListeners) {
				listener.onFilterSelected(filter);
			}
		}

		public void addDisplayedListener(final OnFilterDisplayedListener l) {
			displayedListeners.add(l);
		}

		public void notifyDisplayed(final int position, final Filter filter) {
			for (final OnFilterDisplayedListener l : displayedListeners) {
				l.onFilterDisplayed(position, filter);
			}
		}
	}

	public interface OnFilterSelectedListener {
		void onFilterSelected(Filter filter);
	}

	public interface OnFilterDisplayedListener {
		void onFilterDisplayed(int position, Filter filter);
	}

	static class FilterAdapter extends BaseRecyclerAdapter {
		FilterPanelFragment.FilterListenerRegistry listeners;

		FilterAdapter(final Filter selectedFilter, final FilterPanelFragment.FilterListenerRegistry listeners) {
			this.listeners = listeners;
			// Key 1 is read by each holder to mark its selection, and key 3 gives holders the
			// registry to subscribe to and notify.
			putExtra(1, selectedFilter);
			putExtra(3, listeners);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return ViewUtils.inflateView(parent, R.layout.filter_list_item);
		}

		/**
		 * Every view type gets a new FilterViewHolder.
		 */
		@Override
		protected BaseViewHolder<Filter> setPendingPosition(int viewType) {
			return new FilterViewHolder();
		}

		/**
		 * Runs the base attach handling, then reports the item's position and filter to the
		 * displayed listeners. Positions for which getTabItem returns null are not reported.
		 */
		public void onItemBound(final RecyclerViewHolderBase holder) {
			super.onViewAttachedToWindow(holder);
			final int    position = holder.getAdapterPosition();
			final Filter filter   = (Filter) getTabItem(position);
			if (filter != null) {
				listeners.notifyDisplayed(position, filter);
			}
		}

		@Override
		public void onViewAttachedToWindow(final RecyclerView.ViewHolder viewHolder) {
			onItemBound((RecyclerViewHolderBase) viewHolder);
		}
	}

	/**
	 * downloadProgress holds 0 to 100 for this holder. filterListener is created once per holder,
	 * so rebinding does not register it again.
	 */
	static class FilterViewHolder extends BaseViewHolder<Filter> {
		KwaiImageView coverView;
		FilterDownloadProgressBar progressBar;
		ImageView undownloadFlag;
		TextView nameView;
		private int downloadProgress;
		private OnFilterSelectedListener filterListener;

		@Override
		protected void onViewBound() {
			super.onViewBound();

			this.coverView = getView().findViewById(R.id.filter_cover);
			this.progressBar = getView().findViewById(R.id.download_progress);
			this.undownloadFlag = getView().findViewById(R.id.undownload_flag);
			this.nameView = getView().findViewById(R.id.filter_name);
		}

		@SuppressLint("CheckResult")
		@Override
		protected void onModelBound(final Filter filter, final RecyclerViewHolderBase.ItemBindParams params) {
			super.onModelBound(filter, params);
			// The cover's layout size sets the size of the foreground drawable.
			final int width 		= coverView.getLayoutParams().width;
			final int height 		= coverView.getLayoutParams().height;

			if (!TextUtils.isEmpty(filter.mImage)) {
				this.coverView.setImageUrl(filter.mImage);
				coverView.setForegroundDrawable(
						FilterButtonFactory.createConfirmButtonDrawable(width, height));
			}
			// The cache check runs on the io scheduler and applyCoverImage runs on the main one;
			// errors are dropped. A null image URL becomes an empty string, which isCached reports
			// as not cached.
			Observable.just(StringUtils3.toStringOrEmpty(filter.mImage))
					.map(FilterViewHolder::isCached)
					.subscribeOn(KwaiSchedulers.ioScheduler)
					.observeOn(KwaiSchedulers.mainScheduler)
					.subscribe(this::applyCoverImage, Functions.emptyConsumer());

			if (!TextUtils.isEmpty(filter.mName)) {
				this.nameView.setText(filter.mName);
				this.nameView.setVisibility(View.VISIBLE);
			} else {
				this.nameView.setVisibility(View.GONE);
			}

			// Marked selected only when the ids match and the filter is downloaded. With no
			// selected filter, the view keeps the selected state from its previous binding.
			final Filter selectedFilter = (Filter) getContext2().getExtra(1);
			if (selectedFilter != null) {
				getView().setSelected(TextUtils.equals(filter.mId, selectedFilter.mId)
						&& FilterManager.isDownloaded(filter));
			}

			refreshState();
			if (this.filterListener == null) {
				this.filterListener = this::updateSelection;
				((FilterListenerRegistry) getContext2().getExtra(3)).addSelectedListener(filterListener);
			}

			getView().setOnClickListener(this::onItemClick);
		}

		/**
		 * Checks the bitmap memory cache first and then the disk cache synchronously, which is why
		 * the caller runs it off the main thread.
		 */
		private static Boolean isCached(final String imageUrl) {
			if (TextUtils.isEmpty(imageUrl)) {
				return false;
			}

			final Uri localUri = Uri.parse(imageUrl);
			return Fresco.getImagePipeline().isInBitmapMemoryCache(localUri)
					|| Fresco.getImagePipeline().isInDiskCacheSync(localUri);
		}

		/**
		 * A cached image, or a holder with no model, gets no background, placeholder or retry
		 * image. Otherwise PlaceholderDrawable instances are shown while the cover loads and when
		 * it fails.
		 */
		private void applyCoverImage(final Boolean isCached) {
			if (isCached || getModel() == null) {
				coverView.getHierarchy().setBackgroundImage((Drawable) null);
				coverView.getHierarchy().setPlaceholderImage((Drawable) null);
				coverView.getHierarchy().setRetryImage((Drawable) null);
			} else {
				final PlaceholderDrawable successPlaceholder = new PlaceholderDrawable();
				coverView.getHierarchy().setRetryImage(successPlaceholder, ScalingUtils.ScaleType.FIT_CENTER);
				coverView.getHierarchy().setPlaceholderImage(successPlaceholder, ScalingUtils.ScaleType.FIT_CENTER);

				final PlaceholderDrawable failurePlaceholder = new PlaceholderDrawable();
				coverView.getHierarchy().setFailureImage(failurePlaceholder, ScalingUtils.ScaleType.FIT_CENTER);
			}
		}

		/**
		 * Runs for every bound holder on each selection. It compares the id of
		 * replaceNormalFilter(model) with the selected id, so only the matching holder stays
		 * selected.
		 */
		private void updateSelection(final Filter selectedFilter) {
			getView().setSelected(TextUtils.equals(
					FilterManager.replaceNormalFilter(getModel()).mId,
					selectedFilter.mId));
		}

		private void onItemClick(final View v) {
			handleClick();
		}

		/**
		 * Clicks are ignored without an id, while FilterManager is downloading the filter, or
		 * while local progress is between 1 and 99. A downloaded filter that is already selected
		 * is left alone.
		 */
		void handleClick() {
			if (TextUtils.isEmpty(getModel().mId)) {
				return;
			}
			if (FilterManager.getInstance().isDownloading(getModel())) {
				return;
			}

			if (downloadProgress > 0 && downloadProgress < 100) {
				return;
			}

			if (FilterManager.isDownloaded(getModel())) {
				if (getView().isSelected()) {
					return;
				}
				selectItem();
				showDownloaded();
			} else {
				// Extra 2 records the last clicked filter, so a finished download selects it only
				// if no other item was clicked meanwhile.
				getContext2().putExtra(2, getModel());
				FilterManager.getInstance().startDownload(getModel(), createDownloadListener());
				refreshState();
			}
		}

		/**
		 * Storing extra 1 makes later bindings mark this filter selected. notifySelected also
		 * reaches this holder's own updateSelection.
		 */
		private void selectItem() {
			getView().setSelected(true);
			getContext2().putExtra(1, getModel());
			((FilterListenerRegistry) getContext2().getExtra(3))
					.notifySelected(FilterManager.replaceNormalFilter(getModel()));
		}

		private FilterDownloader.FilterDownloadListener createDownloadListener() {
			return new FilterDownloader.FilterDownloadListener() {
				@Override
				public void onComplete(final Filter item) {
					// A recycled holder may now show another filter, so events for other ids are
					// ignored. When extra 2 still equals this model, handleClick runs again, and
					// because the filter is now downloaded it selects the filter.
					if (isDestroyed() || !isModelBound() || !getModel().mId.equals(item.mId)) {
						return;
					}

					if (!isModelBound()) {
						return;
					}

					showDownloaded();
					if (getModel().equals(getExtra(2))) {
						handleClick();
					}
				}

				@Override
				public void onProgress(final Filter item, final int received, final int total) {
					if (isDestroyed() || !isModelBound() || !getModel().mId.equals(item.mId)) {
						return;
					}
					if (!isModelBound()) {
						return;
					}
					// For example, 512 of 2048 bytes gives 25. A total of 0 gives infinity or NaN,
					// which the int cast turns into Integer.MAX_VALUE or 0.
					downloadProgress = (int) ((float) received / total * 100);
					showProgress();
				}

				@Override
				public void onError(final Filter item, final Throwable e) {
					if (isDestroyed() || !isModelBound() || !getModel().mId.equals(item.mId)) {
						return;
					}
					if (!isModelBound()) {
						return;
					}
					showFailed();
				}
			};
		}

		/**
		 * Each call during a download attaches a new listener, so a rebound holder gets progress
		 * for its current model.
		 */
		private void refreshState() {
			if (FilterManager.getInstance().isDownloading(getModel())) {
				FilterManager.getInstance().addListener(getModel(), createDownloadListener());
				showProgress();
			} else if (FilterManager.isDownloaded(getModel())) {
				showDownloaded();
			} else {
				showFailed();
			}
		}

		void showProgress() {
			undownloadFlag.setVisibility(View.GONE);
			coverView.setAlpha(0.5f);
			progressBar.setVisibility(View.VISIBLE);
			// The bar shows FilterManager's progress, not the downloadProgress field.
			progressBar.setProgress(FilterManager.getInstance().getDownloadProgress(getModel()));
		}

		void showDownloaded() {
			final boolean isFilterExist = FilterManager.isDownloaded(getModel());
			progressBar.setVisibility(View.GONE);
			coverView.setAlpha(1f);
			undownloadFlag.setVisibility(isFilterExist ? View.GONE : View.VISIBLE);
			undownloadFlag.setVisibility(FilterManager.isDownloaded(getModel()) ? View.GONE : View.VISIBLE);
			// Setting 100 or 0 keeps handleClick's in-progress guard from blocking later clicks.
			downloadProgress = isFilterExist ? 100 : 0;
		}

		void showFailed() {
			coverView.setAlpha(1f);
			progressBar.setVisibility(View.GONE);
			undownloadFlag.setVisibility(View.VISIBLE);
			// Resetting to 0 lets a click retry the download.
			downloadProgress = 0;
		}
	}
}
