package com.dalrario.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.SparseArray;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.DensityUtils;

/**
 * Draws a divider under each item, or to the right of it when orientation is not 1. When the
 * adapter implements HeaderFooterAdapter, its header and footer rows are skipped. An optional
 * header divider goes above the first content item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    private final int orientation;

    private final SparseArray<DrawableProvider> dividerProviders = new SparseArray<>();

    private Drawable divider;

    private final Rect bounds = new Rect();

    private Drawable headerDivider;

    private Drawable footerDivider;

    private boolean showHeader = true;

    private boolean showFooter = true;

    public DividerItemDecoration(Context context) {
        // Orientation 1 selects vertical drawing. Any other value draws each divider to the right
        // of its item.
        this(context, 1);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        // The default divider is a filled rectangle whose intrinsic height is half a dp.
        this.divider = createDefaultDivider();
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int childPos = parent.getChildAdapterPosition(parent.getChildAt(i));
            // Header and footer rows of a HeaderFooterAdapter never get a divider.
            if (!isFooter(parent, childPos) && !isHeader(parent, childPos)) {
                Drawable divider;
                // The header divider is positioned from the view at child index 0, not from child
                // i.
                if (this.showHeader && isFirst(parent, childPos))
                    drawHeader(canvas, parent, parent.getChildAt(0));
                // The last content item gets a divider only when showFooter is true.
                if (this.showFooter || !isLast(parent, childPos)) {
                    // Once any provider is registered, the last item also takes its divider from
                    // the provider or the shared divider, never from the footer divider.
                    if (this.dividerProviders.size() > 0) {
                        divider = getItemDivider(parent, childPos);
                    } else if (isLast(parent, childPos)) {
                        divider = getFooterDivider();
                    } else {
                        divider = this.divider;
                    }
                    if (divider != null) {
                        View child = parent.getChildAt(i);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        // Adding translationY keeps the divider attached to its item while the
                        // item is animated.
                        int top = child.getBottom() + params.bottomMargin + Math
                                .round(ViewCompat.getTranslationY(child));
                        int bottom = top + divider.getIntrinsicHeight();
                        // The drawable's padding insets the divider horizontally. bounds is a
                        // shared scratch rect, so it must be refilled before each read.
                        divider.getPadding(this.bounds);
                        divider.setBounds(this.bounds.left + left, top, right - this.bounds.right, bottom);
                        divider.draw(canvas);
                    }
                }
            }
        }
    }

    private void drawHeader(Canvas canvas, View parent, View child) {
        Drawable divider = getHeaderDivider();
        if (divider == null)
            return;
        divider.getPadding(this.bounds);
        int left = parent.getPaddingLeft() + this.bounds.left;
        int right = parent.getWidth() - parent.getPaddingRight() - this.bounds.right;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The bottom edge sits above the child's top margin, and the divider extends upward by its
        // intrinsic height.
        int bottom = child.getTop() - params.topMargin + Math.round(ViewCompat.getTranslationY(child));
        int top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        parent.getAdapter();
        for (int i = 0; i < childCount; i++) {
            int childPos = parent.getChildAdapterPosition(parent.getChildAt(i));
            Drawable divider = (this.dividerProviders.size() > 0) ? getItemDivider(parent, childPos) : this.divider;
            if (divider != null) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
                int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPos = parent.getChildAdapterPosition(view);
        if (isFooter(parent, childPos) || isHeader(parent, childPos))
            return;
        Drawable divider = getItemDivider(parent, childPos);
        if (this.orientation == 1) {
            if (this.showHeader && childPos == 0) {
                Drawable headerDivider = getHeaderDivider();
                int top = (headerDivider != null) ? headerDivider.getIntrinsicHeight() : 0;
                int bottom = (divider != null) ? divider.getIntrinsicHeight() : 0;
                outRect.set(0, top, 0, bottom);
            } else if (divider != null) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else if (divider != null) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
        // When showFooter is false, the last content item reserves no space below.
        if (!this.showFooter && isLast(parent, childPos))
            outRect.bottom = 0;
    }

    private boolean isHeader(RecyclerView parent, int childPos) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter)
            return ((HeaderFooterAdapter) adapter).isHeader(childPos);
        return false;
    }

    private boolean isFooter(RecyclerView parent, int childPos) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter)
            return ((HeaderFooterAdapter) adapter).isFooter(childPos);
        return false;
    }

    /**
     * The last content position excludes trailing footers. With 10 items and 2 footers, position 7
     * is last.
     */
    private boolean isLast(RecyclerView parent, int childPos) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter)
            return (childPos == adapter.getItemCount() - 1 - ((HeaderFooterAdapter) adapter).getFooterCount());
        return (childPos == adapter.getItemCount() - 1);
    }

    /**
     * The first content position equals the header count. With 1 header, position 1 is first.
     */
    private boolean isFirst(RecyclerView parent, int childPos) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter)
            return (childPos - ((HeaderFooterAdapter) adapter).getHeaderCount() == 0);
        return (childPos == 0);
    }

    /**
     * Looks up a provider by view type and falls back to the shared divider when none is
     * registered for that type. A null result means nothing is drawn or reserved.
     */
    private Drawable getItemDivider(RecyclerView parent, int childPos) {
        if (this.dividerProviders.size() > 0) {
            int itemType = parent.getAdapter().getItemViewType(childPos);
            if (this.dividerProviders.get(itemType) != null)
                return this.dividerProviders.get(itemType).getDrawable(parent, childPos);
        }
        return this.divider;
    }

    private Drawable getHeaderDivider() {
        return (this.headerDivider == null) ? this.divider : this.headerDivider;
    }

    private Drawable getFooterDivider() {
        return (this.footerDivider == null) ? this.divider : this.footerDivider;
    }

    private Drawable createDefaultDivider() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(Color.parseColor("#ffe2e2e2"));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.setIntrinsicHeight(DensityUtils.dpToPx(0.5F));
        return shapeDrawable;
    }

    /**
     * Supplies a divider per item for one view type. Returning null leaves that item without a
     * divider.
     */
    public static interface DrawableProvider {
        Drawable getDrawable(RecyclerView parent, int position);
    }
}
