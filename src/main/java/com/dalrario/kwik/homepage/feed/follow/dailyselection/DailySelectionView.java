/*
 * Shows a dismissible card with a dated title, a three-column grid of daily-selection items and a
 * see-all link to search. The constructors build the layout once through initViews, and setData
 * then fills the grid and restores the card to full size. dismiss shrinks the card over half a
 * second, hides it and notifies the DismissListener. The see-all link starts the same dismissal
 * before it opens search.
 */
package com.dalrario.kwik.homepage.feed.follow.dailyselection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.logger.FeedLogger;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailySelectionView extends FrameLayout {
    /**
     * Pixel sizes computed once, at class load, from 2, 7 and 10 dp. The small size spaces the
     * grid items and the medium size sizes the see-all arrow.
     */
    public static final int SPACING_SMALL;
    public static final int SPACING_MEDIUM;
    public static final int SPACING_LARGE;
    private ImageView iconView;
    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private DailySelectionAdapter adapter;
    private DailySelectionView.DismissListener dismissListener;
    /**
     * Set when a dismissal starts and cleared by setData, so repeated dismiss calls start only one
     * animation.
     */
    private boolean dismissed;

    static {
        SPACING_SMALL = DensityUtils.dpToPx(2.0F);
        SPACING_MEDIUM = DensityUtils.dpToPx(7.0F);
        SPACING_LARGE = DensityUtils.dpToPx(10.0F);
    }

    public DailySelectionView(Context context) {
        this(context, null);
    }

    public DailySelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailySelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        View view = ViewUtils.inflateView(this.getContext(), R.layout.daily_selection_layout);
        view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.pop_home_featured));
        this.addView(view);
        this.iconView = (ImageView) view.findViewById(R.id.daily_selection_icon);
        this.titleView = (TextView) view.findViewById(R.id.daily_selection_title);
        this.moreView = (TextView) view.findViewById(R.id.daily_selection_more);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.daily_selection_recycler);
        // With three columns, a list of seven items fills three rows and leaves a single item on
        // the last row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        this.adapter = new DailySelectionAdapter();
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(0, SPACING_SMALL, 0));
        this.recyclerView.setAdapter(this.adapter);
        this.iconView.setImageResource(R.drawable.ic_search_featured);
        // The date is read once, at construction, so a view kept past midnight still shows the
        // earlier date.
        this.titleView.setText(ResourceUtils.getString(R.string.daily_featured_for_you, this.getDate()));
        this.moreView.setText(R.string.daily_see_all);
        Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_common_subtitle_more, R.color.color_000000_alpha_50);
        // setCompoundDrawables draws using the bounds already on the drawable, so the bounds are
        // set here to a square of SPACING_MEDIUM pixels.
        drawable.setBounds(0, 0, SPACING_MEDIUM, SPACING_MEDIUM);
        this.moreView.setCompoundDrawables(null, null, drawable, null);
        // The dismissal starts first, so the card is already animating away when the search screen
        // opens.
        this.moreView.setOnClickListener((v) -> {
            this.dismiss();
            FeedLogger.clickSeeAll();
            this.getContext().startActivity(ModuleLoader.getModule(SearchModuleBridge.class).buildSearchIntent(new SearchIntentParams()));
        });
    }

    /**
     * Undoes a finished dismissal by restoring visibility, scale and the dismissed flag before the
     * new items go to the adapter.
     */
    public void setData(List<DailySelectionItem> data) {
        this.setVisibility(View.VISIBLE);
        this.setScaleX(1.0F);
        this.setScaleY(1.0F);
        this.dismissed = false;
        if (this.adapter != null) {
            this.adapter.setTabs(data);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setOnDismissListener(DailySelectionView.DismissListener listener) {
        this.dismissListener = listener;
    }

    private void hideAndNotify() {
        // Runs only at the end of the dismiss animation, so the listener is notified after the
        // card has shrunk away.
        this.setVisibility(GONE);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }

    }

    public void dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            // With the pivot at the top-right corner, the card shrinks toward that corner rather
            // than toward its centre.
            this.setPivotX((float) this.getWidth());
            this.setPivotY(0.0F);
            this.animate().scaleX(0.0F).scaleY(0.0F).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DailySelectionView.this.hideAndNotify();
                }
            }).start();
        }
    }

    private String getDate() {
        // Formats in the default time zone, so March 5 gives 03/05.
        return (new SimpleDateFormat("MM/dd")).format(new Date());
    }

    public interface DismissListener {
        void onDismiss(DailySelectionView view);
    }
}
