/*
 * Shows a "use same template" button when the feed has an MV or a poster template, and watches its
 * exposure on the page recycler. Exposure logs a timing event with the author, photo and template
 * ids. A click opens the MV preview, or the poster editor if there is no MV template. MV is
 * checked first in both paths, so a feed with both templates always uses the MV one.
 */
package com.dalrario.kwik.detail.presenter2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.feed.follow.FeedUtils;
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

import java.util.Locale;

public class TemplatePresenter extends DetailPresenter implements ViewExposureWatcher.VisibilityCallback {
  private static final int templateIconSize = DensityUtils.dpToPx(22f);
  private static final int templateIconPadding = DensityUtils.dpToPx(4f);

  private TextView templateView;
  /**
   * Created on the first bind only; each bind starts or stops its tracking to match template
   * presence, and onDestroy stops it.
   */
  private ViewExposureWatcher exposureHelper;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    templateView = (TextView) findView(R.id.mv_template_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    // Styling, the click listener and the exposure watcher are created only while isModelBound()
    // is false.
    boolean first = !isModelBound();

    if (first) {
      Drawable drawable = DesignDrawables
          .selectableStateNoPress(R.drawable.ic_universal_template, R.color.color_fe7000, 0, false);
      drawable.setBounds(0, 0, templateIconSize, templateIconSize);
      templateView.setCompoundDrawablesRelative(drawable, null, null, null);

      drawable = DesignDrawables.colorStates(R.color.color_000000_alpha_38, templateIconPadding);
      templateView.setBackground(drawable);

      templateView.setOnClickListener(this::onTemplateClick);
      exposureHelper = new ViewExposureWatcher(templateView, context.pageRecyclerView);
      exposureHelper.setCallback(this);
    }

    Feed feed = model.getFeed();

    // Tracking follows visibility, so a feed without a template never triggers onExposed.
    if (FeedUtils.hasMvTemplate(feed) || FeedUtils.hasPosterTemplate(feed)) {
      templateView.setVisibility(View.VISIBLE);
      exposureHelper.startTracking();
    } else {
      templateView.setVisibility(View.GONE);
      exposureHelper.stopTracking();
    }
  }

  private void onTemplateClick(View view) {
    openTemplate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The watcher may be null if the presenter is destroyed before its first bind.
    if (exposureHelper != null) {
      exposureHelper.stopTracking();
    }
  }

  @Override
  public void onExposed() {
    logTemplateExposure(getModel().getFeed());
  }

  void openTemplate() {
    Feed feed = getModel().getFeed();

    if (FeedUtils.hasMvTemplate(feed)) {
      PassThroughParams passThroughParams = new PassThroughParams();
      passThroughParams.mPublishSource = "use_same";
      passThroughParams.mMediaType = "video";
      // mShootSame is true only when the MV template id is non-empty.
      passThroughParams.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mMvTemplateId);

      MVPreviewIntentParams params = new MVPreviewIntentParams();
      params.passThroughParams = passThroughParams;
      params.extraData = feed.mPhoto.mMvTemplateId;

      Intent intent = ModuleLoader.getModule(MVPreviewModuleBridge.class)
          .buildMVPreviewIntent(params);

      getAndroidContext().startActivity(intent);

      FeedDownloadStats.reportMakeSimilarVideo(feed);
    } else if (FeedUtils.hasPosterTemplate(feed)) {
      PosterIntentParams params = new PosterIntentParams();
      params.passThroughParams.mPublishSource = "use_same";
      // The poster path writes into the params' own passThroughParams instead of building a new
      // one.
      params.passThroughParams.mShootSame = !TextUtils.isEmpty(feed.mPhoto.mPosterTemplateId);
      params.caption = feed.mPhoto.mPosterTemplateId;

      final Intent intent = ModuleLoader.getModule(PosterModuleBridge.class)
          .buildPosterIntent(params);
      getAndroidContext().startActivity(intent);

      FeedDownloadStats.reportPosterTemplateClick(feed);
    }
  }

  private void logTemplateExposure(Feed feed) {
    // Stays null when the feed has neither template; String.format then writes the text "null"
    // into TEMPLATE_ID.
    String templateId = null;

    if (FeedUtils.hasMvTemplate(feed)) {
      templateId = feed.mPhoto.mMvTemplateId;
    } else if (FeedUtils.hasPosterTemplate(feed)) {
      templateId = feed.mPhoto.mPosterTemplateId;
    }

    // For author 12, photo 34 and template 56 this yields
    // "USER_ID=12&PHOTO_ID=34&TEMPLATE_ID=56&SOURCE=poster". Locale.ENGLISH keeps the output the
    // same on any device locale.
    String params = String.format(
        Locale.ENGLISH,
        "USER_ID=%s&PHOTO_ID=%s&TEMPLATE_ID=%s&SOURCE=poster",
        FeedUtils.getAuthorId(feed),
        FeedUtils.getPhotoId(feed),
        templateId);

    LogReporter.newTimingLogBuilder()
        .setType(3)
        .setCategory(7)
        .setArea(4)
        .setParams(params)
        .setAction(30868)
        .report();
  }
}
