/*
 * Shows a template card, made of text, icon and a container layer, when the bound feed has an MV
 * or a poster template, logs an exposure when the text becomes visible, and opens the matching
 * editor when the layer is tapped. onViewBound finds the three views; onModelBound styles them
 * and, once, creates a ViewExposureWatcher over the page's RecyclerView, then shows all three
 * views and starts tracking or hides them and stops tracking. The watcher's onExposed callback
 * logs the template id, and onDestroy stops tracking. When a feed has both kinds, the MV template
 * wins in both openTemplate and trackExposure.
 */
package com.dalrario.kwik.detail.panel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class TemplateCardPresenter extends DetailPresenter implements ViewExposureWatcher.VisibilityCallback {
    private TextView templateText;
    private ImageView templateIcon;
    private View templateLayer;

    /**
     * Built in the one-time setup block and reused on every later bind; it is null until then,
     * which is why onDestroy checks it.
     */
    private ViewExposureWatcher templateTracker;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        templateText = (TextView) findView(R.id.mv_template_view);
        templateIcon = (ImageView) findView(R.id.iv_detail_template);
        templateLayer = findView(R.id.ly_detail_template);
    }

    @Override
    protected void onModelBound(DetailFeed data, DetailPageComponents context) {
        super.onModelBound(data, context);
        // Icon, background, click listener and watcher are set up only when isModelBound() returns
        // false, so a rebind does not create a second watcher or listener.
        if (!isModelBound()) {
            Drawable icon = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_template, R.color.color_ffffff, 0, false);
            templateIcon.setImageDrawable(icon);
            Drawable drawable = DesignDrawables.colorStates(R.color.color_ffffff_alpha_12, 56);
            templateText.setBackground(drawable);
            // Taps are taken on the whole layer, while exposure is measured on the text view
            // alone.
            templateLayer.setOnClickListener(v -> onTemplateClick(v));
            templateTracker = new ViewExposureWatcher(templateText, context.pageRecyclerView);
            templateTracker.setCallback(this);
        }
        Feed feed = data.getFeed();
        // All three views switch together so the card never shows half-filled; a reused page with
        // a template-less feed also stops its exposure tracking here.
        if (FeedUtils.hasMvTemplate(feed) || FeedUtils.hasPosterTemplate(feed)) {
            templateText.setVisibility(View.VISIBLE);
            templateIcon.setVisibility(View.VISIBLE);
            templateLayer.setVisibility(View.VISIBLE);
            templateTracker.startTracking();
        } else {
            templateText.setVisibility(View.GONE);
            templateIcon.setVisibility(View.GONE);
            templateLayer.setVisibility(View.GONE);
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
     * The MV branch builds pass-through params with publish source "use_same" and media type
     * "video", sets mShootSame only when the MV template id is non-empty, passes that id as
     * extraData, starts the MV preview screen and logs. The poster branch sets the same source,
     * derives mShootSame from the poster id and passes that id as the caption. A feed with neither
     * template opens nothing and logs nothing.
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
        // Stays null if the feed has neither template kind when the exposure fires, so TEMPLATE_ID
        // is then logged as null.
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
        // Reported as a timing log with fixed type, category, area and action codes, the same
        // codes MvTemplatePresenter uses, so both card styles log the same exposure event.
        LogReporter.newTimingLogBuilder()
                .setType(3)
                .setCategory(7)
                .setArea(4)
                .setParams(extParams)
                .setAction(30868)
                .report();
    }
}
