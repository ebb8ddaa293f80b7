/*
 * Shows a feed's comment list. It reads the feed and an optional target comment from its arguments
 * into a CommentConfig, which it shares with its presenter. Pages come from a CommentDataSource
 * over a CommentRequest. A presenter is built for each view and destroyed with it, and the data
 * source's callback is unregistered when the fragment is destroyed. Pull-to-refresh is turned off,
 * and subclasses can supply their own presenter through createPresenter.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.list.CommentListAdapter;
import com.dalrario.kwik.detail.comment.fragment.CommentConfig;
import com.dalrario.kwik.detail.comment.fragment.CommentPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ViewUtils;

public class CommentListFragment extends BaseRecyclerFragment<DetailComment> {
  private Feed feed;
  private CommentConfig commentConfig;

  private Presenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    commentConfig = new CommentConfig();

    // Without arguments, both feed and the config's comment stay null.
    if (getArguments() != null) {
      feed = getArguments().getParcelable("key_feed");
      commentConfig.comment = getArguments().getParcelable("key_comment");
    }

    commentConfig.recyclerFragment = this;
    // The activity must be a HostActivity, or this cast throws.
    commentConfig.activity = (HostActivity) getActivity();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The presenter is created and bound once for each view it is given.
    if (presenter == null) {
      presenter = createPresenter();
      presenter.bind(view);
      presenter.setModel(feed, commentConfig);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulling the presenter lets the next onViewCreated build a new one for the new view.
    presenter.destroy();
    presenter = null;
  }

  @Override
  protected BaseRecyclerAdapter<DetailComment> createAdapter() {
    return new CommentListAdapter(feed);
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new RecyclerTipsHelper(this) {
      KwaiImageView avatarView;

      @Override
      protected View inflateEmptyView(ViewGroup parent) {
        return ViewUtils.inflateView(parent, R.layout.comment_tips_empty);
      }

      @Override
      protected void onEmptyViewShown(View parent) {
        avatarView = parent.findViewById(R.id.icon);
        // The empty view is looked up each time it is shown and displays the feed owner's avatar.
        avatarView.setUserAvatar(feed.mUser, 200);
      }
    };
  }

  @Override
  protected PageList<?, DetailComment> createPageLoader() {
    // This relies on onCreate having already filled commentConfig.comment.
    return new CommentDataSource(new CommentRequest(feed, commentConfig.comment));
  }

  protected Presenter createPresenter() {
    return new CommentPresenter();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Undoes the callback registration made in CommentDataSource's constructor; the cast assumes
    // the loader came from createPageLoader.
    if (getPageLoader() != null) {
      ((CommentDataSource) getPageLoader()).unregister();
    }
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }
}
