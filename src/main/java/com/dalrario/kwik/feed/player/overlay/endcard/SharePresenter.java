/*
 * Fills a row of four share targets on the end card and launches a share when one is tapped.
 * onViewBound looks up each icon and label and sets them from PlatformMapper by platform id. It
 * also gives each icon its own ShareClickListener carrying that id. A click logs the share with
 * playback stats, restarts the video and opens the share for the current feed on that platform,
 * but only while the host activity is still alive.
 */
package com.dalrario.kwik.feed.player.overlay.endcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public class SharePresenter extends FeedPlayerPresenter {

  private ImageView whatsappIcon;
  private ImageView facebookIcon;
  private ImageView instagramIcon;
  private ImageView shareitIcon;

  private TextView whatsappLabel;
  private TextView facebookLabel;
  private TextView instagramLabel;
  private TextView shareitLabel;


  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The view ids are numbered 1 to 4; which platform each number shows is decided only by the
    // platform ids passed below.
    whatsappIcon = findView(R.id.share_image_1);
    facebookIcon = findView(R.id.share_image_2);
    instagramIcon = findView(R.id.share_image_3);
    shareitIcon = findView(R.id.share_image_4);

    whatsappLabel = findView(R.id.share_name_1);
    facebookLabel = findView(R.id.share_name_2);
    instagramLabel = findView(R.id.share_name_3);
    shareitLabel = findView(R.id.share_name_4);

    whatsappIcon.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_whatsapp));
    facebookIcon.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_facebook));
    instagramIcon.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_instagram));
    shareitIcon.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_shareit));
    whatsappLabel.setText(PlatformMapper.getPlatformName(R.id.platform_id_whatsapp));
    facebookLabel.setText(PlatformMapper.getPlatformName(R.id.platform_id_facebook));
    instagramLabel.setText(PlatformMapper.getPlatformName(R.id.platform_id_instagram));
    shareitLabel.setText(PlatformMapper.getPlatformName(R.id.platform_id_shareit));
    whatsappIcon.setOnClickListener(new ShareClickListener(R.id.platform_id_whatsapp));
    facebookIcon.setOnClickListener(new ShareClickListener(R.id.platform_id_facebook));
    instagramIcon.setOnClickListener(new ShareClickListener(R.id.platform_id_instagram));
    shareitIcon.setOnClickListener(new ShareClickListener(R.id.platform_id_shareit));
  }

  /**
   * As a non-static inner class, each listener reads the presenter's current context and model at
   * click time rather than at creation.
   */
  public class ShareClickListener implements View.OnClickListener {

    int platformId;

    ShareClickListener(int platformId){
      this.platformId = platformId;
    }

    @Override
    public void onClick(View v) {
      HostActivity hostActivity = getContext2().activity;
      // A null, finishing or destroyed activity makes the click do nothing: no log, no restart and
      // no share.
      if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
        // Logging runs before the restart, so the playback stats are read from the controller
        // before restart is called.
        logShareClick();
        getContext2().videoController.restart();
        ShareLauncher.createShare(
            getContext2().activity,
            getModel().feed,
            8)
            .startWithOption(
                platformId,
                11,
                null);
      }
    }

    private void logShareClick() {
      JsonObject content = new JsonObject();
      VideoCacheUtils.fillPlaybackStats(content, getModel().feed, getContext2().videoController);
      // The platform's display name goes into the payload upper-cased, so a name such as Facebook
      // becomes FACEBOOK.
      content.addProperty("platform", PlatformMapper.getPlatformName(platformId).toUpperCase());
      content.addProperty("source", "AFTER_PLAY");
      // The same serialized JSON string is sent to both loggers below, so the two records carry
      // identical content.
      String contentString = content.toString();

      LogReporter
          .newClickLogBuilder()
          .setAction("CLICK_SHARE")
          .setContent(contentString)
          .report();

      KanasEvent fe =
          KanasEvent.builder().setAction("CLICK_SHARE").setParams(contentString).build();
      Kanas.get().addEvent(fe);
    }
  }
}
