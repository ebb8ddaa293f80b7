/*
 * Paints the search home root view with a vertical gradient, from the color_ffffff resource at the
 * top to color_ecedef at the bottom, once views are bound.
 */
package com.dalrario.kwik.search.g.b.home;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;

public class SearchHomeRootPresenter extends Presenter<HomeModel, HomeCallerContext> {

    @Override
    protected void onViewBound() {
        super.onViewBound();
        Drawable shape = DesignDrawables.gradientFill(
                new int[]{
                        ResourceUtils.getColor(R.color.color_ffffff),
                        ResourceUtils.getColor(R.color.color_ecedef)
                },
                0,
                GradientDrawable.Orientation.TOP_BOTTOM
        );

        // The drawable is built anew on each view bind and replaces the view's earlier background.
        findView(R.id.search_home_root_view).setBackgroundDrawable(shape);
    }
}
