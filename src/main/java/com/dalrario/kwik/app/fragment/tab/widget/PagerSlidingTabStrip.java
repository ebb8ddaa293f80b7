/*
 * A horizontally scrolling strip of tabs kept in step with a ViewPager, with a rounded indicator
 * bar drawn under the current tab. setViewPager registers the page listeners and calls
 * populateTabs, which builds one tab view per adapter page. Page scroll callbacks store
 * currentPosition and positionOffset through scrollToPosition, which also scrolls the strip;
 * onDraw reads those two fields to slide the indicator. Two listeners bound through
 * PageChangeDispatcher blend text colours and scale or widen tabs, using the original widths
 * cached in tabWidths. Layout passes can give tabs equal widths or compute a gap between tabs, and
 * touch events feed a polling check that reports idle (0), dragging (1) or settling (2) to
 * ScrollListeners. setViewPager must be called before populateTabs or setTabSpaceMargin, because
 * both read viewPager.
 */
package com.dalrario.kwik.app.fragment.tab.widget;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.R;
import com.dalrario.kwik.app.fragment.tab.pager.PageChangeDispatcher;
import com.dalrario.kwik.app.fragment.tab.pager.PageListener;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewMeasureUtils;
import com.dalrario.util.click.ViewClickBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Runs on the main looper, so scrollStateChecker always runs on the UI thread that owns the
     * view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    /**
     * One shared instance is given to every tab in equal-width mode; width 0 with weight 1 splits
     * the container width evenly. A change to its fields through any one tab's getLayoutParams
     * applies to all tabs holding it.
     */
    private final LinearLayout.LayoutParams equalWidthParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * Refilled by updateIndicatorRect before each draw, so onDraw allocates nothing.
     */
    private final RectF indicatorRect = new RectF();

    /**
     * Page index that the indicator and scrolling follow. scrollToPosition sets it, and
     * onSaveInstanceState persists it.
     */
    int currentPosition;
    /**
     * Fraction from 0 up to 1 of the way from currentPosition toward the next page.
     * scrollToPosition never stores 1; it stores the next index with 0 instead.
     */
    float positionOffset;

    LinearLayout tabContainer;

    /**
     * The smallest visible part of a boundary tab, beyond its start padding, that the auto-spacing
     * pass in onLayout still treats as not cut off.
     */
    private static final int edgeMargin = DensityUtils.dpToPx(8f);
    private int tabCount;
    /**
     * Left edge of the tab at initScrollPosition, refreshed on each layout. In start-aligned
     * scroll mode it is subtracted, so the current tab lands where that tab sits at rest. It stays
     * 1 until the first layout finds that tab.
     */
    private int scrollOffset = 1;
    /**
     * Last x passed to scrollTo, so an unchanged target is not scrolled again. It starts at 0, so
     * an initial target of 0 issues no scrollTo.
     */
    private int lastScrollTarget;
    // 0: keep aligned to the start, 1: move the current tab to the center
    private int scrollMode = 0;
    /**
     * Index of the tab whose left edge becomes scrollOffset. When the index is not below the child
     * count, scrollOffset keeps its old value.
     */
    private int initScrollPosition = 1;
    /**
     * Width seen by the last auto-spacing pass; that pass runs only when the width changes.
     */
    private int lastWidth;
    /**
     * scrollX at the previous checker tick. Its initial value of -1 makes the first tick after a
     * release report settling.
     */
    private int lastScrollX = -1;
    // 0: idle, 1: dragging, 2: settling
    private int scrollState = 0;

    private int indicatorColor;
    private int indicatorHeight;
    private int indicatorMarginBottom;
    private int indicatorWidth;
    private int indicatorCornerRadius;
    private int tabNormalColor;
    private int tabSelectedColor;
    private int tabSpaceMargin;
    private int tabTextSize;

    /**
     * Indicates whether the space-between-tabs should be calculated automatically.
     */
    private boolean autoSpaceMarginEnabled;
    /**
     * Gap computed by onLayout. Once it is nonzero, the auto pass returns early and is not
     * repeated.
     */
    private int autoSpaceMargin;

    // 0: fit content, 1: equal width
    private int mode;

    /**
     * Shared by every onDraw call; only its colour is reset each time.
     */
    private Paint indicatorPaint;

    /**
     * When enabled, the selected tab is bold, scaled by scaleRatio, and its layout width is
     * widened by the same factor.
     */
    private boolean canScaleTab;
    private float scaleRatio;

    ViewPager viewPager;

    /**
     * Posted after ACTION_UP, it polls every 50 ms. While scrollX still changes, it reports
     * settling (2) and reposts itself. On the first tick where scrollX equals the previous sample,
     * it reports idle (0) and stops. lastScrollX is not reset, so the first tick after a later
     * release reports idle at once if the strip has not moved since the last sample.
     */
    private final Runnable scrollStateChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                scrollState = 0;
                notifyScrollStateChanged();
                handler.removeCallbacks(this);
            } else {
                scrollState = 2;
                notifyScrollStateChanged();
                lastScrollX = getScrollX();
                handler.postDelayed(this, 50);
            }
        }
    };

    /**
     * 这个map用来储存tab原始的 宽度 开始动画会改变tabWidth 所以tabWidth 不能反映原始tab宽度
     */
    private Map<Integer, Integer> tabWidths = new ConcurrentHashMap<>();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fill-viewport lets the tab container stretch to at least the strip's width, which
     * equal-width mode and setGravity rely on. setWillNotDraw(false) makes sure onDraw runs to
     * paint the indicator.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clipping is turned off so tabs scaled above 1 can draw outside their own bounds and the
        // container's padding.
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        addView(tabContainer);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, Color.BLACK);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, DensityUtils.dpToPx(3f));
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorMarginBottom, 0);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, 0);
        indicatorCornerRadius = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorCornerRadius, 0);
        tabNormalColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabNormalColor, Color.GRAY);
        tabSelectedColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabSelectedColor, Color.BLACK);
        tabSpaceMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabSpaceMargin, 0);
        autoSpaceMarginEnabled = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTabAutoSpaceMargin, false);
        canScaleTab = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTabCanScale,false);
        // The default scale factor is 1.25, so a selected 100 px tab grows to 125 px when scaling
        // is enabled.
        scaleRatio = a.getFloat(R.styleable.PagerSlidingTabStrip_pstsTabScaleRatio,1.25f);
        int paddingStart = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabLayoutPaddingStart, 0);
        int paddingEnd = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabLayoutPaddingEnd, 0);
        tabContainer.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Receives raw scroll changes of the strip itself, and the state values 0 (idle), 1 (dragging)
     * and 2 (settling).
     */
    public interface ScrollListener {
        void onScrolled(PagerSlidingTabStrip strip, int scrollX, int oldScrollX);

        void onScrollStateChanged(PagerSlidingTabStrip strip, int scrollState);
    }

    /**
     * 0 wraps each tab to its content and 1 gives equal widths. The new value takes effect in the
     * next onMeasure.
     */
    public void setMode(int mode) {
        this.mode = mode;
        tabContainer.requestLayout();
    }

    /**
     * 0 aligns the current tab near the start, 1 centres it. It is used by computeScrollX on the
     * next page scroll.
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
        tabContainer.requestLayout();
    }

    /**
     * No relayout is requested; the new index is read on the next onLayout.
     */
    public void setInitScrollOffsetPosition(int initScrollPosition) {
        this.initScrollPosition = initScrollPosition;
    }

    /**
     * Throws if the pager has no adapter. Listeners are added, not replaced, so every call
     * attaches another set to the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This listener moves the strip and the indicator. The dispatcher-bound listeners receive
        // (position, nextPosition, offset) and animate colour and scale.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        PageChangeDispatcher.bind(viewPager, new ColorTabListener());
        PageChangeDispatcher.bind(viewPager, new ScaleTabListener());
        populateTabs();
    }

    public void setGravity(int gravity) {
        tabContainer.setGravity(gravity);
    }

    public void setTabSpaceMargin(int tabSpaceMargin) {
        this.tabSpaceMargin = tabSpaceMargin;
        populateTabs();
    }

    /**
     * Rebuilds every tab view from the adapter. If the adapter implements TabInfoListener it
     * supplies each TabInfo; otherwise a TabInfo keyed by the index string with the page title is
     * used. Text colours, text size, selection and scale are then reapplied to the new views.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        // tabCount is set before addTab runs, because addTab uses it to leave the last tab without
        // a trailing gap.
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            if (viewPager.getAdapter() instanceof TabInfo.TabInfoListener) {
                addTab(i, ((TabInfo.TabInfoListener) viewPager.getAdapter()).getTabInfo(i));
            } else {
                addTab(i, new TabInfo(Integer.toString(i), viewPager.getAdapter().getPageTitle(i)));
            }
        }
        applyTextColors();
        applyTextSize();
        setCurrentTabColor(viewPager.getCurrentItem());
        setCurrentTabScale(viewPager.getCurrentItem());
    }

    /**
     * get tab view
     * 注意泛型对应的View 必须和生成的View对应
     *
     * @param index tab下标
     * @return tab view
     */
    public <VIEW extends View> VIEW getTabView(int index) {
        // The cast is unchecked, so a wrong type parameter fails with ClassCastException at the
        // caller's assignment. An index out of range yields null.
        return (VIEW) tabContainer.getChildAt(index);
    }

    private void reapplyPosition() {
        scrollToPosition(currentPosition, positionOffset);
    }

    @Override
    protected void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        PagerSlidingTabStrip self = this;
        // Posting defers the rescroll until the layout triggered by the configuration change has
        // run, so the tab positions it reads are current.
        post(self::reapplyPosition);
    }

    private void addTab(final int position, final TabInfo tabInfo) {
        View tabView = tabInfo.createView(viewPager, position);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the end margin is set, and never on the last tab, so gaps appear only between tabs.
        if (position != tabCount - 1) {
            params.setMargins(0, 0, tabSpaceMargin, 0);
        }

        tabContainer.addView(tabView, position, params);
    }

    /**
     * Returns early with no tabs. The scroll target is computed before normalisation; then an
     * offset of exactly 1 is turned into the next index with offset 0. For example, (2, 1.0) is
     * stored as position 3, offset 0.
     */
    void scrollToPosition(int position, float positionOffset) {
        if (tabCount == 0) {
            return;
        }

        int targetScrollX = computeScrollX(position, positionOffset);
        if (targetScrollX != lastScrollTarget) {
            lastScrollTarget = targetScrollX;
            scrollTo(targetScrollX, 0);
        }

        if (positionOffset == 1.0f) {
            position++;
            positionOffset = 0.0f;
        }
        currentPosition = position;
        this.positionOffset = positionOffset;
    }

    /**
     * In mode 0, with tab left 300, width 100, gap 20, offset 0.5 and start padding 16:
     * (100+20)*0.5 = 60, so the target is 300+60-16 = 344. Minus scrollOffset 40, that gives 304.
     * In mode 1, with a strip 400 wide, the base is 300+50-200 = 150. With a next tab 80 wide, it
     * adds ((100+80)/2+20)*0.5 = 55, giving 205 left-to-right or 95 right-to-left. Any other mode
     * returns 0.
     */
    private int computeScrollX(int position, float positionOffset) {
        int margin = 0;
        int tabView_1Width = 0;
        if (scrollMode == 0) {
            if (position < tabContainer.getChildCount() - 1) {
                margin = tabSpaceMargin;
            }
            int tabView1LeftMarginByOffset = (int) ((tabContainer.getChildAt(position).getWidth() + margin) * positionOffset);
            int targetScrollX = tabContainer.getChildAt(position).getLeft() + tabView1LeftMarginByOffset - tabContainer.getPaddingStart();
            // Past the first tab, keep the left offset of the tab at the initial scroll position.
            return position > 0 || positionOffset > 0 ? targetScrollX - scrollOffset : targetScrollX;
        } else if (scrollMode == 1) {
            View tabView1 = tabContainer.getChildAt(position);
            View tabView2 = (position + 1) < tabContainer.getChildCount() ? tabContainer.getChildAt(position + 1) : null;
            int tabView1Width = 0;
            if (tabView1 != null) {
                tabView1Width = tabView1.getWidth();
            }

            if (tabView2 != null) {
                tabView_1Width = tabView2.getWidth();
            }

            if (tabView2 != null) {
                margin = tabSpaceMargin;
            }

            int targetScrollX = tabView1.getLeft() + tabView1Width / 2 - getWidth() / 2;
            int tabView1LeftMarginByOffset = (int) (((tabView1Width + tabView_1Width) / 2.0f + margin) * positionOffset);

            // In right-to-left layout the strip moves the other way as the page advances, so the
            // interpolated distance is subtracted.
            return (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR) ?
                    targetScrollX + tabView1LeftMarginByOffset :
                    targetScrollX - tabView1LeftMarginByOffset;
        } else {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tabTotalWidth = 0;
        int measuredWidth = getMeasuredWidth();
        for (int i = 0; i < tabCount; i++) {
            tabTotalWidth += tabContainer.getChildAt(i).getMeasuredWidth();
        }
        // Equal widths apply only in mode 1 and only when the tabs' natural widths fit the strip.
        // For example, 100+120+90 = 310 within 360 qualifies. The params replace each tab's own,
        // dropping the gap margin from addTab, and the second measure picks up the weighted
        // widths.
        if (tabTotalWidth > 0 && measuredWidth > 0 && tabTotalWidth <= measuredWidth && mode == 1) {
            for (int i = 0; i < tabCount; i++) {
                tabContainer.getChildAt(i).setLayoutParams(equalWidthParams);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout, so scrollOffset follows changes in tab sizes and padding.
        if (initScrollPosition < tabContainer.getChildCount()) {
            scrollOffset = tabContainer.getChildAt(initScrollPosition).getLeft();
        }

        if (viewPager != null && lastWidth != getWidth()) {
            lastWidth = getWidth();

            // Auto spacing runs only when it is enabled, in fit-content mode, and has not yet
            // produced a nonzero gap.
            if (!autoSpaceMarginEnabled || autoSpaceMargin != 0 || mode != 0) {
                return;
            }

            int measuredWidth = getMeasuredWidth();
            int tabTotalWidth = tabContainer.getPaddingStart();
            int boundTabIndex = 0;
            boolean isOverEdge = false;

            // Walks tabs from the start padding to find the first one whose right end passes the
            // strip width. It counts as over the edge when its visible part is narrower than its
            // start padding plus edgeMargin.
            for (int i = 0; i < tabCount; i++) {
                View tab = tabContainer.getChildAt(i);
                tabTotalWidth += tab.getMeasuredWidth();
                if (tabTotalWidth <= measuredWidth) {
                    continue;
                }
                boundTabIndex = i;
                int tabWidthOutsideOfEdge = tabTotalWidth - measuredWidth;
                if (tab.getMeasuredWidth() - tabWidthOutsideOfEdge < tab.getPaddingStart() + edgeMargin) {
                    isOverEdge = true;
                }
                break;
            }

            // With no cut-off tab, or a boundary at index 0 or 1, the configured gap is kept.
            // Calling setTabSpaceMargin still rebuilds all tab views.
            if (!isOverEdge || boundTabIndex <= 1) {
                setTabSpaceMargin(tabSpaceMargin);
                return;
            }

            // Example with width 360, both paddings 16, tabs 80 wide and boundary index 4: the
            // running total is 416. Removing 80 + 80/2 leaves 296, and (360-16-296)/3 = 16 per
            // gap. That places the middle of tab 3 at x 344, the inner edge of the end padding.
            // Integer division drops any remainder.
            int boundTabWidth = tabContainer.getChildAt(boundTabIndex).getMeasuredWidth() +
                    tabContainer.getChildAt(boundTabIndex - 1).getMeasuredWidth() / 2;
            tabTotalWidth -= boundTabWidth;
            autoSpaceMargin = (measuredWidth - tabContainer.getPaddingEnd() - tabTotalWidth) / (boundTabIndex - 1);
            setTabSpaceMargin(autoSpaceMargin);
        }
    }

    /**
     * Tab edges are measured in the container, which sits at the start of the scrolled content, so
     * the indicator scrolls along with the tabs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        updateIndicatorRect(currentPosition, positionOffset);

        indicatorPaint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Only DotTextView tabs are recoloured. The new colours are applied through a fresh colour
     * state list.
     */
    public void setTabColors(int tabNormalColor, int tabSelectedColor) {
        this.tabNormalColor = tabNormalColor;
        this.tabSelectedColor = tabSelectedColor;
        applyTextColors();
    }

    /**
     * The size is applied in dp units. Zero or below is ignored, and the stored value is reapplied
     * whenever tabs are rebuilt.
     */
    public void setTabViewTextSize(int textSize){
        this.tabTextSize = textSize;
        applyTextSize();
    }

    private void applyTextSize(){
        if(tabTextSize > 0){
            int count = tabContainer.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = tabContainer.getChildAt(i);
                    if (child instanceof DotTextView) {
                        DotTextView dotTextView = (DotTextView) child;
                        dotTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
                    }
                }
            }
        }
    }

    private void applyTextColors() {
        int count = tabContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = tabContainer.getChildAt(i);
                if (child instanceof DotTextView) {
                    DotTextView dotTextView = (DotTextView) child;
                    // The first matching state wins: selected and enabled give tabSelectedColor,
                    // and everything else falls through to the wildcard, tabNormalColor.
                    dotTextView.setTextColor(new ColorStateList(
                            new int[][]{{android.R.attr.state_selected, android.R.attr.state_enabled}, StateSet.WILD_CARD},
                            new int[]{tabSelectedColor, tabNormalColor}));
                }
            }
        }
    }

    /**
     * Once each tab is measured, its measured width is cached in tabWidths under its index. The
     * tab at currentTabPosition is made bold and widened by scaleRatio (100 px becomes 125 px at
     * 1.25); every other DotTextView gets the medium face. The scale on the target view is set at
     * once, without waiting for measurement.
     */
    private void setCurrentTabScale(int currentTabPosition) {
        if (!canScaleTab){
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            int tabIndex = i;
            ViewMeasureUtils.runWhenMeasured(tabView, new Runnable() {
                @Override
                public void run() {
                    tabWidths.put(tabIndex, tabView.getMeasuredWidth());
                    if (tabView instanceof DotTextView) {
                        if (currentTabPosition == tabIndex) {
                            int currentWidth = tabView.getMeasuredWidth();
                            setTabViewTextStyleBold((DotTextView) tabView);
                            setTabWidth(tabView,(int) (currentWidth * scaleRatio));
                        } else {
                            setTabViewTextStyleMedium((DotTextView) tabView);
                        }
                    }
                }
            });
        }
        View targetView = tabContainer.getChildAt(currentTabPosition);
        if (targetView != null) {
            targetView.setScaleX(scaleRatio);
            targetView.setScaleY(scaleRatio);
        }
    }

    /**
     * Selection state is what the colour state list from applyTextColors reads.
     */
    private void setCurrentTabColor(int currentTabPosition) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == currentTabPosition);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Only the index is restored,
        // not the offset, and requestLayout lets the next layout and draw use it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    @Override

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners are called in the order they were added.
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrolled(this, l, oldl);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each move cancels any pending settle check and reports dragging again. A release starts
        // the polling that later reports settling or idle.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(scrollStateChecker);
                scrollState = 1;
                notifyScrollStateChanged();
                break;
            case MotionEvent.ACTION_UP:
                handler.post(scrollStateChecker);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Null is ignored, while duplicates are kept and notified once per registration.
     */
    public void addScrollListener(ScrollListener l) {
        if (l != null) {
            scrollListeners.add(l);
        }
    }

    private void notifyScrollStateChanged() {
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrollStateChanged(this, scrollState);
        }
    }

    /**
     * The index is written after the superclass state and read back in the same order by the
     * parcel constructor.
     */
    private static final class SavedState extends BaseSavedState {
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setCurrentTabColor(position);
            invalidate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll callbacks for pages beyond the current tab count are ignored, so getChildAt
            // is never called past the last tab.
            if (position >= tabContainer.getChildCount()) {
                return;
            }
            scrollToPosition(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip snaps to its current item with offset 0,
            // discarding any leftover fractional offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToPosition(viewPager.getCurrentItem(), 0);
            }
        }
    }

    /**
     * The tab at nextPosition gets a colour evaluated from offset between the selected and normal
     * colours, and the tab at position gets the reverse pair. Every other tab is set to the normal
     * colour. These plain colours replace the state list from applyTextColors.
     */
    private final class ColorTabListener implements PageListener {
        @Override
        public void scrolled(int position, int nextPosition, float offset) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View tabView = tabContainer.getChildAt(i);
                if (tabView instanceof DotTextView) {
                    DotTextView tab = (DotTextView) tabView;
                    if (i == nextPosition) {
                        tab.setTextColor(ColorUtils.evaluateColor(offset, tabSelectedColor, tabNormalColor));
                    } else if (i == position) {
                        tab.setTextColor(ColorUtils.evaluateColor(offset, tabNormalColor, tabSelectedColor));
                    } else {
                        tab.setTextColor(tabNormalColor);
                    }
                }
            }
        }
    }

    /**
     * FloatEvaluator gives start + offset*(end-start). With beforeWidth 100, ratio 1.25 and offset
     * 0.4, the tab at nextPosition gets scale 1.25+0.4*(1-1.25) = 1.15 and width 125+0.4*(100-125)
     * = 115. The tab at position gets 1.1 and 110. Other tabs return to scale 1 and their cached
     * width.
     */
    private final class ScaleTabListener implements PageListener {
        private FloatEvaluator evaluator = new FloatEvaluator();

        @Override
        public void scrolled(int position, int nextPosition, float offset) {
            if (!canScaleTab){
                return;
            }
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View tabView = tabContainer.getChildAt(i);
                if (tabView instanceof DotTextView) {
                    DotTextView tab = (DotTextView) tabView;
                    int beforeWidth = 0;
                    int afterWidth = 0;
                    // When the cache holds fewer entries than i+1, both widths stay 0. setTabWidth
                    // then ignores them, and only the scale and typeface change.
                    if (tabWidths.size() >= i + 1) {
                        beforeWidth = tabWidths.get(i);
                        afterWidth = (int) (beforeWidth * scaleRatio);
                    }
                    if (i == nextPosition) {
                        float sizeScale = evaluator.evaluate(offset, scaleRatio, 1f);
                        tab.setScaleX(sizeScale);
                        tab.setScaleY(sizeScale);
                        setTabViewTextStyleMedium(tab);
                        float tabWidth = evaluator.evaluate(offset, afterWidth, beforeWidth);
                        setTabWidth(tab, (int) tabWidth);
                    } else if (i == position) {
                        float sizeScale = evaluator.evaluate(offset, 1f, scaleRatio);
                        tab.setScaleX(sizeScale);
                        tab.setScaleY(sizeScale);
                        setTabViewTextStyleBold(tab);
                        float tabWidth = evaluator.evaluate(offset, beforeWidth, afterWidth);
                        setTabWidth(tab, (int) tabWidth);
                    } else {
                        tab.setScaleX(1f);
                        tab.setScaleY(1f);
                        setTabViewTextStyleMedium(tab);
                        setTabWidth(tab, beforeWidth);
                    }
                }
            }
        }
    }

    /**
     * Tabs already shown are not rescaled until populateTabs runs or the next page scroll.
     */
    public void setCanScaleTab(boolean enable){
       this.canScaleTab = enable;
    }

    /**
     * With tab edges 100 to 200 and indicatorWidth 40, the bar spans 130 to 170. The next tab, 220
     * to 300, gives 240 to 280. At offset 0.5 the bar is 185 to 225. With height 48, bar height 3
     * and bottom margin 0, it runs from y 45 to 48.
     */
    private void updateIndicatorRect(int selectedTabIndex, float offset) {
        View childAt = tabContainer.getChildAt(selectedTabIndex);

        // An index with no tab view, such as after tabs are rebuilt smaller, draws with the
        // rectangle's previous values.
        if (childAt == null) {
            return;
        }

        float left = childAt.getLeft();
        float right = childAt.getRight();

        /**
         * If a fixed indicator width is assigned, center it on the tab.
         */
        if (indicatorWidth > 0) {
            float halfTabWidth = (childAt.getLeft() + childAt.getRight()) / 2f;
            right = halfTabWidth + indicatorWidth / 2f;
            left = halfTabWidth - indicatorWidth / 2f;
        }

        /**
         * Compute update when it's not selecting the last tab and offset > 0.
         */
        if (offset > 0f && (selectedTabIndex < tabCount - 1)) {
            View nextChildAt = tabContainer.getChildAt(selectedTabIndex + 1);
            float nextLeft = nextChildAt.getLeft();
            float nextRight = nextChildAt.getRight();

            if (indicatorWidth > 0) {
                float halfNectTabWidth = (nextChildAt.getLeft() + nextChildAt.getRight()) / 2f;
                nextRight = halfNectTabWidth + indicatorWidth / 2f;
                nextLeft = halfNectTabWidth - indicatorWidth / 2f;
            }

            left = offset * nextLeft + (1f - offset) * left;
            right = offset * nextRight + (1f - offset) * right;
        }

        int height = getMeasuredHeight();
        indicatorRect.left = left;
        indicatorRect.top = height - indicatorHeight - indicatorMarginBottom;
        indicatorRect.right = right;
        indicatorRect.bottom = height - indicatorMarginBottom;
    }

    /**
     * Non-positive widths are ignored, so uncached tabs keep their layout. Otherwise the existing
     * params are changed in place and a relayout is requested.
     */
    private void setTabWidth(View view,int tabWidth){
        if (tabWidth <= 0){
            return;
        }
        ViewGroup.LayoutParams tabLayoutParams = view.getLayoutParams();
        tabLayoutParams.width = tabWidth;
        view.requestLayout();
    }

    /**
     * Exceptions from creating or setting the typeface are printed and swallowed, leaving the
     * previous face.
     */
    private void setTabViewTextStyleMedium(DotTextView textView){
        try {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTabViewTextStyleBold(DotTextView textView){
        try {
            // Passing null lets the text view pick the default typeface in its bold style.
            textView.setTypeface(null,Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds a tab's key, title and optional custom view. createView then builds the actual tab
     * view, remembers it, and binds its click.
     */
    public static class TabInfo {
        private String key;
        private CharSequence title;
        private View customView;
        private View view;
        private int position;
        private View.OnClickListener clickListener;

        public TabInfo(String key) {
            this.key = key;
        }

        public TabInfo(String key, CharSequence title) {
            this(key);
            this.title = title;
        }

        public TabInfo(String key, CharSequence title, View customView) {
            this(key, title);
            this.customView = customView;
        }

        public CharSequence getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        @Nullable
        public View getView() {
            return view;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * A given custom view is reused; otherwise a new DotTextView is made. The title is set
         * only on DotTextView instances. Each call replaces the stored view and position and binds
         * a new click handler.
         */
        public View createView(final ViewPager viewPager, final int myPosition) {
            position = myPosition;
            if (customView != null) {
                view = customView;
            } else {
                view = new DotTextView(viewPager.getContext());
            }
            if (view instanceof DotTextView) {
                DotTextView dotTextView = (DotTextView) view;
                dotTextView.setText(title);
            }

            ViewClickBinder.bind(view, o -> onTabClicked(viewPager, myPosition, o));
            return view;
        }

        /**
         * The optional listener receives the created view and runs before the pager switches to
         * the position captured when the view was built.
         */
        private void onTabClicked(ViewPager viewPager, int position, Object event) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            viewPager.setCurrentItem(position);
        }

        /**
         * An adapter that implements this supplies the TabInfo for each page in populateTabs.
         */
        public interface TabInfoListener {
            TabInfo getTabInfo(int pos);
        }
    }
}
