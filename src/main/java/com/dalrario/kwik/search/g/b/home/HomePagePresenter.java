/*
 * Registers the daily recommendation, banner and root background presenters as children of the
 * home page, each at index 0.
 */
package com.dalrario.kwik.search.g.b.home;

import com.dalrario.kwik.mvps.Presenter;

public class HomePagePresenter extends Presenter<HomeModel, HomeCallerContext> {
    public HomePagePresenter() {
        addChild(0, new DailyRecommendPresenter());
        addChild(0, new BannerPresenter());
        addChild(0, new SearchHomeRootPresenter());
    }
}
