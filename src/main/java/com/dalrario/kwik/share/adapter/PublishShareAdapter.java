/*
 * A RecyclerView adapter that lists five share platforms, ordered by the saved preference, with at
 * most one platform selected. Each row shows the colour icon if it is selected and the plain icon
 * otherwise. Tapping a row first checks that the platform is available. It then toggles the
 * selection, tells the listener, rebinds every row, and scrolls after the next layout.
 */
package com.dalrario.kwik.share.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.share.PlatformChangeListener;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class PublishShareAdapter extends BaseRecyclerAdapter<SharePlatformItem> {
  /**
   * May be null; the click handler checks for null before notifying.
   */
  final PlatformChangeListener shareListener;
  /**
   * 0 means nothing is selected. It starts as the constructor argument and changes only through
   * row clicks.
   */
  int selectedPlatformId;

  public PublishShareAdapter(int currentPlatformId, PlatformChangeListener shareListener) {
    this.selectedPlatformId = currentPlatformId;
    this.shareListener = shareListener;
    List<Integer> platformIds = new ArrayList<>();
    platformIds.add(R.id.platform_id_whatsapp);
    platformIds.add(R.id.platform_id_facebook);
    platformIds.add(R.id.platform_id_messenger);
    platformIds.add(R.id.platform_id_shareit);
    platformIds.add(R.id.platform_id_instagram);

    // Sorting happens before the items are built, so the row order follows the saved preference. A
    // platform moved to the front by an earlier share appears first.
    SharePlatformOrder.sortByPreference(platformIds);

    List<SharePlatformItem> items = SharePlatformOrder.buildPlatformItems(platformIds);
    setTabs(items);
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.publish_share_list_item);
  }

  @Override
  protected BaseViewHolder<SharePlatformItem> setPendingPosition(int position) {
    // Returns a new holder on each call; the position argument is not used.
    return new PlatformHolder();
  }

  private class PlatformHolder extends BaseViewHolder<SharePlatformItem> {
    private ImageView icon;
    private TextView name;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      icon = getView().findViewById(R.id.platform_icon);
      name = getView().findViewById(R.id.platform_name);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onModelBound(final SharePlatformItem model, RecyclerViewHolderBase.ItemBindParams params) {
      super.onModelBound(model, params);
      // The icon depends on selectedPlatformId at bind time, so a selection change appears only
      // after the rows are rebound.
      Drawable iconDrawable =
        selectedPlatformId == model.platformId ? DesignDrawables.selectableDefault(model.colorResId)
          : DesignDrawables.selectableDefault(model.iconResId);
      icon.setImageDrawable(iconDrawable);
      name.setText(model.title);
      getView().setOnClickListener(v -> onItemClick(model, v));
    }

    private void onItemClick(SharePlatformItem item, View view) {
      // An unavailable platform shows an error toast and returns, leaving the selection and the
      // listener untouched.
      if (!PlatformShareFactory.create(item.platformId, (HostActivity) getAndroidContext()).isAvailable()) {
        ToastUtil.error(R.string.share_not_install);
        return;
      }
      // Tapping the selected platform clears the selection to 0, and tapping another platform
      // replaces it. For example, with WhatsApp selected, tapping WhatsApp gives 0, while tapping
      // Facebook gives Facebook's id.
      if (selectedPlatformId == item.platformId) {
        selectedPlatformId = 0;
      } else {
        selectedPlatformId = item.platformId;
      }
      if (shareListener != null) {
        shareListener.onSharePlatformChanged(selectedPlatformId);
      }

      // Rebinds every row, so both the old and the new selection redraw their icons.
      PublishShareAdapter.this.notifyDataSetChanged();
      RecyclerView parent = (RecyclerView) getView().getParent();
      // Posted so the scroll runs after the rebind has been laid out.
      parent.post(() -> scrollToSelected(parent));
    }

    private void scrollToSelected(RecyclerView parent) {
      int index = getCount();

      if (index != -1) {
        parent.smoothScrollToPosition(index);
      }
    }
  }
}
