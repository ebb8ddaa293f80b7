package com.dalrario.kwik.profile.notice.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.profile.notice.NoticeFragment;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;


/**
 * A long press opens a menu to view the profile or delete the notice.
 */
public class DeletePresenter extends BaseViewHolder<Notice> {

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    getView().setOnLongClickListener((v) -> onLongClick(item, v));
  }

  private boolean onLongClick(Notice item, View v) {
    // Returns false while the list is loading, so the long press is not consumed and no menu
    // opens.
    if (((BaseRecyclerFragment) getFragment()).isLoading()) {
      return false;
    }
    DialogUtils.showFragment(getActivity(), new BottomMenuDialog.Builder()
            .addItem(new BottomMenuDialog.MenuItem(R.string.profile))
            .addItem(new BottomMenuDialog.MenuItem(R.string.delete))
            .setMenuItemListener((value) -> onMenuItemClick(item, value))
            .build());
    return true;
  }

  private void onMenuItemClick(Notice item, int menuItemValue) {
    // The menu item values are the string resource ids passed to MenuItem, which is how the click
    // is matched here.
    if (R.string.profile == menuItemValue) {
      NoticeClickPresenter.openProfile((HostActivity) getActivity(), item);
    } else if (R.string.delete == menuItemValue) {
      confirmDelete(item);
    }
  }

  void confirmDelete(Notice item) {
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setTitle(ResourceUtils.getString(R.string.sure_to_delete_notice))
        .setNegativeButton(ResourceUtils.getString(R.string.cancel), DeletePresenter::dismissDialog)
        .setNegativeColorRes(R.color.color_177fe2)
        .setPositiveButton(ResourceUtils.getString(R.string.delete), (dlg) -> onConfirmDelete(item, dlg))
        .setPositiveColorRes(R.color.color_e52556)
        .build();

    DialogUtils.showFragment(getActivity(), dialog);
  }

  private static void dismissDialog(DesignAlertDialog dlg) {
    dlg.dismiss();
  }

  private void onConfirmDelete(Notice item, DesignAlertDialog dlg) {
    dlg.dismiss();
    deleteNotice(item);
  }

  @SuppressLint("CheckResult")
  void deleteNotice(Notice item) {
    if (item == null) {
      return;
    }
    final RxLoadingTransformer.LoadingOptions builder =
        new RxLoadingTransformer.LoadingOptions(getActivity()).setMessageResId(R.string.deleting);

    ServiceRegistry.getApiService().deleteNotification(item.getId())
        .observeOn(KwaiSchedulers.MAIN)
        .compose(new RxLoadingTransformer<ApiResponse>(builder))
        .subscribe((response) -> onDeleteSuccess(item, response), DeletePresenter::onDeleteError);
  }

  /**
   * The item is removed from both the page loader and the adapter, so the next page load does not
   * bring it back.
   */
  private void onDeleteSuccess(Notice item, ApiResponse response) {
    BaseRecyclerFragment fragment = (BaseRecyclerFragment) getFragment();
    fragment.getPageLoader().removeItem(item);
    BaseRecyclerAdapter adapter = fragment.getRecyclerAdapter();
    adapter.removeItem(item);
    adapter.notifyDataSetChanged();

    // The empty state is only shown for NoticeFragment, since only that type exposes a tips view.
    if (adapter.getItemCount() == 0 && fragment instanceof NoticeFragment) {
      ((NoticeFragment) fragment).getTipsView().showEmpty();
    }
  }

  private static void onDeleteError(Throwable error) {
    LegacyLog.logError("deletenotice", error);
    ErrorHandler.handleError(error);
  }

}
