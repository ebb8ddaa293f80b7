/*
 * Shows a template button on feed items that carry an MV or poster template, logs an exposure
 * record when a ViewExposureWatcher reports the view visible, and opens the matching editor on
 * tap. The icon and click listener are set only on a bind where isModelBound() is false;
 * visibility is recomputed on every bind. Both the exposure log and the tap check the MV template
 * first, so a feed with both templates uses the MV one. Extra slot 1 supplies the position for the
 * page URL and the click logs.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.ViewExposureWatcher;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.Locale;

public class FeedTemplatePresenter extends BaseViewHolder<Feed> implements ViewExposureWatcher.VisibilityCallback {
    /**
     * The icon edge is 22dp, converted to pixels once when the class is initialized.
     */
    private static final int iconSize = DensityUtils.dpToPx(22.0F);
    private TextView templateView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        templateView = (TextView) findView(R.id.template);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        if (!isModelBound()) {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_universal_template,
                    R.color.color_ff6000);
            drawable.setBounds(0, 0, iconSize, iconSize);
            templateView.setCompoundDrawablesRelative(drawable, null, null, null);
            templateView.setOnClickListener(this::onTemplateClick);
            TouchFeedbackUtils.setAlphaFeedback(templateView);
        }

        // Using GONE when neither template exists also keeps this view from being tapped through
        // to openTemplate for such feeds.
        if (FeedUtils.hasMvTemplate(model) || FeedUtils.hasPosterTemplate(model)) {
            templateView.setVisibility(View.VISIBLE);
        } else {
            templateView.setVisibility(View.GONE);
        }
    }

    private void onTemplateClick(View v) {
        openTemplate();
    }

    @Override
    public void onExposed() {
        // Each exposure callback sends one timing log built by trackTemplateClick; no click is
        // involved at this point.
        trackTemplateClick(getModel());
    }

    private void trackTemplateClick(Feed feed) {
        // Stays null when the feed has neither template and is then passed to the params as null.
        String templateId = null;
        if (FeedUtils.hasMvTemplate(feed)) {
            templateId = feed.mPhoto.mMvTemplateId;
        } else if (FeedUtils.hasPosterTemplate(feed)) {
            templateId = feed.mPhoto.mPosterTemplateId;
        }
        String extraJson = LogParams.newBuilder()
                .put("USER_ID", FeedUtils.getAuthorId(feed))
                .put("PHOTO_ID", FeedUtils.getPhotoId(feed))
                .put("TEMPLATE_ID", templateId)
                .build()
                .toString();

        int position = (Integer) getExtra(1);
        String url = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", position);
        (LogReporter.newTimingLogBuilder()
                .setCategory(3)
                .setPage(285)
                .setPageUrl(url)
                .setType(2)
                .setParams(extraJson)
                .setAction(30868))
                .send();
    }

    void openTemplate() {
        Feed feed = getModel();
        Intent intent;
        // Checked before the poster template, so MV takes precedence when both exist; with
        // neither, nothing starts and nothing is logged.
        if (FeedUtils.hasMvTemplate(feed)) {
            PassThroughParams passThroughParams = new PassThroughParams();
            passThroughParams.mPublishSource = "use_same";
            passThroughParams.mMediaType = "video";
            // mShootSame is false for a null or empty template id and true otherwise.
            passThroughParams.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mMvTemplateId);
            MVPreviewIntentParams params = new MVPreviewIntentParams();
            params.passThroughParams = passThroughParams;
            params.extraData = feed.mPhoto.mMvTemplateId;
            intent = ModuleLoader.getModule(MVPreviewModuleBridge.class).buildMVPreviewIntent(params);
            // Started from the holder's Android context; the click is logged only after
            // startActivity returns.
            getAndroidContext().startActivity(intent);
            FeedLogger.logMvTemplateClick((Integer) getExtra(1), feed);
        } else if (FeedUtils.hasPosterTemplate(feed)) {
            PosterIntentParams posterParams = new PosterIntentParams();
            // Unlike the MV path, no PassThroughParams is created here, so PosterIntentParams must
            // already hold one. mMediaType is left unset, and the template id goes into caption.
            posterParams.passThroughParams.mPublishSource = "use_same";
            posterParams.passThroughParams.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mPosterTemplateId);
            posterParams.caption = feed.mPhoto.mPosterTemplateId;
            intent = ModuleLoader.getModule(PosterModuleBridge.class).buildPosterIntent(posterParams);
            getAndroidContext().startActivity(intent);
            FeedLogger.logPosterTemplateClick((Integer) getExtra(1), feed);
        }
    }
}
