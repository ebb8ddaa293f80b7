/*
 * Binds one ViewItem to a recommended-platform row, using ids and resources from the
 * com.dalrario.kwik R class. onViewBound caches the four child views once, and onModelBound fills
 * them from the model and routes row clicks back to the model.
 */
package com.dalrario.kwik.follow.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.util.ResourceUtils;

public class RecommendPlatformPresenter extends BaseViewHolder<ViewItem> {

    private TextView platformName;
    private TextView platformDesc;
    private ImageView platformIcon;
    private ImageView platformArrow;

    /**
     * Must run before onModelBound, which uses these fields without null checks.
     */
    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.platformName = (TextView) getView().findViewById(R.id.platform_name);
        this.platformIcon = (ImageView) getView().findViewById(R.id.platform_icon);
        this.platformDesc = (TextView) getView().findViewById(R.id.platform_desc);
        this.platformArrow = (ImageView) getView().findViewById(R.id.platform_arrow);
    }

    /**
     * The name view's text comes from iconRes and the icon drawable from titleRes. The background
     * is a color-state drawable over white. The listener is replaced on each bind so a recycled
     * row always acts on the model it currently shows.
     */
    @Override
    protected void onModelBound(ViewItem model, ItemBindParams search) {
        super.onModelBound(model, search);
        this.platformName.setText(getModel().iconRes);
        this.platformIcon.setImageDrawable(ResourceUtils.getDrawable(model.titleRes));
        this.platformArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right,
                R.color.color_000000_alpha_54));
        this.platformDesc.setText(getModel().title);
        getView().setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));

        getView().setOnClickListener(this::onItemClick);
    }

    /**
     * The model decides what a click does; bindView gets the tapped row view.
     */
    private void onItemClick(View view) {
        getModel().bindView(view);
    }
}
