/*
 * Base for the three-column feed grids shown in a guest profile's tabs. When the view is created
 * it sizes cells from a 1dp border, adds grid spacing, inserts a blank header as tall as the title
 * bar and passes the spacing to the adapter. Subclasses supply the page loader, adapter and tips.
 * The user and photo info live here so a host can push them in through the setters.
 */
package com.dalrario.kwik.profile.guest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NetworkErrorInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.profile.download.GridLayoutUtil;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGuestFeedFragment extends BaseRecyclerFragment<Feed> {
  protected QUser user;
  protected PrePhotoInfo photoInfo;
  private int itemSpacing;

  /**
   * Routes the base tips helper through setupRecyclerView, so callers get the object the base
   * created, typed as an EmptyStateView.
   */
  @Override
  public EmptyTipsFactory getTipsHelper() {
    return setupRecyclerView();
  }

  public void onLoadComplete() {

  }

  public QUser getUser() {
    return user;
  }

  public void setUser(QUser user) {
    this.user = user;
  }

  public PrePhotoInfo getPhotoInfo() {
    return photoInfo;
  }

  public void setPhotoInfo(PrePhotoInfo prePhotoInfo) {
    photoInfo = prePhotoInfo;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // computeGridSize returns two values: index 0 feeds the spacing decoration and index 1 is the
    // spacing handed to the adapter further down.
    final int border = DensityUtils.dpToPx(1.0F);
    final int COLS = 3;
    int[] imgSizeAndSpacing = GridLayoutUtil.computeGridSize(border, COLS);

    GridLayoutUtil.addGridSpacing(this, imgSizeAndSpacing[0], COLS);

    itemSpacing = imgSizeAndSpacing[1];

    // An empty header whose minimum height is the title bar height, so the first grid row starts
    // below that height.
    View view2 = new View(getContext());
    view2.setMinimumHeight(ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height));
    getWrapperAdapter().addHeader(view2);
    getWrapperAdapter().configureLayoutManager(getRecyclerView());

    getAdapter2().putExtra(100, itemSpacing);
    getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new NpaGridLayoutManager(getActivity(), 3);
  }

  /**
   * Interceptors are listed in this order: paging, no-data, network-error only when
   * hasSecondaryInterceptor() is true, and tips last.
   */
  @Override
  protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
    List<Interceptor> interceptors = new ArrayList<>();

    interceptors.add(new PageLoadInterceptor(this));
    interceptors.add(new NoDataInterceptor(this));

    if (hasSecondaryInterceptor()) {
      interceptors.add(new NetworkErrorInterceptor(this));
    }

    interceptors.add(new TipsInterceptor(this));
    return interceptors;
  }

  /**
   * The cast throws ClassCastException if the base tips helper is not an EmptyStateView.
   */
  public EmptyStateView setupRecyclerView() {
    return (EmptyStateView) super.getTipsHelper();
  }
}
