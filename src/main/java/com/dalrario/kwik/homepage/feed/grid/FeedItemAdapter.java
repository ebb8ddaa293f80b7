/*
 * Grid adapter that maps each list item to a view-type number, inflates the matching layout and
 * builds a presenter chain for that type. getItemViewType picks the number from the item's class
 * and, for Feed items, from the operation type. createView and setPendingPosition then branch on
 * that same number, so all three methods must agree on the numbering. The span count, preload
 * count and reduce controller passed to the constructor reach the presenters that need them.
 */
package com.dalrario.kwik.homepage.feed.grid;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedAdapter;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.homepage.feed.card.FeedAvatarPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedBadgePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedClickPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedCoverPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedCoverWithPassBackPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedDetailOpenPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedLabelPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTitleNamePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTitlePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTouchPresenter;
import com.dalrario.kwik.homepage.feed.card.PhotoPostPresenter;
import com.dalrario.kwik.homepage.feed.grid.factory.FeedPresenterFactory;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.ViewUtils;

public final class FeedItemAdapter extends HomeFeedAdapter {
  /**
   * This controller may be null; in that case no chain gets a FeedTouchPresenter.
   */
  private final FeedReduceController actionHandler;
  private final int preloadCount;
  private final int spanCount;

  public FeedItemAdapter(int spanCount, int preloadCount, FeedReduceController reduceController) {
    this.spanCount = spanCount;
    this.preloadCount = preloadCount;
    this.actionHandler = reduceController;
  }

  /**
   * Builds the chain for plain feed cards (type 0). The avatar presenter binds to R.id.avatar and
   * the mark presenter binds to R.id.image_logo. The last presenter depends on spanCount through
   * the factory.
   */
  private BaseViewHolder addFeedPresenters(BaseViewHolder presenters) {
    presenters.addChild(0, new FeedDetailOpenPresenter(this.preloadCount)).addChild(0, new FeedCoverWithPassBackPresenter()).addChild(R.id.avatar, new FeedAvatarPresenter()).addChild(R.id.image_logo, FeedPresenterFactory.createMarkPresenter()).addChild(0, FeedPresenterFactory.createPresenter(this.spanCount));
    FeedReduceController feedReduceController = this.actionHandler;
    if (feedReduceController != null)
      presenters.addChild(0, new FeedTouchPresenter(feedReduceController));
    return presenters;
  }

  /**
   * Builds the chain for H5 and hashtag operation cards (type 3). It uses FeedClickPresenter and
   * the plain cover presenter instead of the detail-open and pass-back presenters.
   */
  private BaseViewHolder addHashTagPresenters(BaseViewHolder presenters) {
    presenters.addChild(0, new FeedBadgePresenter());
    presenters.addChild(0, new FeedCoverPresenter());
    presenters.addChild(R.id.avatar, new FeedAvatarPresenter());
    presenters.addChild(0, new FeedClickPresenter());
    presenters.addChild(0, new FeedTitleNamePresenter());
    FeedReduceController feedReduceController = this.actionHandler;
    if (feedReduceController != null)
      presenters.addChild(0, new FeedTouchPresenter(feedReduceController));
    return presenters;
  }

  /**
   * This runs after every type-specific chain, including the progress chain. When the flag is on,
   * the label presenter is therefore added last to each chain.
   */
  private BaseViewHolder addOptionalPresenters(BaseViewHolder presenters) {
    if (ConfigFlags.isFeedLabelEnabled())
      presenters.addChild(0, new FeedLabelPresenter());
    return presenters;
  }

  /**
   * This chain serves type 2 and also type -1, because setPendingPosition falls through to it for
   * any type other than 0, 1 or 3.
   */
  private BaseViewHolder addPhotoPresenters(BaseViewHolder presenters) {
    presenters.addChild(0, new FeedBadgePresenter());
    presenters.addChild(0, new FeedTitlePresenter());
    presenters.addChild(0, new FeedCoverWithPassBackPresenter());
    presenters.addChild(0, new FeedDetailOpenPresenter(this.preloadCount));
    FeedReduceController feedReduceController = this.actionHandler;
    if (feedReduceController != null)
      presenters.addChild(0, new FeedTouchPresenter(feedReduceController));
    return presenters;
  }

  private BaseViewHolder addProgressPresenters(BaseViewHolder presenters) {
    presenters.addChild(0, new PhotoPostPresenter());
    return presenters;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      // The type-0 card layout is chosen by FeedPresenterFactory, not fixed here.
      View view = ViewUtils.inflateView(parent, FeedPresenterFactory.getLayoutRes());
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
      return view;
    }
    if (viewType == 1) {
      View view = ViewUtils.inflateView(parent, R.layout.post_progress_item);
      // Only StaggeredGridLayoutManager.LayoutParams offers setFullSpan, so the progress row can
      // stretch across both columns.
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
      layoutParams.setFullSpan(true);
      view.setLayoutParams(layoutParams);
      return view;
    }
    if (viewType == 3) {
      View view = ViewUtils.inflateView(parent, R.layout.list_item_photo_operation_hashtag_h5);
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
      return view;
    }
    // This fallback covers type 2 and any other value, including -1.
    View view = ViewUtils.inflateView(parent, R.layout.list_item_photo_operation);
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected BaseViewHolder setPendingPosition(int viewType) {
    // Each call builds a new holder, so the presenter instances are never shared between holders.
    BaseViewHolder basePresenter = new BaseViewHolder<>();
    if (viewType == 0) {
      addFeedPresenters(basePresenter);
    } else if (viewType == 1) {
      addProgressPresenters(basePresenter);
    } else if (viewType == 3) {
      addHashTagPresenters(basePresenter);
    } else {
      addPhotoPresenters(basePresenter);
    }
    addOptionalPresenters(basePresenter);
    return basePresenter;
  }

  // 0: feed, 1: publish progress, 2: photo operation, 3: H5 or hashtag operation.
  @Override
  public int getItemViewType(int position) {
    // Example: a Feed whose mOperation.mType is "HASH_TAG" gives 3, and "PHOTO" gives 2. A Feed
    // with a null mOperation, or with any other type, gives 0. A PublishTask gives 1, and anything
    // else gives -1.
    Object item = getTabItem(position);
    if (item instanceof Feed) {
      Feed feed = (Feed)item;
      if (feed.mOperation != null) {
        String type = feed.mOperation.mType;
        // TextUtils.equals accepts a null mType, so such a Feed falls through to type 0.
        if (TextUtils.equals(type, "H5") || TextUtils.equals(type, "HASH_TAG"))
          return 3;
        if (TextUtils.equals(type, "PHOTO"))
          return 2;
      }
      return 0;
    }
    return item instanceof PublishTask ? 1 : -1;
  }

  @Override
  public void refreshAll() {
    // This override only delegates to the superclass.
    super.refreshAll();
  }
}
