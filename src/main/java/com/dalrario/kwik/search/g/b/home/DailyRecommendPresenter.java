/*
 * Fills the home page's daily recommendation section. onViewBound creates one adapter and one
 * decoration that are reused across binds. Each model bind sets the title and today's date,
 * attaches a page snap helper and the decoration, hides the header, then fetches the
 * recommendations. A non-empty result shows the header, sizes the list to one or two card rows and
 * hands the items to the adapter. The indicator gets one dot per six items.
 */
package com.dalrario.kwik.search.g.b.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.DailyRecommendResponse;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.g.b.dailyrecommend.DailyRecommendAdapter;
import com.dalrario.kwik.search.g.b.dailyrecommend.DailyRecommendDecoration;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.indicator.CustomIndicatorLayout;
import com.dalrario.widget.pagergrid.PagerGridLayoutManager;
import com.dalrario.widget.pagergrid.PagerGridSnapHelper;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyRecommendPresenter extends Presenter<HomeModel, HomeCallerContext> {

    private RecyclerView recyclerView;
    private CustomIndicatorLayout indicatorLayout;
    private View headerLayout;
    private TextView titleView;
    private TextView dateView;

    private DailyRecommendAdapter adapter;
    private DailyRecommendDecoration decoration;
    private PagerGridLayoutManager layoutManager;

    /**
     * GRID_GAP sets the column width in computeCardHeight, and GRID_PADDING is added to each
     * card's height.
     */
    public static final int GRID_GAP = DensityUtils.dpToPx(14.0F);
    public static final int GRID_PADDING = DensityUtils.dpToPx(14.0F);

    @Override
    protected void onViewBound() {
        super.onViewBound();

        recyclerView = (RecyclerView) findView(R.id.daily_recommend_recycler_view);
        indicatorLayout = (CustomIndicatorLayout) findView(R.id.tabs_indicator);
        headerLayout = findView(R.id.header_layout);
        titleView = (TextView) findView(R.id.daily_recommend_title);
        dateView = (TextView) findView(R.id.daily_recommend_date);

        adapter = new DailyRecommendAdapter();
        decoration = new DailyRecommendDecoration();
    }

    @Override
    protected void onModelBound(HomeModel model, HomeCallerContext callerContext) {
        super.onModelBound(model, callerContext);

        titleView.setText(R.string.daily_title);
        // The date text is month and day, two digits each, formatted with the default locale.
        dateView.setText(ResourceUtils.getFormattedString(R.string.daily_featured_for_you, formatToday()));

        // The snap helper is attached only while the list has no fling listener, so binding again
        // does not add a second one.
        if (recyclerView.getOnFlingListener() == null) {
            PagerGridSnapHelper pagerSnapHelper = new PagerGridSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
        }

        recyclerView.setAdapter(adapter);
        // Removing the decoration before adding it keeps repeat binds from drawing it twice.
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Clipping is off while the list scrolls and back on when it settles. The
                // decoration reads getClipToPadding on each draw, so while scrolling its bars are
                // bounded by the list's left edge rather than its left padding.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DailyRecommendPresenter.this.recyclerView.setClipToPadding(true);
                    DailyRecommendPresenter.this.recyclerView.setClipChildren(true);
                } else {
                    DailyRecommendPresenter.this.recyclerView.setClipToPadding(false);
                    DailyRecommendPresenter.this.recyclerView.setClipChildren(false);
                }
            }
        });

        // The header stays hidden until cards arrive, and it is hidden again on an empty result or
        // an API error.
        headerLayout.setVisibility(View.GONE);

        SearchApiProvider.getService().getPhotoCategories()
                .map(new ResponseMapFunction<DailyRecommendResponse>())
                .observeOn(KwaiSchedulers.MAIN)
                .compose(new RxLoadingTransformer<DailyRecommendResponse>())
                .subscribe(new Consumer<DailyRecommendResponse>() {
                    @Override
                    public void accept(DailyRecommendResponse response) {
                        showCards(response.mDailyRecommends);
                        updateIndicator(response.mDailyRecommends);
                    }
                }, new ApiErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        headerLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void showCards(List<DailySelectionItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            headerLayout.setVisibility(View.GONE);
            return;
        }

        headerLayout.setVisibility(View.VISIBLE);

        int lineNumber = 1;
        // Up to 3 items use one row; 4 or more use two rows.
        if (items.size() > 3) {
            lineNumber = 2;
        }

        // The list height is set to one card height per row, and requestLayout below applies the
        // changed LayoutParams.
        recyclerView.getLayoutParams().height = computeCardHeight() * lineNumber;

        layoutManager = new PagerGridLayoutManager(lineNumber, 3, 1);
        recyclerView.setLayoutManager(layoutManager);
        // Only page selection is handled: it moves the indicator to the selected page.
        layoutManager.setPageListener(
                new PagerGridLayoutManager.PageListener() {
                    @Override
                    public void onPageCountChanged(int totalPageCount) {
                    }

                    @Override
                    public void onPageSelected(int pageIndex) {
                        indicatorLayout.setPageIndex(pageIndex);
                    }
                });
        recyclerView.requestLayout();

        adapter.setTabs(items);
        adapter.notifyDataSetChanged();
    }

    private int computeCardHeight() {
        // If the screen is 720 px wide and 14 dp is 28 px, then (720 - 112) / 3 = 202 by integer
        // division. Next, 202 / 1.7777778 = 113.6, truncated to 113. Adding GRID_PADDING 28 gives
        // 141 px per row.
        return (int) ((float) ((ScreenUtils.getScreenWidth() - GRID_GAP * 4) / 3) / 1.7777778F) + GRID_PADDING;
    }

    private void updateIndicator(List<DailySelectionItem> items) {
        if (items.size() <= 6) {
            // The indicator appears only for more than six items, with ceil(size / 6) dots. For
            // example, 7 items give 2 dots and 13 give 3.
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.setSelectedDrawable(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_24, 1));
            indicatorLayout.setUnselectedDrawable(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_8, 1));
            indicatorLayout.setItemCount((int) Math.ceil(items.size() / 6f));
        }
    }

    private String formatToday() {
        return new SimpleDateFormat("MM/dd").format(new Date());
    }
}
