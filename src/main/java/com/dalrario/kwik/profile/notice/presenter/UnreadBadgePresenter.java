package com.dalrario.kwik.profile.notice.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the unread count for badge type 6 and refreshes it on every BadgeEvent.
 */
public class UnreadBadgePresenter extends BaseViewHolder<Notice> {

  private TextView badgeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The check stops a second registration when the view is created again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    badgeView = (TextView) getView();
    updateBackground();
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // Unregisters on unbind, but only onViewCreated registers, so a holder that is bound again
    // after unbinding receives no more events.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    updateBadge();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BadgeEvent event) {
    updateBadge();
  }

  private void updateBackground() {
    int radius = DensityUtils.dpToPx(100);
    Drawable drawable = DesignDrawables.roundRectFill(
        ResourceUtils.getColor(R.color.color_e52556), radius);
    badgeView.setBackground(drawable);
  }

  private void updateBadge() {
    int badgeCount = BadgeManager.getInstance().getBadgeCount(6);
    if (badgeCount != 0) {
      badgeView.setVisibility(View.VISIBLE);
      // One digit fits the round badge with no padding. Two or more digits get 6dp on each side.
      if (badgeCount < 10) {
        badgeView.setPadding(0, 0, 0, 0);
      } else {
        badgeView.setPadding(DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6), 0);
      }
      if (badgeCount < 100) {
        badgeView.setText(String.valueOf(badgeCount));
      } else {
        // Counts of 100 or more show as "99+".
        badgeView.setText("99+");
      }
    } else {
      // INVISIBLE keeps the badge's layout space even at zero.
      badgeView.setVisibility(View.INVISIBLE);
      badgeView.setText("");
    }
  }
}
