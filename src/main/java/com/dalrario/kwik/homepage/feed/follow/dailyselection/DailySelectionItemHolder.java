/*
 * Binds one daily-selection item to a cover image and a title, and turns taps on the cover into
 * navigation. onViewBound looks up both views first, so onModelBound can fill them for each item.
 * A cover tap posts a DailySelectionClickEvent, opens the detail screen through openDetail, then
 * logs the click. A finished image load logs an impression.
 */
package com.dalrario.kwik.homepage.feed.follow.dailyselection;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.logger.FeedLogger;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;

import org.greenrobot.eventbus.EventBus;

public class DailySelectionItemHolder extends BaseViewHolder<DailySelectionItem> {
    private KwaiImageView coverView;
    private TextView titleView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.coverView = (KwaiImageView) this.findView(R.id.daily_cover);
        this.titleView = (TextView) this.findView(R.id.daily_title);
    }

    @Override
    protected void onModelBound(final DailySelectionItem item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);
        this.titleView.setText(item.mName);
        // The impression is logged only when the image library reports that the final image is
        // set, so a cover whose load fails logs nothing.
        this.coverView.loadImage(Uri.parse(item.mCoverUrl), 0, 0, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                FeedLogger.showGuide(DailySelectionItemHolder.this.getCount(), String.valueOf(item.mId));
            }
        });
        // A new listener is set on every bind, so a recycled holder acts on the item bound most
        // recently.
        this.coverView.setOnClickListener(v -> {
            EventBus.getDefault().post(new DailySelectionClickEvent(item.mId));
            this.openDetail();
            FeedLogger.clickGuide(this.getCount(), String.valueOf(item.mId));
        });
    }

    private void openDetail() {
        // The detail screen gets its page list from a DailySelectionLoader seeded with the bound
        // model's mId, and that loader sends the value with each fetch.
        DailySelectionLoader feedPageList = new DailySelectionLoader(this.getModel().mId);
        DetailParams params = (new DetailParams.Builder(2147483641)).setSinglePage(false).setFromDraft(true).setAutoPlay(true).setPageList(feedPageList).setPageCount(0).build();
        this.getActivity().startActivity(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params));
    }
}
