/*
 * Collects the details of one share attempt through chained setters and timing marks, then reports
 * it as a ClientEvent.ShareEvent to LogManager and as a Kanas task event whose details are the
 * JSON from ShareLogJson. Each timing pair (URL shortening, download, watermark) is read from
 * SystemClock.elapsedRealtime, and report turns each pair into a cost in milliseconds. Each setter
 * returns this cast to T, so a subclass keeps its own type through the chain. One builder can
 * report several times, for example start and then success, and all its reports share one session
 * id.
 */
package com.dalrario.kwik.share.log;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.url.UrlParamsBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.kanas.interfaces.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShareLogBuilder<T extends ShareLogBuilder> {
  private long downloadEndTime;
  private long downloadStartTime;
  private HashMap<String, String> extraParams;
  private String extraTag;
  private String platform;
  private int source;
  private String url;
  private int contentType;
  private String authorId;
  private String photoId;
  private String expTag;
  private int step;
  private String videoFormat;
  private long shortenStartTime;
  private long shortenEndTime;
  private String changeFailReason;
  private long watermarkStartTime;
  private long watermarkEndTime;
  private String shareToUser;
  /**
   * One random id per builder, reused by every report it sends to Kanas.
   */
  private String sessionId = UUID.randomUUID().toString();

  public ShareLogBuilder() {
  }

  public T setStep(int step) {
    this.step = step;
    return (T) this;
  }

  public T setSource(int source) {
    this.source = source;
    return (T) this;
  }

  public T setPlatform(String platform) {
    this.platform = platform;
    return (T) this;
  }

  public T setUrl(String url) {
    this.url = url;
    return (T) this;
  }

  public T setContentType(int contentType) {
    this.contentType = contentType;
    return (T) this;
  }

  public T setAuthorId(String authorId) {
    this.authorId = authorId;
    return (T) this;
  }

  public T setPhotoId(String photoId) {
    this.photoId = photoId;
    return (T) this;
  }

  public T setExpTag(String expTag) {
    this.expTag = expTag;
    return (T) this;
  }

  public T setExtraParams(HashMap<String, String> extraParams) {
    this.extraParams = extraParams;
    return (T) this;
  }

  public T setVideoFormat(String videoFormat) {
    this.videoFormat = videoFormat;
    return (T) this;
  }

  public T setExtraTag(String extraTag) {
    this.extraTag = extraTag;
    return (T) this;
  }

  public T startShortenUrl() {
    // Starting URL shortening also sets the step, as startWatermark does; startDownload leaves the
    // step unchanged.
    step = ShareEvent.Step.SHORTEN_URL.ordinal();
    shortenStartTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T endShortenUrl() {
    shortenEndTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T setChangeFailReason(String changeFailReason) {
    this.changeFailReason = changeFailReason;
    return (T) this;
  }

  public T startDownload() {
    downloadStartTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T endDownload() {
    downloadEndTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T startWatermark() {
    step = ShareEvent.Step.ADD_WATERMARK.ordinal();
    watermarkStartTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T endWatermark() {
    watermarkEndTime = SystemClock.elapsedRealtime();
    return (T) this;
  }

  public T setShareToUser(String userId) {
    this.shareToUser = userId;
    return (T) this;
  }

  /**
   * Puts only the non-empty fixed fields, then every extra param; an extra key equal to a fixed
   * key is put after the fixed one.
   */
  private String buildParams() {
    UrlParamsBuilder builder = new UrlParamsBuilder();
    if (!TextUtils.isEmpty(videoFormat)) {
      builder.put("video_format", videoFormat);
    }
    if (!TextUtils.isEmpty(changeFailReason)) {
      builder.put("change_fail_reason", changeFailReason);
    }
    if (!TextUtils.isEmpty(shareToUser)) {
      builder.put("share_to_user", shareToUser);
    }
    if (extraParams != null) {
      for (Map.Entry<String, String> entry : extraParams.entrySet()) {
        builder.put(entry.getKey(), entry.getValue());
      }
    }
    return builder.build();
  }

  public void reportStart() {
    report(ShareEvent.Status.START.ordinal(), "");
  }

  public void reportSuccess() {
    report(ShareEvent.Status.SUCCESS.ordinal(), "");
  }

  public void reportCancel() {
    report(ShareEvent.Status.CANCEL.ordinal(), "");
  }

  public void reportFailure(String failureReason) {
    report(ShareEvent.Status.FAILURE.ordinal(), failureReason);
  }

  /**
   * Copies the fields into the event, passing strings through StringUtils3.toStringOrEmpty and
   * mirroring expTag into expTag0, then derives the three costs.
   */
  private void report(int status, String failureReason) {
    ClientEvent.ShareEvent shareEvent = new ClientEvent.ShareEvent();
    shareEvent.source = source;
    shareEvent.status = status;
    shareEvent.step = step;
    shareEvent.contentType = contentType;
    // The platform name is mapped to the numeric platform type, which ShareLogJson later uses as
    // an index into ThirdPartyPlatform.
    shareEvent.platform = PlatformMapper.getPlatformType(platform);
    shareEvent.url = StringUtils3.toStringOrEmpty(url);
    shareEvent.failureReason = StringUtils3.toStringOrEmpty(failureReason);
    shareEvent.urlParams = StringUtils3.toStringOrEmpty(buildParams());
    shareEvent.authorId = StringUtils3.toStringOrEmpty(authorId);
    shareEvent.photoId = StringUtils3.toStringOrEmpty(photoId);
    shareEvent.expTag = StringUtils3.toStringOrEmpty(expTag);
    shareEvent.expTag0 = shareEvent.expTag;
    // A timer that was started but not ended is closed now, so an unfinished step still records
    // its elapsed time; that end time stays fixed for any later report.
    if (shortenStartTime > 0 && shortenEndTime == 0) {
      shortenEndTime = SystemClock.elapsedRealtime();
    }
    // Example: a start at 5000 ms and an end at 5320 ms give a cost of 320. With neither mark set,
    // the difference is 0 and no cost is set. With only the end marked, start is 0 and the cost
    // equals the raw clock value.
    long value = shortenEndTime - shortenStartTime;
    if (value > 0) {
      shareEvent.shortenUrlCost = value;
    }
    if (downloadStartTime > 0 && downloadEndTime == 0) {
      downloadEndTime = SystemClock.elapsedRealtime();
    }
    long value2 = downloadEndTime - downloadStartTime;
    if (value2 > 0) {
      shareEvent.downloadCost = value2;
    }
    if (watermarkStartTime > 0 && watermarkEndTime == 0) {
      watermarkEndTime = SystemClock.elapsedRealtime();
    }
    long value3 = watermarkEndTime - watermarkStartTime;
    if (value3 > 0) {
      shareEvent.watermarkCost = value3;
    }
    LogManager.getInstance().logShareEvent(shareEvent);
    com.kwai.kanas.Kanas.get().addTaskEvent(
            Task.builder().sessionId(this.sessionId).status(toEventType(shareEvent.status)).action("SHARE_EVENT").details(ShareLogJson.toJson(shareEvent)).build());
  }

  /**
   * Maps a Status ordinal to the Kanas task status: START to 1, SUCCESS to 7, CANCEL to 9, FAILURE
   * to 8, and anything else, including UNKNOWN2, to 0.
   */
  private int toEventType(int eventType) {
    switch (eventType) {
      case 1:
        return 1;
      case 2:
        return 7;
      case 3:
        return 9;
      case 4:
        return 8;
      default:
        return 0;
    }
  }
}
