/*
 * Binds a non-user row from a ViewItem. The name, icon, description and action text come from the
 * model, and a tap on the row calls the item's bindView. The close button posts a RecommendEvent,
 * which makes RecommendAdapter remove the row and update the close counters. From view binding
 * until onDestroy it also listens on the default EventBus, and any EventMarker changes the action
 * text to the see_more string.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.EventMarker;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.event.RecommendEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformPresenter extends BaseViewHolder<ViewItem> {
    private ImageView closeButton;
    private TextView goButton;
    private ImageView platformIcon;
    private TextView platformDesc;
    private TextView platformName;
    private View rootView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The guard stops a second registration if onViewBound runs again, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.platformIcon = (ImageView) findView(R.id.platform_icon);
        this.platformName = (TextView) findView(R.id.platform_name);
        this.platformDesc = (TextView) findView(R.id.platform_desc);
        this.goButton = (TextView) findView(R.id.platform_go);
        this.rootView = findView(R.id.item_root);
        this.closeButton = (ImageView) findView(R.id.item_close);
        this.closeButton.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_common_close, R.color.color_000000_alpha_32, 0, false));
        // The row is white with corners of the radius_4 dimension, and the go button is blue with
        // 4 dp corners.
        this.rootView.setBackground(DesignDrawables.colorStates(android.R.color.white, Activities.getContext().getResources().getDimensionPixelOffset(R.dimen.radius_4)));
        this.goButton.setBackground(DesignDrawables.colorStates(R.color.color_177fe2, DensityUtils.dpToPx(4.0f)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMarker marker) {
        // Every EventMarker, whatever it carries, replaces the text; the next bind restores the
        // subtitle.
        this.goButton.setText(ResourceUtils.getFormattedString(R.string.see_more, new Object[0]));
    }

    @Override
    protected void onModelBound(final ViewItem model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // titleRes fills the name view, while title fills the description.
        this.platformName.setText(getModel().titleRes);
        this.platformIcon.setImageDrawable(ResourceUtils.getDrawable(model.iconRes));
        this.platformDesc.setText(getModel().title);
        this.goButton.setText(getModel().subtitle);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformPresenter.this.getModel().bindView(v);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the same model instance, so RecommendAdapter's indexOf finds
                // this row.
                EventBus.getDefault().post(new RecommendEvent(model));
            }
        });
    }
}
