/*
 * Shows a retry panel for a failed poster load and shows or hides its own view in response to
 * poster events on the default EventBus. The icon and colors are set in code. Views are looked up
 * and the presenter registered in onViewBound, it is unregistered in onDestroy, and every handler
 * runs on the main thread. The retry button posts a PosterDeleteEvent for the context poster,
 * which this presenter also receives and answers by hiding itself. A PosterSelectEvent for that
 * same poster shows the panel again.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterProgressEvent;
import com.dalrario.kwik.poster.event.PosterSelectEvent;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadFailPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

    /**
     * Corner radius of the retry button's filled rounded background, converted from 4 dp to pixels
     * once when the class loads.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(4);

    ImageView iconView;
    TextView titleView;
    TextView descriptionView;
    View retryButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        iconView = (ImageView) findView(R.id.icon);
        titleView = (TextView) findView(R.id.title);
        descriptionView = (TextView) findView(R.id.description);
        retryButton = findView(R.id.retry_btn);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
        super.onModelBound(model, context);

        // The icon tint, text colors and button background are applied only when isModelBound()
        // returns false after the super call; the click listener below is set on every bind.
        if (!isModelBound()) {
            iconView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_wifi_disconnected,
                    R.color.color_ffffff));
            titleView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_72));
            descriptionView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_38));
            retryButton.setBackground(DesignDrawables.roundRectFillResource(R.color.color_177fe2, cornerRadius));
        }

        retryButton.setOnClickListener(this::onRetryClick);
    }

    void onRetryClick(View view) {
        EventBus.getDefault().post(new PosterDeleteEvent(getContext2().poster));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        // Hides on every delete event, whatever poster it carries, including the one posted by
        // onRetryClick.
        getView().setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterProgressEvent event) {
        // Progress and select events for any other poster are ignored; Objects.equals also handles
        // a null poster on either side.
        if (!Objects.equals(event.poster, getContext2().poster)) {
            return;
        }
        getView().setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterEditEvent event) {
        getView().setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterSelectEvent event) {
        if (!Objects.equals(event.poster, getContext2().poster)) {
            return;
        }
        getView().setVisibility(View.VISIBLE);
    }

}
