/*
 * Binds one Platform to its row. onViewBound looks up the name, description, icon and arrow views
 * once. onModelBound then fills them from the model, sets a white rounded background and routes
 * row clicks to the model's own onClick. onModelBound uses the fields set in onViewBound, so the
 * view must be bound before the model.
 */
package com.dalrario.kwik.pymk.recommend.platform;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Platform;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class PlatformViewHolder extends Presenter<Platform, Object> {

    private TextView nameView;
    private TextView descView;
    private ImageView iconView;
    private ImageView arrowView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        nameView = getView().findViewById(R.id.platform_name);
        iconView = getView().findViewById(R.id.platform_icon);
        descView = getView().findViewById(R.id.platform_desc);
        arrowView = getView().findViewById(R.id.platform_arrow);

    }

    @Override
    protected void onModelBound(Platform model, Object store) {
        super.onModelBound(model, store);

        nameView.setText(getModel().name);
        // The icon is looked up by the resource name held in the model, not by a resource id.
        iconView.setImageDrawable(ResourceUtils.getDrawableByName(model.iconName));
        arrowView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_54));
        descView.setText(getModel().description);
        getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));
        // The listener is set on every bind, so a reused row forwards clicks to the model it
        // currently shows.
        getView().setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        getModel().onClick(v);
    }
}
