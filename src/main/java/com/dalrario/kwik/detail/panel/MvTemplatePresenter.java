/*
 * Shows a template button on a detail page when the feed has an MV or a poster template, logs an
 * exposure when the button becomes visible, and opens the matching editor on a tap. onViewBound
 * finds the text view; onModelBound styles it and, once, creates a ViewExposureWatcher over the
 * page's RecyclerView, then either shows the button and starts tracking or hides it and stops
 * tracking. The watcher calls onExposed, which logs the template id, and onDestroy stops tracking.
 * When a feed has both kinds, the MV template wins in both openTemplate and trackExposure.
 */
package com.dalrario.kwik.detail.panel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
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

public class MvTemplatePresenter extends DetailPresenter implements ViewExposureWatcher.VisibilityCallback {

    /**
     * Converted from dp to pixels once, when the class loads; iconSize bounds the icon and
     * iconPadding is passed to the background drawable.
     */
    private static final int iconSize = DensityUtils.dpToPx(22.0F);
    private static final int iconPadding = DensityUtils.dpToPx(4.0F);

    private TextView templateView;

    /**
     * Created in the one-time setup block and reused across rebinds; onDestroy null-checks it
     * because it exists only after the first model bind.
     */
    private ViewExposureWatcher templateTracker;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        templateView = (TextView) findView(R.id.mv_template_view);
    }

    @Override
    protected void onModelBound(DetailFeed data, DetailPageComponents context) {
        super.onModelBound(data, context);
        if (!isModelBound()) {
            Drawable icon = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_template, R.color.color_ff8000, 0, false);
            // setCompoundDrawablesRelative draws a drawable at its bounds, so without this call
            // the icon would have zero size; the relative form puts the icon on the start side of
            // the text.
            icon.setBounds(0, 0, iconSize, iconSize);
            templateView.setCompoundDrawablesRelative(icon, null, null, null);

            Drawable drawable = DesignDrawables.colorStates(R.color.color_000000_alpha_38, iconPadding);
            templateView.setBackground(drawable);
            templateView.setOnClickListener(v -> onTemplateClick(v));
            templateTracker = new ViewExposureWatcher(templateView, context.pageRecyclerView);
            templateTracker.setCallback(this);
        }
        Feed feed = data.getFeed();
        // Visibility and tracking follow the feed on every bind, so a reused page stops exposure
        // tracking when its new feed has no template.
        if (FeedUtils.hasMvTemplate(feed) || FeedUtils.hasPosterTemplate(feed)) {
            templateView.setVisibility(View.VISIBLE);
            templateTracker.startTracking();
        } else {
            templateView.setVisibility(View.GONE);
            templateTracker.stopTracking();
        }
    }

    private void onTemplateClick(View view) {
        openTemplate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (templateTracker != null) {
            templateTracker.stopTracking();
        }
    }

    @Override
    public void onExposed() {
        trackExposure(getModel().getFeed());
    }

	/**
	 * The MV branch marks the publish source as "use_same" and the media type as "video", sets
	 * mShootSame only when the MV template id is non-empty, passes that id as extraData, starts
	 * the MV preview screen and logs the click. The poster branch does the same with the poster id
	 * as the caption. A feed with neither template does nothing.
	 */
	void openTemplate() {
		Feed feed = getModel().getFeed();
        if (FeedUtils.hasMvTemplate(feed)) {
            PassThroughParams params = new PassThroughParams();
            params.mPublishSource = "use_same";
            params.mMediaType = "video";
            params.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mMvTemplateId);
            MVPreviewIntentParams intentParam = new MVPreviewIntentParams();
            intentParam.passThroughParams = params;
            intentParam.extraData = feed.mPhoto.mMvTemplateId;
            Intent intent = ModuleLoader.getModule(MVPreviewModuleBridge.class)
                    .buildMVPreviewIntent(intentParam);
            getAndroidContext().startActivity(intent);
            FeedDownloadStats.reportMakeSimilarVideo(feed);
        } else if (FeedUtils.hasPosterTemplate(feed)) {
            PosterIntentParams params = new PosterIntentParams();
            params.passThroughParams.mPublishSource = "use_same";
            params.passThroughParams.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mPosterTemplateId);
            params.caption = feed.mPhoto.mPosterTemplateId;
            getAndroidContext().startActivity(ModuleLoader.getModule(PosterModuleBridge.class)
                    .buildPosterIntent(params));
            FeedDownloadStats.reportPosterTemplateClick(feed);
        }
	}

    private void trackExposure(Feed feed) {
        // Stays null when the feed has neither template kind at the moment the exposure fires, and
        // is then logged as a null TEMPLATE_ID.
        String templateId = null;
        if (FeedUtils.hasMvTemplate(feed)) {
            templateId = feed.mPhoto.mMvTemplateId;
        } else if (FeedUtils.hasPosterTemplate(feed)) {
            templateId = feed.mPhoto.mPosterTemplateId;
        }
        String extParams = LogParams.newBuilder()
                .put("USER_ID", FeedUtils.getAuthorId(feed))
                .put("PHOTO_ID", FeedUtils.getPhotoId(feed))
                .put("TEMPLATE_ID", templateId)
                .build()
                .toString();
        // Sent as a timing log with fixed type, category, area and action codes, the same ones
        // TemplateCardPresenter uses for its exposure.
        LogReporter.newTimingLogBuilder()
                .setType(3)
                .setCategory(7)
                .setArea(4)
                .setParams(extParams)
                .setAction(30868)
                .report();
    }
}
