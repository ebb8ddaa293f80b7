/*
 * Hosts two tabs, comments and likes, and passes the same arguments bundle to each. After the view
 * is created, it styles the tab strip and adds a page listener that lets only the selected page
 * take part in nested scrolling. It then binds a presenter tree for the dialog, the arrow and the
 * tabs, with the feed and a CommentFragmentHolder as the model. That presenter is destroyed in
 * onDestroy.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingChild;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.presenter.CommentArrowPresenter;
import com.dalrario.kwik.detail.comment.presenter.CommentBinderFactory;
import com.dalrario.kwik.detail.comment.presenter.CommentDialogPresenter;
import com.dalrario.kwik.detail.comment.fragment.CommentFragmentHolder;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentTabsFragment extends TabFragment {

  private TabItem commentTab;
  private TabItem likeTab;

  private Presenter presenter;

  public static CommentTabsFragment newInstance(Bundle feedArg) {
    CommentTabsFragment fragment = new CommentTabsFragment();
    fragment.setArguments(feedArg);
    return fragment;
  }

  @Override
  protected List<TabItem> createTabs() {
    List<TabItem> tabItemList = new ArrayList<>();

    // Tab items are kept in fields, so every call returns the same two objects: comments at index
    // 0 and likes at index 1.
    if (commentTab == null) {
      String title = getArguments().getString("comment_title");
      commentTab = new TabItem(new PagerSlidingTabStrip.TabInfo(title, title), PhotoCommentFragment.class, getArguments());
    }

    if (likeTab == null) {
      String title = getArguments().getString("like_title");
      likeTab = new TabItem(new PagerSlidingTabStrip.TabInfo(title, title), CommentLikeFragment.class, getArguments());
    }

    tabItemList.add(commentTab);
    tabItemList.add(likeTab);

    return tabItemList;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupTabStrip();

    // Requires viewPager, which the base class sets up in super.onViewCreated.
    createPageChangeListener();

    CommentFragmentHolder holder = new CommentFragmentHolder(this);

    presenter = new Presenter();
    presenter.addChild(0, new CommentDialogPresenter());
    presenter.addChild(R.id.iv_comment_arrow, new CommentArrowPresenter());
    presenter.addChild(R.id.tabs, new CommentBinderFactory());
    presenter.bind(view);
    presenter.setModel(getArguments().getParcelable("key_feed"), holder);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_comment_like;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Destroys the presenter tree bound in onViewCreated.
    presenter.destroy();
  }

  private void createPageChangeListener() {
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Pager children are matched to positions by their child index. For example, with two
        // pages, selecting 1 turns nested scrolling off under child 0 and on under child 1.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
          if (i != position) {
            setChildrenScrollEnabled((ViewGroup) viewPager.getChildAt(i), false);
          } else {
            setChildrenScrollEnabled((ViewGroup) viewPager.getChildAt(i), true);
          }
        }
        // A new layout is requested after the nested-scrolling flags change.
        viewPager.requestLayout();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Sets the flag on the view itself and on every descendant that is a NestedScrollingChild,
   * walking the tree depth-first.
   */
  private void setChildrenScrollEnabled(View v, boolean enabled) {
    if (v instanceof NestedScrollingChild) {
      ((NestedScrollingChild)v).setNestedScrollingEnabled(enabled);
    }
    if (v instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) v;
      int count = parent.getChildCount();
      for (int i = 0; i < count; i++) {
        setChildrenScrollEnabled(parent.getChildAt(i), enabled);
      }
    }
  }

  private void setupTabStrip() {
    tabStrip.setCanScaleTab(false);
    tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_ff6600));
    tabStrip.setGravity(Gravity.CENTER);
    tabStrip.setMode(0);
    tabStrip.setTabViewTextSize(14);
  }

}
