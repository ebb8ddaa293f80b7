/*
 * Action bar that wraps an inflated layout with a title root, optional left and right buttons and
 * a title text view, all found by id. onFinishInflate wires the clicks. Tapping the title area
 * scrolls the current activity's scrollable views to the top. The left button either goes back or
 * calls its listener, and the right button calls its listener. After the first layout, a one-shot
 * listener evens out the title's side margins so the title stays centered between the buttons. The
 * setters return this, so calls can be chained.
 */
package com.dalrario.kwik.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.tab.adapter.TabPagerAdapter;
import com.dalrario.util.ScreenUtil;

@Deprecated
public class KwaiActionBar extends RelativeLayout {
    View leftButton;
    View rightButton;
    TextView titleView;
    View titleRoot;
    /**
     * From the actionbarDoScrollToTop attribute, default true.
     */
    public boolean scrollToTopOnTitleClick;
    /**
     * From actionbarLeftButtonDoBackPressed, default false; while true, it takes precedence over
     * leftListener.
     */
    public boolean leftButtonGoesBack;
    /**
     * When false, the centering listener leaves the title margins alone.
     */
    boolean dynamicTitleSize = true;
    OnClickListener leftListener;
    public OnClickListener rightListener;

    class LeftButtonClickListener implements OnClickListener {
        LeftButtonClickListener() {
        }

        public final void onClick(View v) {
            if (KwaiActionBar.this.leftButtonGoesBack) {
                // Needs the view's context to be an Activity; a failed cast or an exception from
                // onBackPressed is caught and only printed.
                try {
                    ((Activity) KwaiActionBar.this.getContext()).onBackPressed();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (KwaiActionBar.this.leftListener != null) {
                KwaiActionBar.this.leftListener.onClick(v);
            }
        }
    }

    class RightButtonClickListener implements OnClickListener {
        RightButtonClickListener() {
        }

        public final void onClick(View v) {
            if (KwaiActionBar.this.rightListener != null) {
                KwaiActionBar.this.rightListener.onClick(v);
            }
        }
    }

    // Balances the title margins so the title stays centered between the buttons.
    class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        TitleLayoutListener() {
        }

        public final void onGlobalLayout() {
            // Removed first so the centering runs only once; otherwise the requestLayout below
            // would retrigger it on every layout.
            KwaiActionBar.this.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (KwaiActionBar.this.dynamicTitleSize) {
                int rightSpace = 0;
                if (KwaiActionBar.this.rightButton != null) {
                    rightSpace = KwaiActionBar.this.getMeasuredWidth() - KwaiActionBar.this.rightButton.getLeft();
                }
                int leftSpace = 0;
                if (KwaiActionBar.this.leftButton != null) {
                    leftSpace = KwaiActionBar.this.leftButton.getRight();
                }
                // The margins are set only when the title is a direct child, because its params
                // are cast to this layout's LayoutParams. The narrower side gets a margin equal to
                // the difference. E.g. leftSpace=120, rightSpace=40 gives rightMargin 80 and
                // leftMargin 0, so both sides reserve 120.
                if (KwaiActionBar.this.titleView.getParent() == KwaiActionBar.this) {
                    ((LayoutParams) KwaiActionBar.this.titleView.getLayoutParams()).rightMargin = rightSpace >= leftSpace ? 0 : leftSpace - rightSpace;
                    ((LayoutParams) KwaiActionBar.this.titleView.getLayoutParams()).leftMargin = leftSpace >= rightSpace ? 0 : rightSpace - leftSpace;
                    KwaiActionBar.this.titleView.getParent().requestLayout();
                }
            }
        }
    }

    public KwaiActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public KwaiActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public KwaiActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KwaiTheme);
        this.scrollToTopOnTitleClick = ta.getBoolean(R.styleable.KwaiTheme_actionbarDoScrollToTop, true);
        this.leftButtonGoesBack = ta.getBoolean(R.styleable.KwaiTheme_actionbarLeftButtonDoBackPressed, false);
        ta.recycle();
    }

    public KwaiActionBar(Context context) {
        this(context, null, 0);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleRoot = findViewById(R.id.title_root);
        this.leftButton = findViewById(R.id.left_btn);
        this.rightButton = findViewById(R.id.right_btn);
        this.titleView = (TextView) findViewById(R.id.title_tv);
        // title_root must exist in the layout, since it is used without a null check; the buttons
        // and title view are optional.
        this.titleRoot.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                if (KwaiActionBar.this.scrollToTopOnTitleClick) {
                    Activity lastPageActivity = Activities.getCurrentActivity();
                    if (lastPageActivity != null) {
                        KwaiActionBar.this.scrollToTop(lastPageActivity.getWindow().getDecorView());
                    }
                }
            }
        });
        if (this.leftButton != null) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setOnClickListener(new LeftButtonClickListener());
        }
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setOnClickListener(new RightButtonClickListener());
        }
        if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener());
        }
    }

    /**
     * Has an effect only before the first layout, because the centering listener runs once.
     */
    public void setEnableDynamicAdjustTitleSize(boolean dynamicTitleSize) {
        this.dynamicTitleSize = dynamicTitleSize;
    }

    /**
     * Works only when the left button is an ImageView; null hides it with GONE.
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        if (this.leftButton instanceof ImageView) {
            if (leftDrawable == null) {
                this.leftButton.setVisibility(View.GONE);
                return;
            }
            this.leftButton.setVisibility(View.VISIBLE);
            ((ImageView) this.leftButton).setImageDrawable(leftDrawable);
        }
    }

    public void setRightDrawable(Drawable rightDrawable) {
        if (this.rightButton instanceof ImageView) {
            if (rightDrawable == null) {
                this.rightButton.setVisibility(View.GONE);
                return;
            }
            this.rightButton.setVisibility(View.VISIBLE);
            ((ImageView) this.rightButton).setImageDrawable(rightDrawable);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout; the listener is cleared as well.
     */
    public final com.dalrario.kwik.widget.KwaiActionBar hideRightButton() {
        if (this.rightButton == null) {
            return this;
        }
        this.rightButton.setVisibility(View.INVISIBLE);
        this.rightListener = null;
        return this;
    }

    /**
     * A non-positive id hides the title instead of setting text, and the old text stays.
     */
    public final com.dalrario.kwik.widget.KwaiActionBar setTitle(int stringResId) {
        if (this.titleView == null) {
            return this;
        }
        if (stringResId > 0) {
            this.titleView.setText(stringResId);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public final com.dalrario.kwik.widget.KwaiActionBar setTitle(CharSequence title) {
        if (this.titleView == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.INVISIBLE);
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Turns off the back behavior so the left button calls l; a null l makes the left button do
     * nothing.
     */
    public final com.dalrario.kwik.widget.KwaiActionBar setLeftListener(OnClickListener l) {
        this.leftButtonGoesBack = false;
        this.leftListener = l;
        return this;
    }

    /**
     * Walks the view tree from rootView and scrolls each ListView, RecyclerView, ScrollView or
     * ScrollingView it finds to the top. For a ViewPager, the loop replaces rootView with the
     * current page's fragment view and goes round again, so only the shown page is scrolled. Any
     * other ViewGroup has each child visited recursively.
     */
    final void scrollToTop(View rootView) {
        while (true) {
            if (rootView instanceof ListView) {
                ListView lv = (ListView) rootView;
                int visibleRowCount = lv.getChildCount();
                if (visibleRowCount != 0) {
                    // The integer ratio of the first visible position to the visible rows picks a
                    // jump over a smooth scroll. E.g. position 30 with 10 visible rows gives 3, so
                    // it jumps; position 20 gives 2, so it scrolls smoothly.
                    boolean toScrollImmediately = lv.getPositionForView(lv.getChildAt(0)) / visibleRowCount > 2;
                    if (toScrollImmediately) {
                        lv.requestFocusFromTouch();
                        lv.smoothScrollBy(0, 0);
                        lv.setSelection(0);
                    } else {
                        lv.smoothScrollToPosition(0);
                    }
                }
            } else if (rootView instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) rootView;
                if (rv != null) {
                    int visibleRowCount2 = rv.getChildCount();
                    if (visibleRowCount2 != 0) {
                        if (rv.getChildAdapterPosition(rv.getChildAt(0)) / visibleRowCount2 > 2) {
                            rv.scrollToPosition(0);
                        } else {
                            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                                if (lm.findFirstVisibleItemPosition() != 0) {
                                    rv.smoothScrollToPosition(0);
                                } else {
                                    View first = lm.findViewByPosition(0);
                                    // When item 0 is already visible but taller than the screen,
                                    // scrollToPositionWithOffset aligns its top with the top of
                                    // the list; otherwise a smooth scroll is used.
                                    if (first == null || first.getHeight() <= ScreenUtil.getScreenHeight()) {
                                        rv.smoothScrollToPosition(0);
                                    } else {
                                        lm.scrollToPositionWithOffset(0, 0);
                                    }
                                }
                            } else {
                                rv.smoothScrollToPosition(0);
                            }
                        }
                    }
                }
            } else if (rootView instanceof ScrollView) {
                ((ScrollView) rootView).fullScroll(View.FOCUS_UP);
            } else if (rootView instanceof ScrollingView) {
                rootView.scrollTo(0, 0);
            }
            // A view that is not a ViewGroup ends the walk on this branch.
            if (!(rootView instanceof ViewGroup)) {
                return;
            }
            // A group that is not a pager leaves the loop, and its children are visited below.
            if (!(rootView instanceof ViewPager)) {
                break;
            }
            // Follow only the page that is currently shown
            ViewPager vp = (ViewPager) rootView;
            PagerAdapter adapter = vp.getAdapter();
            int currentItem = vp.getCurrentItem();
            Fragment currentFragment;
            // The fragment returned for the current position must already have a view, otherwise
            // the walk stops here.
            if (adapter instanceof FragmentPagerAdapter) {
                currentFragment = ((FragmentPagerAdapter) adapter).getItem(currentItem);
                if (currentFragment == null || currentFragment.getView() == null) {
                    return;
                }
                rootView = currentFragment.getView();
            } else if (!(adapter instanceof TabPagerAdapter)) {
                break;
            } else {
                currentFragment = ((TabPagerAdapter) adapter).getFragment(currentItem);
                if (currentFragment == null || currentFragment.getView() == null) {
                    return;
                }
                rootView = currentFragment.getView();
            }
        }
        // Reached only with a ViewGroup that is not being followed as a pager page.
        ViewGroup vg = (ViewGroup) rootView;
        for (int i = 0; i < vg.getChildCount(); i++) {
            scrollToTop(vg.getChildAt(i));
        }
    }

    public View getLeftButton() {
        return this.leftButton;
    }

    public View getRightButton() {
        return this.rightButton;
    }

    public TextView getTitleTextView() {
        return this.titleView;
    }
}
