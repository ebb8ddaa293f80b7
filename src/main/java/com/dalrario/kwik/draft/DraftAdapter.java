/*
 * Backs the three-column draft grid: Draft items render as square cover tiles, and any other item,
 * such as the prompt string id inserted at the head, renders as a text row. The selected-id list,
 * the select-mode flag and an event dispatcher are created once and handed to the view holders
 * through extras 2, 1 and 3, so holders and the hosting fragment read and change the same objects.
 * Taps and long presses on a cover flow out through the dispatcher to listeners added with
 * addSelectStatusListener and addLongPressListener. Select-all, mode switches and removals rebind
 * everything with notifyDataSetChanged, while single toggles only notify listeners.
 */
package com.dalrario.kwik.draft;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.draft.event.DraftUpdatedEvent;
import com.dalrario.kwik.draft.analytics.DraftAnalytics;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.draft.ui.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DraftAdapter extends BaseRecyclerAdapter {
	/**
	 * Tile edge length: one third of the screen width, to match the three grid columns, so a width
	 * of 1080 gives 360 by 360 tiles. It is computed once, when the class loads.
	 */
	public static final int itemSize = ScreenUtils.getScreenWidth() / 3;
	/**
	 * Ids of checked drafts. getSelectedIds returns this same list object and the holders read it,
	 * so callers see and change live state.
	 */
	private final List<String> selectedIds = new ArrayList<>();
	private final SelectState selectState = new SelectState();
	private final DraftEventDispatcher dispatcher = new DraftEventDispatcher();

	public DraftAdapter() {
		// The keys 1, 2 and 3 are the ones the holders pass to getExtra; changing one side without
		// the other breaks the casts there.
		putExtra(2, selectedIds);
		putExtra(1, selectState);
		putExtra(3, dispatcher);
	}

	@Override
	public void setTabs(List list) {
		// The prompt row is added only when there is at least one draft, so an empty page shows no
		// prompt. Inserting at index 0 changes the caller's list.
		if (!CollectionUtils.isEmpty(list)) {
			list.add(0, R.string.draft_prompt);
		}

		super.setTabs(list);
	}

	/**
	 * Replaces the selection with every Draft now in the list, skipping the prompt row. It sets
	 * the flag directly rather than through setSelectMode, which would clear the list again.
	 */
	public void selectAllDrafts() {
		selectedIds.clear();

		for (Object obj : getItems()) {
			if (obj instanceof Draft) {
				Draft draft = (Draft) obj;
				selectedIds.add(draft.mId);
			}
		}

		selectState.selecting = true;
		notifyDataSetChanged();
	}

	/**
	 * Adds the matching draft and notifies select listeners instead of rebinding; nothing happens
	 * when no draft has this id. The id is not checked against the current selection, so two calls
	 * for one draft add it twice.
	 */
	public void selectDraft(String id) {
		for (Object obj : getItems()) {
			if (!(obj instanceof Draft)) {
				continue;
			}

			Draft draft = (Draft) obj;

			if (TextUtils.equals(draft.mId, id)) {
				selectedIds.add(draft.mId);
				dispatcher.dispatchSelectStatus(id);
				break;
			}
		}
	}

	/**
	 * Removes through the iterator, so the list is not changed behind the loop; non-Draft rows
	 * such as the prompt are kept.
	 */
	public void removeDrafts(List<String> ids) {
		Iterator<Object> i = getItems().iterator();

		while (i.hasNext()) {
			Object item = i.next();

			if (!(item instanceof Draft)) {
				continue;
			}

			Draft draft = (Draft) item;

			if (ids.contains(draft.mId)) {
				i.remove();
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Ignores the prompt row: the adapter counts as empty once no Draft remains, which lets the
	 * fragment close after the last draft is deleted.
	 */
	@Override
	public boolean isEmpty() {
		for (Object item : getItems()) {
			if (item instanceof Draft) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getItemViewType(final int position) {
		// Type 0 is a draft tile and type 1 is anything else; createView, setPendingPosition and
		// the fragment's span lookup all rely on these two values.
		Object item = getTabItem(position);

		if (item instanceof Draft) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	protected View createView(final ViewGroup parent, final int viewType) {
		if (viewType == 0) {
			return ViewUtils.inflateView(parent, R.layout.draft_list_item);
		} else {
			return ViewUtils.inflateView(parent, R.layout.draft_list_item_prompt);
		}
	}

	@Override
	protected BaseViewHolder setPendingPosition(final int viewType) {
		// Tiles get a holder at key 0 that sizes the cell, plus one child per sub-view id; the
		// prompt row gets a single holder at key 0.
		BaseViewHolder holder = new BaseViewHolder();

		if (viewType == 0) {
			holder.addChild(0, new HeightViewHolder())
					.addChild(R.id.date_view, new DateViewHolder())
					.addChild(R.id.select_view, new SelectViewHolder())
					.addChild(R.id.cover_view, new CoverViewHolder())
					.addChild(R.id.type_view, new TypeViewHolder());
		} else if (viewType == 1) {
			holder.addChild(0, new PromptViewHolder());
		}

		return holder;
	}

	public boolean isSelectMode() {
		return selectState.selecting;
	}

	public void setSelectMode(boolean selecting) {
		// A call that does not change the mode keeps the selection. A switch in either direction
		// drops it and rebinds, so every tile shows or hides its checkbox and date.
		if (selectState.selecting == selecting) {
			return;
		}

		selectedIds.clear();
		selectState.selecting = selecting;
		notifyDataSetChanged();
	}

	public void addSelectStatusListener(DraftSelectStatusListener listener) {
		dispatcher.addSelectStatusListener(listener);
	}

	public void addLongPressListener(DraftLongPressListener listener) {
		dispatcher.addLongPressListener(listener);
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * The bound model is the string resource id inserted by setTabs, so setText resolves it as a
	 * resource.
	 */
	static class PromptViewHolder extends BaseViewHolder<Integer> {
		@Override
		protected void onModelBound(final Integer data, final ItemBindParams params) {
			super.onModelBound(data, params);
			((TextView) getView()).setText(data);
		}
	}

	static class HeightViewHolder extends BaseViewHolder<Draft> {
		@Override
		protected void onModelBound(final Draft model, final ItemBindParams params) {
			super.onModelBound(model, params);
			// Forces a square cell whose height equals one column's width.
			getView().getLayoutParams().height = itemSize;
		}
	}

	static class CoverViewHolder extends BaseViewHolder<Draft> {
		@Override
		protected void onModelBound(final Draft model, final ItemBindParams params) {
			super.onModelBound(model, params);
			// Registers so a DraftUpdatedEvent can refresh this cover; onUnbind unregisters it.
			EventBus.getDefault().register(this);
			File cover = DraftPaths.coverFile(model.mId);
			((KwaiImageView) getView()).loadImage(UriUtil.getUriForFile(cover), itemSize, itemSize, null);
			getView().setOnClickListener(v -> handleClick(model, v));

			getView().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// While selecting, the long press returns false so it is not consumed.
					// Otherwise listeners are told, and the fragment uses this to enter select
					// mode with this draft checked.
					SelectState extra = (SelectState) getExtra(1);

					if (extra.selecting) {
						return false;
					}

					((DraftEventDispatcher) getExtra(3)).dispatchLongPress(model.mId);
					return true;
				}
			});
		}

		/**
		 * In select mode, a tap toggles this id in the shared list and tells listeners, so the
		 * checkbox and title update. Otherwise it opens the publish screen for the draft, unless a
		 * compatibility marker file exists for it, in which case only an error toast shows.
		 */
		private void handleClick(final Draft model, final View v) {
			if (((SelectState) getExtra(1)).selecting) {
				List<String> selectedIds = (List<String>) getExtra(2);

				if (selectedIds.contains(model.mId)) {
					selectedIds.remove(model.mId);
				} else {
					selectedIds.add(model.mId);
				}

				((DraftEventDispatcher) getExtra(3)).dispatchSelectStatus(model.mId);
			} else {
				if (DraftPaths.compatibleMarkerFile(model.mId).exists()) {
					ToastUtil.error(R.string.draft_migrate_prompt);
					return;
				}

				PublishModuleBridge bridge = ModuleLoader.getModule(PublishModuleBridge.class);
				Intent intent = bridge.buildPublishIntent(new PublishIntentParams(model.mId));
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
				DraftAnalytics.logClickDraft();
			}
		}

		@Override
		protected void onUnbind() {
			super.onUnbind();
			EventBus.getDefault().unregister(this);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEvent(DraftUpdatedEvent event) {
			File cover = DraftPaths.coverFile(event.draftId);

			// Only the holder bound to the updated draft reloads. Evicting the cached image first
			// makes the same file URI decode again instead of showing the old cover.
			if (TextUtils.equals(event.draftId, getModel().mId)) {
				Fresco.getImagePipeline().evictFromCache(Uri.fromFile(cover));
				((KwaiImageView) getView()).loadImage(UriUtil.getUriForFile(cover), itemSize, itemSize, null);
			}
		}
	}

	static class TypeViewHolder extends BaseViewHolder<Draft> {
		@Override
		protected void onModelBound(final Draft model, final ItemBindParams params) {
			super.onModelBound(model, params);

			// Media type 3 shows the ic_feed_mark_pic badge; other types clear the icon, so a
			// recycled view keeps no stale badge.
			if (getModel().mMediaType == 3) {
				((ImageView) getView()).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
			} else {
				((ImageView) getView()).setImageDrawable(null);
			}
		}
	}

	static class DateViewHolder extends BaseViewHolder<Draft> {
		/**
		 * SimpleDateFormat holds mutable state, so this single shared instance relies on binding
		 * happening on the main thread.
		 */
		private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		@Override
		protected void onModelBound(final Draft model, final ItemBindParams params) {
			super.onModelBound(model, params);
			SelectState extra = (SelectState) getExtra(1);

			// While selecting, the date is INVISIBLE, so its space is kept; otherwise it shows
			// over a transparent-to-dark gradient.
			if (extra.selecting) {
				getView().setVisibility(View.INVISIBLE);
			} else {
				getView().setVisibility(View.VISIBLE);
				getView().setBackground(DesignDrawables.gradientFill(new int[] {
						ResourceUtils.getColor(R.color.color_transparent),
						ResourceUtils.getColor(R.color.color_000000_alpha_38),
				}, 0, GradientDrawable.Orientation.TOP_BOTTOM));
				// draft ids are creation timestamps
				((TextView) getView()).setText(dateFormat.format(new Date(Long.parseLong(model.mId))));
			}
		}
	}

	static class SelectViewHolder extends BaseViewHolder<Draft> {
		private DraftSelectStatusListener listener;

		@Override
		protected void onModelBound(final Draft model, final ItemBindParams params) {
			super.onModelBound(model, params);
			SelectState state = (SelectState) getExtra(1);

			// The checkable drawable shows checked or unchecked through the view's selected state,
			// which is read from the shared list.
			if (state.selecting) {
				((ImageView) getView()).setImageDrawable(DesignDrawables.checkableResourcesOptional(R.drawable.ic_universal_unchecked_24, R.drawable.ic_universal_checked_24, false, true));
				getView().setVisibility(View.VISIBLE);
				List<String> selectedIds = (List<String>) getExtra(2);
				getView().setSelected(selectedIds.contains(model.mId));
			} else {
				((ImageView) getView()).setImageDrawable(null);
				getView().setVisibility(View.GONE);
			}

			// Registers once per holder instance, not on every bind; the callback checks against
			// whatever draft the holder is bound to when the event arrives.
			if (listener == null) {
				DraftEventDispatcher dispatcher = (DraftEventDispatcher) getExtra(3);
				dispatcher.addSelectStatusListener(listener = id -> onSelectStatusChanged(id));
			}
		}

		/**
		 * Every holder gets every select event; only the one now showing this id refreshes its
		 * check state.
		 */
		private void onSelectStatusChanged(String id) {
			if (TextUtils.equals(id, getModel().mId)) {
				List<String> selectedIds = (List<String>) getExtra(2);
				getView().setSelected(selectedIds.contains(getModel().mId));
			}
		}
	}

	/**
	 * Mutable flag shared by reference through extra 1, so a change made by the adapter is seen by
	 * every holder on its next bind.
	 */
	public static class SelectState {
		public boolean selecting;
	}

	public interface DraftSelectStatusListener {
		void onDraftSelectStatusChanged(String id);
	}

	public interface DraftLongPressListener {
		void onDraftLongPressed(String id);
	}

	/**
	 * Plain listener lists with no removal and no de-duplication; listeners run one after another
	 * in the order they were added, on the dispatching thread.
	 */
	public static class DraftEventDispatcher {
		private final List<DraftSelectStatusListener> statusListeners = new ArrayList<>();
		private final List<DraftLongPressListener> longPressListeners = new ArrayList<>();

		public void addSelectStatusListener(DraftSelectStatusListener listener) {
			statusListeners.add(listener);
		}

		public void addLongPressListener(DraftLongPressListener listener) {
			longPressListeners.add(listener);
		}

		public void dispatchSelectStatus(String id) {
			for (DraftSelectStatusListener listener : statusListeners) {
				listener.onDraftSelectStatusChanged(id);
			}
		}

		public void dispatchLongPress(String id) {
			for (DraftLongPressListener listener : longPressListeners) {
				listener.onDraftLongPressed(id);
			}
		}
	}
}
