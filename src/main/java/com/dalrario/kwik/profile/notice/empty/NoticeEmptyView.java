/*
 * Supplies the empty and failed-load layouts for the notice list, and in the empty layout a push
 * guide that asks the user to turn on notifications. The guide view is looked up when the empty
 * layout is shown. Its visibility is recomputed on every showEmpty call and after the close button
 * is tapped. The computed value is stored even before the guide view exists, but it is applied
 * only once that view reference has been set.
 */
package com.dalrario.kwik.profile.notice.empty;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.profile.PushGuideView;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.profile.log.NotificationLogger;
import com.dalrario.util.NotificationUtils;
import com.dalrario.util.ViewUtils;

public class NoticeEmptyView extends EmptyStateView {
  /**
   * Last computed visibility: 0 (View.VISIBLE) or 8 (View.GONE).
   */
  private int pushGuideVisibility;
  /**
   * Stays null until onEmptyViewShown runs, which is why updatePushGuideVisibility checks it
   * before use.
   */
  private PushGuideView pushGuideView;
  
  public NoticeEmptyView(BaseRecyclerFragment<?> paramBaseRecyclerFragment, Drawable paramDrawable, String paramString1, String paramString2, String paramString3, Runnable paramRunnable) {
    super(paramBaseRecyclerFragment, paramDrawable, paramString1, paramString2, paramString3, paramRunnable);
  }
  
  @Override
  protected View inflateEmptyView(ViewGroup paramViewGroup) {
    return ViewUtils.inflateView(paramViewGroup, R.layout.tips_empty_notice);
  }
  
  @Override
  protected View inflateFailedView(ViewGroup paramViewGroup) {
    return ViewUtils.inflateView(paramViewGroup, R.layout.tips_loading_failed_notice);
  }
  
  @Override
  protected void onEmptyViewShown(View paramView) {
    super.onEmptyViewShown(paramView);
    this.pushGuideView = (PushGuideView)paramView.findViewById(R.id.emptyPushGuiderView);
    // Close hides the guide through the cached flag, while open logs a tab event and jumps to the
    // system notification settings.
    this.pushGuideView.setOnClickListeners(param1View -> onCloseClick(param1View), param1View -> onOpenClick(param1View));
  }
  
  @Override
  public void showEmpty() {
    super.showEmpty();
    // Recomputed on every show, so once notifications are turned on in settings, the guide is
    // hidden the next time the empty state appears.
    updatePushGuideVisibility();
  }
  
  public void updatePushGuideVisibility() {
    this.pushGuideVisibility = shouldShowPushGuide() ? 0 : 8;
    PushGuideView pushGuideView = this.pushGuideView;
    if (pushGuideView != null)
      pushGuideView.setVisibility(this.pushGuideVisibility); 
  }
  
  // The guide is shown only while notifications are off and it has not been dismissed.
  private boolean shouldShowPushGuide() {
    return !NotificationUtils.isNotificationEnabled(recyclerFragment.getContext()) && CachedLoginInfo.isShouldShowNoticeMessageGuideHead();
  }
  
  private void onCloseClick(View paramView) {
    // Storing false makes shouldShowPushGuide return false from now on, whatever the notification
    // setting is.
    CachedLoginInfo.setShouldShowNoticeMessageGuideHead(false);
    updatePushGuideVisibility();
  }
  
  private void onOpenClick(View paramView) {
    NotificationLogger.logNotificationTab(1);
    NotificationUtils.openNotificationSettings(recyclerFragment.getContext());
  }
}
