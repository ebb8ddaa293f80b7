/*
 * Sets up the find-friends title bar. The constructor adds LocationTitleBarPresenter on the
 * title_bar view and LocationPermissionPresenter with 0 as its first argument. On each model bind
 * it paints the recycler view with a top-to-bottom gradient between the color_ffffff and
 * color_ecedef resources, offsets the title bar for the status bar and turns on dark status-bar
 * mode.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class TitleBarDecorPresenter extends Presenter<City, FindFriendsContext> {

    private View titleBar;


    public TitleBarDecorPresenter() {
        addChild(R.id.title_bar, new LocationTitleBarPresenter());
        addChild(0, new LocationPermissionPresenter());
    }


    @Override
    protected void onModelBound(City city, final FindFriendsContext context) {
        super.onModelBound(city, context);
        // Looked up on each bind and used by setupViews, so it must be set before that call.
        titleBar = findView(R.id.title_bar);
        findView(R.id.recycler_view).setBackgroundDrawable(DesignDrawables.gradientFill(new int[]{ResourceUtils.getColor(R.color.color_ffffff), ResourceUtils.getColor(R.color.color_ecedef)},
                0, GradientDrawable.Orientation.TOP_BOTTOM));
        setupViews();
    }

    private void setupViews() {
        StatusBarUtils.applyStatusBarOffset(getContext2().activity, new View[]{titleBar});
        StatusBarUtils.setStatusBarDarkMode(getContext2().activity, true);
    }
}
