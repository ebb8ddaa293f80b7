/*
 * Binds one daily recommendation card. It shows the item's name and cover, and logs an impression
 * once the cover image has finished loading. On a tap it opens the detail screen and logs a click.
 * The detail screen gets a new DailyRecommendPageList keyed by the item's mId, so it fetches its
 * own pages.
 */
package com.dalrario.kwik.search.g.b.dailyrecommend;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.g.b.analytics.HomeLogger;

public class DailyRecommendViewHolder extends BaseViewHolder<DailySelectionItem> {

    private TextView titleView;
    private KwaiImageView coverView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        coverView = (KwaiImageView) findView(R.id.daily_cover);
        titleView = (TextView) findView(R.id.daily_title);
    }

    @Override
    protected void onModelBound(DailySelectionItem item, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(item, itemBindParams);

        titleView.setText(item.mName);

        // The impression is logged from onFinalImageSet, so a cover that never finishes loading
        // produces no show event. getCount() is passed as the element index, and the click uses
        // the same value.
        coverView.loadImage(
                Uri.parse(item.mCoverUrl),
                0, 0, new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);

                        HomeLogger.logShowDailySelection(getCount(), String.valueOf(item.mId));
                    }
                });

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openDetailPage reads getModel(), while the log call uses the item captured when
                // the model was bound.
                openDetailPage();
                HomeLogger.logClickDailySelection(getCount(), String.valueOf(item.mId));
            }
        });
    }

    private void openDetailPage() {
        // mId becomes the page list's pageOffset, so every request made from the detail screen
        // carries this item's id.
        DailyRecommendPageList presenter = new DailyRecommendPageList(getModel().mId);
        DetailParams detailParams = new DetailParams.Builder(2147483641)
                .setSinglePage(false)
                .setFromDraft(true)
                .setAutoPlay(true)
                .setPageList(presenter)
                .setPageCount(0)
                .build();

        getActivity().startActivity(
                ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams)
        );
    }
}
