/*
 * Builds a horizontal list of share platforms from an adapter supplied by the share module. The
 * adapter preselects the platform id last saved in PublishPrefs and saves each new choice back.
 * onViewBound must find the RecyclerView before onModelBound configures it, and onDestroy detaches
 * the adapter.
 */
package com.dalrario.kwik.publish.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.PublishPrefs;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

public final class SharePlatformsPresenter extends BasePublishPresenter {

  /**
   * These sizes are converted from dp to pixels once, when the class loads.
   */
  private static final int fadingEdgeLength = DensityUtils.dpToPx(24.0F);
  private static final int itemSpacing = DensityUtils.dpToPx(22.0F);
  private static final int itemPadding = DensityUtils.dpToPx(16.0F);

  RecyclerView sharePlatforms;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    sharePlatforms = (RecyclerView) findView(R.id.share_platforms_layout);
  }

  @Override
  protected void onModelBound(PublishParams publishParams, PresenterContext presenterContext) {
    super.onModelBound(publishParams, presenterContext);

    sharePlatforms.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    sharePlatforms.addItemDecoration(new SpaceItemDecoration(0, itemSpacing, itemPadding));
    // The list's edges fade over 24dp, and horizontal fading must also be enabled for the length
    // to take effect.
    sharePlatforms.setFadingEdgeLength(fadingEdgeLength);
    sharePlatforms.setHorizontalFadingEdgeEnabled(true);
    sharePlatforms.setAdapter(ModuleLoader.getModule(ShareModuleBridge.class)
        .createPublishShareAdapter(PublishPrefs.getLastSharePlatformId(),
            SharePlatformsPresenter::onPlatformSelected));
  }

  /**
   * Static because it only writes the preference; the id saved here is preselected the next time
   * the list is built.
   */
  private static void onPlatformSelected(int id) {
    PublishPrefs.setLastSharePlatformId(id);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // refreshAll runs only when the adapter is a BaseRecyclerAdapter; setAdapter(null) then
    // detaches whatever adapter was set.
    if (sharePlatforms.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) sharePlatforms.getAdapter()).refreshAll();
    }
    sharePlatforms.setAdapter(null);
  }
}
