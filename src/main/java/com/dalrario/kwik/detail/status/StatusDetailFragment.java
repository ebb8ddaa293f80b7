/*
 * Hosts the status detail page: it inflates the layout, builds a group of presenters bound to that
 * view, and gives the base detail fragment four things through its overrides: the presenter group,
 * a DetailStatusPresenter context, an adapter and a page loader. The context links back to this
 * fragment and to the inherited holder, so presenters can reach both. Whether the feed is local is
 * read from holder.startIndex, and a local feed hides the delete button.
 */
package com.dalrario.kwik.detail.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter.DetailHolder;
import com.dalrario.kwik.detail.status.adapter.StatusDetailAdapter;
import com.dalrario.kwik.detail.status.presenter.DetailPresenterGroup;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.detail.ui.PhotoDetailFragment;
import com.dalrario.kwik.detail.util.DetailFeedPager;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

public class StatusDetailFragment extends PhotoDetailFragment
    implements PageRecyclerView.OnPageChangeListener {

  /**
   * The request int goes into the arguments Bundle under "key_arg_holder", so it survives the
   * fragment being recreated.
   */
  public static StatusDetailFragment newInstance(int detailRequest) {
    StatusDetailFragment fragment = new StatusDetailFragment();

    Bundle bundle = new Bundle();
    bundle.putInt("key_arg_holder", detailRequest);
    fragment.setArguments(bundle);

    return fragment;
  }

  private DetailStatusPresenter model;
  private DetailPresenterGroup presenters;

  @Override
  public String getPageUrl() {
    return "ks://status/detail";
  }

  @Override
  public int getPageSource() {
    return 295;
  }

  @Override
  public int getPageType() {
    return 4;
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_status_detail, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A view created again gets a new group; the one of the old view was destroyed with it.
    if (presenters == null || presenters.isDestroyed()) {
      presenters = new DetailPresenterGroup();
      presenters.bind(view);
    }

    // A fresh context is made on every view creation, even when the old presenter group is kept,
    // so it carries the holder as it is at this point.
    model = new DetailStatusPresenter();
    model.fragment = this;
    model.detail = holder;

    // The delete button stays in the layout and DeletePresenter still binds to it; only its
    // visibility changes for local feeds.
    if (isLocalFeed()) {
      view.findViewById(R.id.delete_view).setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    onPageEnter(1);
  }

  @Override
  protected Presenter getPresenter() {
    return presenters;
  }

  @Override
  protected DetailHolder getPageContext() {
    return model;
  }

  @Override
  protected BaseRecyclerAdapter<DetailFeed> createAdapter() {
    return new StatusDetailAdapter(getActivity());
  }

  @Override
  protected PageList<?, DetailFeed> createPageLoader() {
    // The holder's pageList is cast to PageDataSource, so it must be one or this throws
    // ClassCastException.
    return new DetailFeedPager((PageDataSource) holder.pageList, false, false);
  }

  // the holder's page type 2147483639 marks a local feed
  private boolean isLocalFeed() {
    return holder.startIndex == 2147483639;
  }
}
