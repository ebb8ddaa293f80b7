package com.dalrario.kwik.profile.download.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.DownloadRefreshEvent;
import com.dalrario.kwik.profile.download.event.DownloadStateChangedEvent;
import com.dalrario.kwik.profile.download.model.DownloadItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Item presenter that shows a check mark per download row while the list is in select mode and
 * hides it otherwise.
 */
public class DownloadSelectPresenter extends DownloadItemHolder {
  private ImageView selectIcon;
  private Drawable checkedIcon;
  private Drawable uncheckedIcon;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    selectIcon = (ImageView) findView(R.id.iv_download_select);
    checkedIcon = DesignDrawables.tintedResource(R.drawable.ic_universal_checked_24, 0);
    uncheckedIcon = DesignDrawables.tintedResource(R.drawable.ic_universal_unchecked_24, R.color.color_ffffff_alpha_38);
  }

  @Override
  protected void onModelBound(DownloadItem item, ItemBindParams params) {
    super.onModelBound(item, params);

    // Registers with the event bus only on the first bind, so a rebind of a holder that is already
    // bound does not subscribe twice.
    if (!isBound()) {
      getEventBus().register(this);
    }

    updateSelectIcon(item);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // Unregisters on every unbind, so events for a recycled row stop reaching this holder.
    getEventBus().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadStateChangedEvent stateEvent) {
    // Compares by reference, so only the item object this row is bound to refreshes its icon.
    if (stateEvent.item == getModel()) {
      updateSelectIcon(stateEvent.item);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadRefreshEvent refreshEvent) {
    // A refresh event redraws every bound row, whatever item it carries.
    updateSelectIcon(getModel());
  }

  private void updateSelectIcon(DownloadItem item) {
    if (item.checked) {
      selectIcon.setVisibility(View.VISIBLE);
      selectIcon.setImageDrawable(item.pinned ? checkedIcon : uncheckedIcon);
    } else {
      selectIcon.setVisibility(View.GONE);
    }
  }
}
