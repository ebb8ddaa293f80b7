/*
 * Makes the rate text open the rating dialog. onModelBound gives the text a transparent state
 * background and a click listener that calls RatingTrigger.showRatingDialog with the hosting
 * activity.
 */
package com.dalrario.kwik.settings.about.ui;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.rating.RatingTrigger;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.settings.R;

public class RatingPresenter extends Presenter {
    private TextView ratingText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.ratingText = (TextView) findView(R.id.tv_rate);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        this.ratingText.setBackground(DesignDrawables.colorStates(android.R.color.transparent, 0));
        this.ratingText.setOnClickListener(view -> onRatingClicked(view));
    }

    private void onRatingClicked(View view) {
        openRating();
    }

    void openRating() {
        // The cast needs the presenter's context to be a HostActivity, as AboutUsActivity is. Any
        // other context throws ClassCastException here.
        RatingTrigger.showRatingDialog((HostActivity) getAndroidContext());
    }
}
