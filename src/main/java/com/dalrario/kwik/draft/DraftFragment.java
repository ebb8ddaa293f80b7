/*
 * Draft list screen: loads drafts through DraftPageFetcher into a DraftAdapter grid and switches
 * between browsing and a multi-select delete mode. Select mode starts from the title-bar menu or a
 * long press and ends through the back handler or a finished delete. Each switch refreshes the
 * left icon, right button and title from the adapter's state. The delete bar slides in while at
 * least one draft is checked. Confirmed deletes remove files on a background scheduler, then
 * update the grid on the main thread and close the screen once no draft is left.
 */
package com.dalrario.kwik.draft;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.event.CloseDraftEvent;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.dialog.DesignOptionsMenuDialog;
import com.dalrario.kwik.draft.event.DraftCreatedEvent;
import com.dalrario.kwik.draft.analytics.DraftAnalytics;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftViewAnimator;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.ui.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.widget.NpaGridLayoutManager;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DraftFragment extends BaseRecyclerFragment<Draft> implements BackPressListener {
	/**
	 * Passed to the delete analytics call: 1 after entering select mode from the menu, 4 after a
	 * long press. It is never reset when select mode ends.
	 */
	private int operationMode;

	ImageView leftButton;
	ImageView rightButton;
	TextView titleView;
	ViewGroup deleteLayout;
	TextView deleteView;
	ViewGroup deleteAssistLayout;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.draft_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		deleteView = (TextView) view.findViewById(R.id.delete_view);
		deleteAssistLayout = view.findViewById(R.id.delete_assist_layout);
		deleteLayout = view.findViewById(R.id.delete_layout);
		titleView = (TextView) view.findViewById(R.id.title_tv);
		rightButton = (ImageView) view.findViewById(R.id.right_btn);
		// Hidden until a load reports items, so the menu cannot act on an empty list.
		rightButton.setVisibility(View.INVISIBLE);
		leftButton = (ImageView) view.findViewById(R.id.left_btn);

		leftButton.setOnClickListener(v -> onLeftClicked(v));
		rightButton.setOnClickListener(v -> onRightClicked(v));
		deleteLayout.setOnClickListener(v -> onDeleteClicked(v));

		ActionBarStyler.applyDefaultIcon(leftButton);
		ActionBarStyler.setIconResource(rightButton, R.drawable.ic_titlebar_more);
		ActionBarStyler.setTextResource(titleView, R.string.drafts);

		// No item animator, so rebinding all tiles on mode switches happens without change
		// animations.
		getRecyclerView().setItemAnimator(null);
		getRecyclerView().setVerticalScrollBarEnabled(false);
		// One dp of spacing, converted to pixels, between grid cells.
		SpaceItemDecoration divider = new SpaceItemDecoration(DensityUtils.dpToPx(1.0F), 0);
		getRecyclerView().addItemDecoration(divider);

		deleteView.setCompoundDrawablesWithIntrinsicBounds(null, DesignDrawables.tintedResource(R.drawable.ic_universal_trashbin, R.color.color_000000_alpha_54), null, null);
		deleteAssistLayout.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));

		// Posted so it runs after layout, when the measured height is known. Translating by that
		// height moves the bar below its resting place until a selection slides it in.
		deleteLayout.post(() -> hideDeleteLayout());

		((DraftAdapter) getAdapter2()).addSelectStatusListener(status -> {
			// Runs after the holder or adapter has already updated the shared list, so the
			// selection size read here is current.
			onDraftSelectChanged(status);
		});

		((DraftAdapter) getAdapter2()).addLongPressListener(id -> {
			// A long press leads into select mode with the pressed draft already checked.
			onDraftLongPressed(id);
		});
	}

	private void onLeftClicked(final View view) {
		goBack();
	}

	private void onRightClicked(final View view) {
		// 下拉菜单
		showSelectMenu();
	}

	private void onDeleteClicked(final View view) {
		// 删除
		setupRecyclerView();
	}

	private void hideDeleteLayout() {
		// Uses the measured height, so it only works once layout has happened.
		deleteLayout.setTranslationY(deleteLayout.getMeasuredHeight());
	}

	private void onDraftSelectChanged(String id) {
		if (CollectionUtils.isEmpty(((DraftAdapter) getAdapter2()).getSelectedIds())) {
			// 没有选中的草稿，隐藏删除按钮
			DraftViewAnimator.slideOut(deleteLayout);
		} else {
			DraftViewAnimator.slideIn(deleteLayout);
		}

		// 更新标题栏
		updateTitle();
	}

	private void onDraftLongPressed(final String draftId) {
		// 长按进入编辑模式，并将当前项目设置为选中
		onPullToRefresh();
		((DraftAdapter) getAdapter2()).selectDraft(draftId);
		// Order matters: onPullToRefresh turns select mode on, which clears the selection, and
		// only then is the pressed draft added. Reversed, the new check would be wiped.
		operationMode = 4;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CloseDraftEvent event) {
		// Avoids finishing an activity that is already gone or already finishing when the close
		// event arrives.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DraftCreatedEvent event) {
		refresh();
	}

	void goBack() {
		getActivity().onBackPressed();
	}

	void showSelectMenu() {
		// The menu item ids are the string resource ids themselves, which onSelectMenuItemClicked
		// compares against.
		DesignOptionsMenuDialog.OptionsMenuBuilder builder = new DesignOptionsMenuDialog.OptionsMenuBuilder()
				.addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.selecting_ellipsis))
				.addMenuItem(new DesignOptionsMenuDialog.MenuItem(R.string.select_all))
				.setMenuItemClickListener(menuItemId -> onSelectMenuItemClicked(menuItemId));

		DialogUtils.showFragment((HostActivity) getActivity(), builder.build());
	}

	private void onSelectMenuItemClicked(int menuItemId) {
		// Enters select mode with nothing checked or checks everything. Any other id leaves the
		// mode unchanged but still refreshes the title.
		if (menuItemId == R.string.selecting_ellipsis) {
			// 进入多选模式
			onPullToRefresh();
			operationMode = 1;
		} else if (menuItemId == R.string.select_all) {
			// 选择全部
			setupRefreshLayout();
			operationMode = 1;
		}

		// 更新标题
		updateTitle();
	}

	void setupRecyclerView() {
		// 确认删除选中的草稿
		int hintResId = R.string.sure_to_delete_file;
		int deleteResId = R.string.delete;

		// More than one checked draft switches to the plural prompt and button text; one or zero
		// uses the singular strings.
		if (((DraftAdapter) getAdapter2()).getSelectedIds().size() > 1) {
			hintResId = R.string.sure_to_delete_all_choosed_files;
			deleteResId = R.string.delete_all;
		}

		DesignAlertDialog dialog = new DesignAlertDialog.Builder()
				.setTitle(ResourceUtils.getString(hintResId))
				.setNegativeButton(getString(R.string.cancel), cancelDialog -> dismissDialog(cancelDialog))
				.setNegativeColorRes(R.color.color_177fe2)
				.setPositiveButton(getString(deleteResId), confirmDialog -> deleteSelected(confirmDialog))
				.setPositiveColorRes(R.color.color_e52556)
				.build();

		DialogUtils.showFragment((HostActivity) getActivity(), dialog);
		// Logged when the dialog opens, before the user confirms or cancels, with the count
		// checked at that moment.
		DraftAnalytics.logDeleteDraft(((DraftAdapter) getAdapter2()).getSelectedIds().size(), operationMode);
	}

	private static void dismissDialog(DesignAlertDialog dialog) {
		dialog.dismiss();
	}

	private void deleteSelected(DesignAlertDialog dialog) {
		// File removal runs on KwaiSchedulers.ASYNC and the result is handled on MAIN. Errors go
		// to an empty consumer, so a failed delete leaves the grid as it was.
		Observable.fromCallable(() -> deleteDraftFiles())
				.subscribeOn(KwaiSchedulers.ASYNC)
				.observeOn(KwaiSchedulers.MAIN)
				.compose(new RxLoadingTransformer<>())
				.subscribe(deletedDrafts -> onDeleteFinished(deletedDrafts), Functions.emptyConsumer());
	}

	private List deleteDraftFiles() {
		// This is the adapter's live selection list, returned as is rather than copied, so it
		// still holds the ids when onDeleteFinished runs.
		List<String> draftIds = ((DraftAdapter) getAdapter2()).getSelectedIds();

		for (String draftId : draftIds) {
			DraftManager.deleteDraft(draftId);
		}

		return draftIds;
	}

	private void onDeleteFinished(List draftIds) {
		DraftAdapter adapter = (DraftAdapter) getAdapter2();
		// removeDrafts must run before performRefresh, because leaving select mode clears this
		// same list and there would be nothing left to remove.
		adapter.removeDrafts(draftIds);
		performRefresh();

		// 当所有草稿都删除完成后，自动退出
		if (adapter.isEmpty() && getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		// Three columns, matching DraftAdapter.itemSize.
		NpaGridLayoutManager lm = new NpaGridLayoutManager(getActivity(), 3);
		lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(final int position) {
				// the prompt row spans the whole width
				if (getRecyclerView().getAdapter().getItemViewType(position) == 1) {
					return 3;
				}

				return 1;
			}
		});
		return lm;
	}

	@Override
	protected BaseRecyclerAdapter<Draft> createAdapter() {
		return new DraftAdapter();
	}

	@Override
	protected PageList<?, Draft> createPageLoader() {
		return new DraftPageFetcher();
	}

	void setupRefreshLayout() {
		// 全选并进入多选模式
		((DraftAdapter) getAdapter2()).selectAllDrafts();
		updateLeftIcon();
		updateRightButton();
		updateTitle();
		DraftViewAnimator.slideIn(deleteLayout);
	}

	@Override
	public void onFinishLoading(final boolean firstLoad, final boolean refresh) {
		super.onFinishLoading(firstLoad, refresh);

		// The right menu button shows only when the loader holds items; onError hides it as well.
		if (CollectionUtils.isEmpty(getPageLoader().getItems())) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(final boolean firstLoad, final Throwable e) {
		super.onError(firstLoad, e);
		rightButton.setVisibility(View.INVISIBLE);
	}

	void performRefresh() {
		// 退出多选模式
		((DraftAdapter) getAdapter2()).setSelectMode(false);
		updateLeftIcon();
		updateRightButton();
		updateTitle();
		DraftViewAnimator.slideOut(deleteLayout);
	}

	void onPullToRefresh() {
		// 进入多选模式
		((DraftAdapter) getAdapter2()).setSelectMode(true);
		updateLeftIcon();
		updateRightButton();
		updateTitle();
	}

	void updateTitle() {
		DraftAdapter adapter = (DraftAdapter) getAdapter2();

		// With two drafts checked, selected_xx is formatted with 2; with none the selecting prompt
		// shows; outside select mode the plain title shows.
		if (adapter.isSelectMode()) {
			List<String> selectedIds = adapter.getSelectedIds();

			if (!CollectionUtils.isEmpty(selectedIds)) {
				titleView.setText(ResourceUtils.getString(R.string.selected_xx, selectedIds.size()));
			} else {
				titleView.setText(getString(R.string.selecting_ellipsis));
			}
		} else {
			titleView.setText(R.string.draft);
		}
	}

	private void updateLeftIcon() {
		if (((DraftAdapter) getAdapter2()).isSelectMode()) {
			ActionBarStyler.setIconResource(leftButton, R.drawable.ic_titlebar_close);
		} else {
			ActionBarStyler.setIconResource(leftButton, R.drawable.ic_titlebar_back);
		}
	}

	private void updateRightButton() {
		// Hidden during selection, so the mode cannot be entered again from the menu.
		if (((DraftAdapter) getAdapter2()).isSelectMode()) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Consumes back while selecting, so the first press only leaves select mode; returning
		// false lets the host handle it as usual.
		if (((DraftAdapter) getAdapter2()).isSelectMode()) {
			performRefresh();
			return true;
		}

		return false;
	}

	@Override
	public int getPageSource() {
		return 154;
	}

	@Override
	public int getPageType() {
		return 1;
	}

	public boolean isLoginRequired() {
		return false;
	}
}
