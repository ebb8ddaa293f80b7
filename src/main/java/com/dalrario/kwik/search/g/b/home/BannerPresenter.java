/*
 * Shows the home banner carousel. On each model bind it hides the list and fetches banners. Only a
 * non-empty result sets up a horizontal list starting at a large position, a snap helper and a
 * page indicator. A runnable posted through ThreadUtils3 advances one item every 5 seconds.
 * Touches, snaps and destroy cancel or restart that timer, and each settled page is reported
 * through SearchLogReporter.
 */
package com.dalrario.kwik.search.g.b.home;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.model.BannerInfo;
import com.dalrario.kwik.model.response.BannerResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.recommend.banner.BannerAdapter;
import com.dalrario.kwik.search.recommend.banner.SnapListenerHelper;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.widget.indicator.CustomIndicatorLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BannerPresenter extends Presenter<HomeModel, HomeCallerContext> {

    private List<BannerInfo> banners = new ArrayList<>();
    private RecyclerView bannerRecyclerView;
    private CustomIndicatorLayout pageIndicator;
    private BannerAdapter bannerAdapter;
    private SnapListenerHelper snapHelper;

    /**
     * Scrolls to the item after the first visible one. It runs only when posted by
     * restartAutoScroll, and it is removed on touch and on destroy.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            bannerRecyclerView.smoothScrollToPosition(((LinearLayoutManager) bannerRecyclerView
                    .getLayoutManager()).findFirstVisibleItemPosition() + 1);
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bannerRecyclerView = (RecyclerView) findView(R.id.item_recycler_view);
        pageIndicator = (CustomIndicatorLayout) findView(R.id.item_indicator);
    }

    @Override
    protected void onModelBound(HomeModel homeModel, HomeCallerContext homeCallerContext) {
        super.onModelBound(homeModel, homeCallerContext);

        // Kept hidden until a non-empty banner list arrives, and hidden again on an empty result
        // or an error, so a failed request leaves no blank carousel.
        bannerRecyclerView.setVisibility(View.GONE);

        SearchApiProvider.getService().getAds(null)
                .observeOn(KwaiSchedulers.MAIN)
                .map(new ResponseMapFunction<BannerResponse>())
                .subscribe(new Consumer<BannerResponse>() {
                    @Override
                    public void accept(BannerResponse res) {

                        banners = res.mBanners;

                        if (!CollectionUtils.isEmpty(banners)) {
                            bannerRecyclerView.setVisibility(View.VISIBLE);
                            setupViews();
                        } else {
                            bannerRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        bannerRecyclerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending auto-scroll so the task cannot run against this presenter's views
        // after destroy.
        ThreadUtils3.removeCallbacks(autoScrollTask);
        if (snapHelper != null) {
            snapHelper.clearListeners();
        }
    }

    private void setupViews() {
        setupBannerList();
        setupSnapHelper();
        updateIndicator();
    }

    private void setupBannerList() {
        bannerRecyclerView.setLayoutManager(
                new LinearLayoutManager(getAndroidContext(), 0, false));
        bannerAdapter = new BannerAdapter();
        bannerRecyclerView.setAdapter(bannerAdapter);
        bannerAdapter.setTabs(banners);
        bannerRecyclerView.getLayoutManager().scrollToPosition(getStartPosition());
        bannerRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Pressing or dragging cancels the pending auto-scroll so it cannot move the list
                // under the finger. Lifting or a cancel restarts the 5 second wait. Returning
                // false leaves the touch to the RecyclerView's own scrolling.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    ThreadUtils3.removeCallbacks(autoScrollTask);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    restartAutoScroll();
                }
                return false;
            }
        });

        // The first banner is reported as viewed at index 0 when the list is set up, before any
        // snap has fired.
        if (getBannerCount() > 0) {
            BannerInfo bannerInfo = banners.get(0);
            SearchLogReporter.reportPageView(bannerInfo.mBannerId, bannerInfo.mActionUrl, 0);
            restartAutoScroll();
        }
    }

    private void updateIndicator() {
        // The indicator shows only for two or more banners.
        if (getBannerCount() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setItemCount(getBannerCount());
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    private void setupSnapHelper() {
        // The helper is attached only when the list has no fling listener yet, so a repeat bind
        // keeps the first helper instead of attaching another.
        if (bannerRecyclerView.getOnFlingListener() == null) {
            snapHelper = new SnapListenerHelper();
            snapHelper.attachToRecyclerView(bannerRecyclerView);
            snapHelper.addListener(new SnapListenerHelper.OnSnapListener() {
                @Override
                public void onSnapped(RecyclerView.LayoutManager layoutManager, int position) {
                    // position is a raw adapter position, and taking it modulo the banner count
                    // gives the real banner. For example, with 4 banners, position 1073741826
                    // gives page 2. Snapping also restarts the 5 second timer.
                    int page = position % getBannerCount();
                    pageIndicator.setPageIndex(page);
                    restartAutoScroll();

                    BannerInfo bannerInfo = banners.get(page);
                    SearchLogReporter.reportPageView(bannerInfo.mBannerId, bannerInfo.mActionUrl, page);
                }
            });
        }
    }

    // A large multiple of the banner count, so the list starts on the first banner and can loop both ways.
    private int getStartPosition() {
        // With 4 banners, 1073741823 % 4 is 3, so 4 - 3 + 1073741823 = 1073741824, a multiple of 4
        // that maps to banner 0. With 3 banners the remainder is 0 and the result is 1073741826.
        // This needs a non-empty list, which holds because setupViews runs only after the
        // non-empty check.
        return getBannerCount() - 1073741823 % getBannerCount() + 1073741823;
    }

    private int getBannerCount() {
        return banners.size();
    }

    private void restartAutoScroll() {
        ThreadUtils3.removeCallbacks(autoScrollTask);
        // The old callback is removed first so repeated calls never stack several pending scrolls.
        // Nothing is posted while the adapter is empty.
        if (bannerRecyclerView.getAdapter().getItemCount() > 0) {
            ThreadUtils3.postDelayed(autoScrollTask, 5000L);
        }
    }
}
