/*
 * Shows a template entry on feed cards that carry an MV or poster template, sends an exposure log
 * for it, and opens the matching editor when tapped. Visibility is decided on every bind, while
 * the icon and click listener are set up only while isModelBound() is false. Both
 * reportTemplateLog and openTemplate check the MV template first, so a feed with both kinds of
 * template is treated as MV.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.ViewExposureWatcher.VisibilityCallback;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.DensityUtils;

import java.util.Locale;

public class FeedTemplatePresenter extends BaseViewHolder<Feed> implements VisibilityCallback {
    private static final int iconSize = DensityUtils.dpToPx(16.0F);
    private TextView templateView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        templateView = (TextView) findView(R.id.template);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);
        if (!isModelBound()) {
            Drawable d = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_template, R.color.color_ff6000, 0, false);
            d.setBounds(0, 0, iconSize, iconSize);
            templateView.setCompoundDrawablesRelative(d, null, null, null);
            // Set up once; the handler reads getModel() at tap time, so it acts on whichever feed
            // is bound when tapped.
            templateView.setOnClickListener(v -> onTemplateClick(v));
        }

        // Hidden only when neither the MV nor the poster template check passes.
        if (!FeedUtils.hasMvTemplate(model) && !FeedUtils.hasPosterTemplate(model)) {
            templateView.setVisibility(View.GONE);
        } else {
            templateView.setVisibility(View.VISIBLE);
        }

    }

    private void onTemplateClick(View v) {
        openTemplate();
    }

    @Override
    public void onExposed() {
        reportTemplateLog(getModel());
    }

    private void reportTemplateLog(Feed feed) {

        // Stays null when the feed has neither template, in which case TEMPLATE_ID is put as null.
        String templateId = null;
        if (FeedUtils.hasMvTemplate(feed)) {
            templateId = feed.mPhoto.mMvTemplateId;
        } else if (FeedUtils.hasPosterTemplate(feed)) {
            templateId = feed.mPhoto.mPosterTemplateId;
        }

        String params = LogParams.newBuilder()
                .put("USER_ID", FeedUtils.getAuthorId(feed))
                .put("PHOTO_ID", FeedUtils.getPhotoId(feed))
                .put("TEMPLATE_ID", templateId)
                .build().toString();

        int position = ((int) getExtra(1));
        String referUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", position);

        (LogReporter.newTimingLogBuilder()
                .setCategory(3)
                .setPage(285)
                .setPageUrl(referUrl)
                .setType(2)
                .setParams(params)
                .setAction(30868)).report();
    }

    void openTemplate() {
        Feed model = getModel();

        if (FeedUtils.hasMvTemplate(model)) {

            PassThroughParams passThroughParams = new PassThroughParams();
            passThroughParams.mPublishSource = "use_same";
            passThroughParams.mMediaType = "video";
            // mShootSame is true only when the MV template id is non-empty.
            passThroughParams.mShootSame = !TextUtils.isEmpty(model.mPhoto.mMvTemplateId);

            MVPreviewIntentParams params = new MVPreviewIntentParams();
            params.passThroughParams = passThroughParams;
            params.extraData = model.mPhoto.mMvTemplateId;

            Intent intent = ModuleLoader.getModule(MVPreviewModuleBridge.class).buildMVPreviewIntent(params);
            getAndroidContext().startActivity(intent);

            // Logged after the activity starts; extra 1 is cast to Integer here, so it must hold
            // an Integer.
            FeedLogger.logMvTemplateClick((Integer) getExtra(1), model);
        } else if (FeedUtils.hasPosterTemplate(model)) {
            PosterIntentParams params = new PosterIntentParams();
            // Unlike the MV branch, no PassThroughParams is created here; the one on the new
            // PosterIntentParams is filled in, and mMediaType is left unset.
            params.passThroughParams.mPublishSource = "use_same";
            params.passThroughParams.mShootSame = !TextUtils.isEmpty(model.mPhoto.mPosterTemplateId);
            // The poster template id is passed in the caption field.
            params.caption = model.mPhoto.mPosterTemplateId;

            getAndroidContext().startActivity(ModuleLoader.getModule(PosterModuleBridge.class).buildPosterIntent(params));

            FeedLogger.logPosterTemplateClick((Integer) getExtra(1), model);
        }
    }

}
