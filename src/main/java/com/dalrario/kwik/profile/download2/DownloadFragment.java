/*
 * Shows downloaded items as a paged three-column grid loaded by DownloadListManager, with an
 * empty-state prompt that opens the home page. onViewCreated must run first: it binds the root
 * presenter, creates a private EventBus and gives the adapter the computed spacing and the bus as
 * extras. Each finished load sets the presenter model again with a fresh page context holding the
 * activity, this fragment and that same bus. onDestroyView destroys the presenter and releases the
 * list manager.
 */
package com.dalrario.kwik.profile.download2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.list2.DownloadProfileAdapter;
import com.dalrario.kwik.profile.download.list2.GridItemDecoration;
import com.dalrario.kwik.profile.download.model.DownloadListManager;
import com.dalrario.kwik.profile.download.presenter.DownloadPageContext;
import com.dalrario.kwik.profile.download.presenter.DownloadRootPresenter;
import com.dalrario.kwik.profile.download.presenter.SelectionState;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.profile.download.GridLayoutUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadFragment extends BaseRecyclerFragment {
  private DownloadRootPresenter downloadPresenter;

  /**
   * Despite its name, this holds the private EventBus that the adapter (extra 101) and the
   * presenter's page context share.
   */
  private EventBus footerItem;

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    return new DownloadProfileAdapter();
  }

  @Override
  protected List<Interceptor> createInterceptors(Bundle paramBundle) {
    List<Interceptor> interceptors = new ArrayList<>();
    // Interceptors are added in this order: page loading, no-data handling, then tips.
    interceptors.add(new PageLoadInterceptor(this));
    interceptors.add(new NoDataInterceptor(this));
    interceptors.add(new TipsInterceptor(this));
    return interceptors;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    NpaGridLayoutManager npaGridLayoutManager = new NpaGridLayoutManager(getActivity(), 3);
    npaGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          // Items of view type 1 take the whole row
          @Override
          public int getSpanSize(int param1Int) {
            // View type 1, the value getFooterType returns, spans all 3 columns; every other item
            // takes one cell, so three items fill a row.
            return (DownloadFragment.this.getRecyclerView().getAdapter().getItemViewType(param1Int) == 1) ? 3 : 1;
          }
        });
    return npaGridLayoutManager;
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    HomeIntentParams homeIntentParams = new HomeIntentParams();
    homeIntentParams.feedType = "hot";
    // The empty-state button opens the home page with the feed type "hot"; ensureLoadingView is
    // called on the tips view before it is returned.
    return new EmptyStateView(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_download, R.color.color_000000_alpha_12), getString(R.string.no_download), getString(R.string.no_download_content), getString(R.string.go_to_download), () -> openHome(homeIntentParams)).ensureLoadingView();
  }

  private void openHome(HomeIntentParams homeIntentParams) {
    startActivity(ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(homeIntentParams));
  }

  public int getFooterType() {
    // Matches the view type that the span lookup widens to a full row.
    return 1;
  }

  public int getLoadingType() {
    return 100;
  }

  @Override
  protected PageList createPageLoader() {
    return new DownloadListManager(this);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    return paramLayoutInflater.inflate(R.layout.fragment_my_download, paramViewGroup, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Relies on onViewCreated having created the presenter; the page loader is cast back to the
    // DownloadListManager that createPageLoader made.
    this.downloadPresenter.destroy();
    ((DownloadListManager) getPageLoader()).release();
  }

  @Override
  public void onFinishLoading(boolean paramBoolean1, boolean paramBoolean2) {
    super.onFinishLoading(paramBoolean1, paramBoolean2);
    DownloadPageContext downloadPageContext = new DownloadPageContext();
    // The cast means this fragment may only be hosted by MyDownLoadActivity; any other host throws
    // ClassCastException here.
    downloadPageContext.activity = (MyDownLoadActivity) getActivity();
    downloadPageContext.adapter = this;
    downloadPageContext.eventBus = this.footerItem;
    // A new SelectionState and context are built on every finished load, so the presenter always
    // sees the current activity, adapter and bus.
    this.downloadPresenter.setModel(new SelectionState(1), downloadPageContext);
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    // Pull-to-refresh is switched off for this list.
    getRefreshLayout().setEnabled(false);
    if (this.downloadPresenter == null) {
      this.downloadPresenter = new DownloadRootPresenter();
      this.downloadPresenter.bind(paramView);
    }
    // A new bus is made on each view creation; onFinishLoading reads this field, so it gets the
    // bus the adapter was given here.
    this.footerItem = new EventBus();
    // The grid is computed for a 1dp spacing and 3 columns; element 0 goes to the item decoration
    // and element 1 to the adapter extra under key 100.
    int[] arrayOfInt = GridLayoutUtil.computeGridSize(DensityUtils.dpToPx(1.0F), 3);
    GridItemDecoration gridItemDecoration = new GridItemDecoration(arrayOfInt[0], 3);
    this.recyclerView.addItemDecoration(gridItemDecoration);
    getAdapter2().putExtra(100, Integer.valueOf(arrayOfInt[1]));
    getAdapter2().putExtra(101, this.footerItem);
  }
}
