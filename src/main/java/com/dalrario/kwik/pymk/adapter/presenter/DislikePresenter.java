/*
 * Handles the close button on a user row. A tap logs a click, posts a RecommendEvent carrying the
 * user so that RecommendAdapter removes the row at once, and asks the API to delete the
 * recommendation for this type, user id and source.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.event.RecommendEvent;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public class DislikePresenter extends BaseViewHolder<QUser> {
    private ImageView closeButton;
    private final PymkLogger listener;
    private final String source;
    private final int type;

    public DislikePresenter(int type, String source, PymkLogger listener) {
        this.type = type;
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.closeButton = (ImageView) findView(R.id.item_close);
        // The icon is set once when the view is bound; later binds only replace the click
        // listener.
        this.closeButton.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_common_close, R.color.color_000000_alpha_32, 0, false));
    }

    @Override
    protected void onModelBound(final QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        this.closeButton.setOnClickListener(v -> dislike(model, v));
    }

    private void dislike(QUser model, View v) {
        this.listener.logUserClick(model);
        // The event is posted before the request is made, so the row disappears without waiting
        // for the server.
        EventBus.getDefault().post(new RecommendEvent(model));
        // Results and errors are both discarded, so the row stays removed locally whatever the
        // server answers.
        ServiceRegistry.getApiService().deleteRecommendUser(this.type, model.getUserId(), this.source).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
