/*
 * Horizontal row of equal-width tabs with a rounded indicator bar drawn under the selected title,
 * and an arrow that expandable tabs rotate to show their state. setTabs inflates one weighted
 * child per tab and picks the selected tab. A one-shot layout listener then colours that tab's
 * title and places the indicator, once positions are known. Clicking another tab animates the
 * title colours, the arrow alpha and the indicator's x between the two tabs. Clicking the selected
 * tab rotates its arrow and toggles the expanded flag. The animating flag blocks clicks until an
 * arrow rotation ends. Listeners hear selection, expansion and collapse by tab title.
 */
package com.dalrario.kwik.mediapick.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPickTabContainer extends LinearLayout {
  private static final int INDICATOR_WIDTH = DensityUtils.dpToPx(25);
  private static final int TAB_PADDING_TOP = DensityUtils.dpToPx(4);
  private static final int INDICATOR_RADIUS = DensityUtils.dpToPx(2);
  private static final int TAB_PADDING_BOTTOM = DensityUtils.dpToPx(2);
  private static final int COLOR_SELECTED = ResourceUtils.getColor(R.color.color_ff6000);
  private static final int COLOR_WHITE = ResourceUtils.getColor(R.color.color_ffffff);
  private static final int COLOR_UNSELECTED =
      ResourceUtils.getColor(R.color.color_ffffff_alpha_72);

  /**
   * Kept in the same order as the child views, so an index in this list is also a child index.
   */
  List<Tab> tabs = new ArrayList<>();
  List<TabListener> tabListeners = new ArrayList<>();

  private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private RectF indicatorRect = new RectF();
  private Rect textRect = new Rect();

  /**
   * Null before setTabs, or when the list is empty; otherwise it is one of the tabs.
   */
  Tab selectedTab;
  Tab previousTab;
  boolean animating;
  /**
   * While true the arrow rests at 0 degrees, and while false at -180. It is set true at the
   * initial layout and when a non-expandable tab is selected, and it flips each time an arrow
   * rotation ends.
   */
  boolean expanded;
  /**
   * Left edge of the bar in this container's coordinates, updated during the switch animation and
   * read in dispatchDraw.
   */
  float indicatorX;

  public MediaPickTabContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public MediaPickTabContainer(Context context) {
    this(context, null);
  }

  public MediaPickTabContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initPaint() {
    indicatorPaint.setColor(COLOR_SELECTED);
    indicatorPaint.setStyle(Paint.Style.FILL);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    // Drawn after the children so the bar lies on top of them.
    super.dispatchDraw(canvas);
    if (getChildCount() == 0) return;
    float x = indicatorX;
    // Uses the first child's title bottom for every tab, since all the children share one row.
    float y = computeIndicatorY(getChildAt(0));
    float w = INDICATOR_WIDTH;
    // The bar is INDICATOR_WIDTH wide and TAB_PADDING_TOP tall.
    float h = TAB_PADDING_TOP;
    indicatorRect.set(x, y, x + w, y + h);
    canvas.drawRoundRect(indicatorRect, INDICATOR_RADIUS, INDICATOR_RADIUS, indicatorPaint);
  }

  public void setTabs(List<Tab> tabs) {
    // Old children and selection state are cleared first, so a second call replaces the tabs
    // entirely.
    removeAllViews();
    this.tabs.clear();
    this.tabs.addAll(tabs);

    previousTab = null;
    selectedTab = null;

    int n = this.tabs.size();
    for (int i = 0; i < n; i++) {
      Tab tab = this.tabs.get(i);
      addView(createTabView(tab));
      // The first tab marked selected wins; if none is marked, the first tab is used.
      if (tab.selected && selectedTab == null) {
        selectedTab = tab;
      }
    }
    if (selectedTab == null && n > 0) selectedTab = this.tabs.get(0);

    // Title positions are unknown until layout, so the initial styling waits for the next layout
    // change.
    addOnLayoutChangeListener(new InitialLayoutListener());
  }

  private class InitialLayoutListener implements OnLayoutChangeListener {
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom) {
      removeOnLayoutChangeListener(this);
      if (selectedTab == null) return;
      // The starting state counts as expanded, matching the arrow's rest at 0 degrees.
      expanded = true;

      View child = getChildAt(tabs.indexOf(selectedTab));
      if (child == null) return;
      TextView titleView = child.findViewById(R.id.item_name);
      titleView.setTextColor(COLOR_WHITE);
      // Only an expandable selected tab shows its arrow.
      child.findViewById(R.id.item_arrow).setAlpha(selectedTab.expandable ? 1.0f : 0);
      indicatorX = computeIndicatorX(child);
    }
  }

  float computeIndicatorX(View child) {
    ViewUtils.getRelativeRect(this, child.findViewById(R.id.item_name), textRect);
    // Centres the bar under the title: a title spanning 100 to 180 px with a 50 px bar gives (100
    // + 180 - 50) / 2 = 115.
    return (textRect.left + textRect.right - INDICATOR_WIDTH) / 2f;
  }

  float computeIndicatorY(View child) {
    ViewUtils.getRelativeRect(this, child.findViewById(R.id.item_name), textRect);
    // The top of the bar sits TAB_PADDING_BOTTOM below the title's bottom edge.
    return textRect.bottom + TAB_PADDING_BOTTOM;
  }

  private View createTabView(Tab tab) {
    View view = ViewUtils.inflateView(this, R.layout.media_pick_tab);
    TextView titleView = view.findViewById(R.id.item_name);
    titleView.setText(tab.title);
    titleView.setTextColor(COLOR_UNSELECTED);
    view.findViewById(R.id.item_arrow).setAlpha(0.0f);
    // A zero width with weight 1 splits the row evenly among the tabs.
    LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
    lp.weight = 1;
    view.setLayoutParams(lp);
    view.setOnClickListener(v -> onTabClick(tab, v));
    return view;
  }

  private void onTabClick(Tab tab, View view) {
    // Ignores clicks while an arrow rotation is running.
    if (animating) return;

    // Updates the selected flags in the caller's Tab objects so that only the clicked tab is
    // marked.
    for (Tab t : tabs) {
      t.selected = t == tab;
    }

    if (selectedTab == tab) {
      animateArrow(view, tab);
    } else {
      selectTab(view, tab);
    }
  }

  public void updateSelectedTab() {
    // When there are no tabs the index is -1, getChildAt returns null and nothing happens.
    // Otherwise the arrow turns only when the view is idle and not expanded.
    int position = tabs.indexOf(selectedTab);
    View view = getChildAt(position);
    if (view == null) return;
    if (animating) return;
    if (expanded) return;
    animateArrow(view, selectedTab);
  }

  void animateArrow(View itemView, Tab tab) {
    // A non-expandable tab has no arrow to turn, and the state stays unchanged.
    if (!tab.expandable) return;
    animating = true;
    // Listeners hear the outcome before the rotation starts, while expanded still holds the old
    // value.
    for (TabListener listener : tabListeners) {
      if (expanded) listener.onTabExpanded(tab.title);
      else listener.onTabCollapsed(tab.title);
    }
    View view = itemView.findViewById(R.id.item_arrow);
    Animator.AnimatorListener l = new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }

      // The expanded state flips once the arrow has finished turning
      @Override public void onAnimationEnd(Animator animation) {
        animating = false;
        expanded = !expanded;
      }

      @Override public void onAnimationCancel(Animator animation) {
        // A cancelled rotation still clears animating and flips the state, so clicks are not left
        // blocked.
        onAnimationEnd(animation);
      }

      @Override public void onAnimationRepeat(Animator animation) {
      }
    };
    if (expanded) {
      view.setRotation(0);
      view.animate().rotation(-180).setListener(l).start();
    } else {
      view.setRotation(-180);
      view.animate().rotation(0).setListener(l).start();
    }
  }

  void selectTab(View itemView, Tab tab) {
    previousTab = selectedTab;
    selectedTab = tab;

    for (TabListener listener : tabListeners) {
      listener.onTabSelected(tab.title);
    }

    View view = itemView.findViewById(R.id.item_arrow);
    // When already expanded, the state is kept and only this tab's arrow is reset to match it.
    if (expanded) {
      view.setRotation(0);
    } else if (tab.expandable) {
      view.setRotation(-180);
      for (TabListener listener : tabListeners){
        listener.onTabExpanded(tab.title);
      }
    } else {
      // Switching to a non-expandable tab forces the expanded state and reports the previous tab
      // as collapsed.
      expanded = true;
      view.setRotation(0);
      for (TabListener listener : tabListeners) {
        listener.onTabCollapsed(previousTab.title);
      }
    }

    final float startX = indicatorX;
    // The bar slides from its current x to the centre under the new title.
    final float endX = computeIndicatorX(itemView);

    // previousTab is not null here: a click needs tabs, and setTabs always picks a selected tab
    // when there are any.
    View preview = getChildAt(tabs.indexOf(previousTab));
    TextView previousTitle = preview.findViewById(R.id.item_name);
    View previousArrow = preview.findViewById(R.id.item_arrow);
    TextView selectedTitle = itemView.findViewById(R.id.item_name);
    View selectedArrow = itemView.findViewById(R.id.item_arrow);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator previousTextAnimator =
        ObjectAnimator.ofInt(previousTitle, "textColor", COLOR_WHITE, COLOR_UNSELECTED);
    previousTextAnimator.setEvaluator(new ArgbEvaluator());
    // The bar moves on this animator's updates, in step with the colour fade; at fraction 0.5,
    // moving from 100 to 300, it sits at 200.
    previousTextAnimator.addUpdateListener(
        animation -> onIndicatorAnimated(startX, endX, animation));
    ObjectAnimator previousArrowAnimator =
        ObjectAnimator.ofFloat(previousArrow, View.ALPHA, previousArrow.getAlpha(), 0.0f);
    ObjectAnimator selectedTextAnimator =
        ObjectAnimator.ofInt(selectedTitle, "textColor", COLOR_UNSELECTED, COLOR_WHITE);
    selectedTextAnimator.setEvaluator(new ArgbEvaluator());
    ObjectAnimator selectedArrowAnimator =
        ObjectAnimator.ofFloat(selectedArrow, View.ALPHA, 0.0f, tab.expandable ? 1.0f : 0.0f);
    animatorSet.playTogether(previousTextAnimator, previousArrowAnimator, selectedTextAnimator,
        selectedArrowAnimator);
    // This set does not touch animating, so clicks are still accepted while it runs.
    animatorSet.start();
  }

  private void onIndicatorAnimated(float startX, float endX, ValueAnimator animation) {
    float fraction = animation.getAnimatedFraction();
    indicatorX = startX + (endX - startX) * fraction;
    invalidate();
  }

  /**
   * Holder shared with callers; the container rewrites selected on each click.
   */
  public static class Tab {
    public String title;
    public boolean selected, expandable;

    public Tab(String title, boolean selected, boolean expandable) {
      this.title = title;
      this.selected = selected;
      this.expandable = expandable;
    }

    @Override public String toString() {
      return title + "[" + selected + "]";
    }
  }

  /**
   * Each callback receives the tab's title, not its index.
   */
  public interface TabListener {
    void onTabSelected(String tab);

    void onTabExpanded(String tab);

    void onTabCollapsed(String tab);
  }

  public void addTabListener(TabListener l) {
    tabListeners.add(l);
  }
}
