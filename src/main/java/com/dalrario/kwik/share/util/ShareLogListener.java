/*
 * Translates share callbacks into timing and step records on one ShareLogBuilder. onStart and
 * onLinkResult bracket URL shortening (step 1), onShareStart and onCallbackResult bracket the
 * download (step 5 for video, 2 otherwise), onComplete and onErrorResult bracket watermarking
 * (step 3), and onCancel reports a cancel. Each end call closes the matching start call on the
 * same builder.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.share.log.ShareLogBuilder;
import com.dalrario.kwik.util.feedurl.FeedUrl;

public class ShareLogListener implements ShareCallback {
    private final ShareLogBuilder logger;
    /**
     * Share item id compared against ShareItem values to pick the step number and video format.
     */
    private final int shareItemId;

    public ShareLogListener(ShareLogBuilder logger, int shareItemId) {
        this.logger = logger;
        this.shareItemId = shareItemId;
    }

    @Override
    public void onStart() {
        logger.setStep(1);
        logger.startShortenUrl();
    }

    @Override
    public void onLinkResult(boolean succeeded, Throwable error, String link) {
        if (!succeeded) {
            // The link is still recorded on failure: ShortLinkFetcher passes the original,
            // unshortened link here when shortening fails.
            logger.setChangeFailReason(ErrorMessages.describeError(error));
        }
        logger.endShortenUrl().setUrl(link);
    }

    @Override
    public void onShareStart() {
        // Video shares are logged as step 5, every other item as step 2.
        if (shareItemId == ShareItem.VIDEO.mValueId) {
            logger.setStep(5);
        } else {
            logger.setStep(2);
        }
        logger.setExtraTag("false");
        // GIF items additionally mark the video format as "gif".
        if (shareItemId == ShareItem.GIF.mValueId) {
            logger.setVideoFormat("gif");
        }
        if (shareItemId == ShareItem.VIDEO.mValueId) {
            logger.setStep(5);
        } else {
            logger.setStep(2);
        }
        logger.startDownload();
    }

    @Override
    public void onCallbackResult(boolean succeeded, Throwable error, FeedUrl feedUrl) {
        // Success ends the download timing; failure reports the throwable's message instead, so
        // error must be non-null when succeeded is false.
        if (succeeded) {
            logger.endDownload();
        } else {
            logger.reportFailure(error.getMessage());
        }
    }

    @Override
    public void onComplete() {
        logger.setStep(3);
        logger.startWatermark();
    }

    @Override
    public void onErrorResult(boolean succeeded, Throwable error) {
        // Same pattern as the download result, but closing the watermark stage opened in
        // onComplete.
        if (succeeded) {
            logger.endWatermark();
        } else {
            logger.reportFailure(error.getMessage());
        }
    }

    @Override
    public void onCancel() {
        logger.reportCancel();
    }

    /**
     * Text results are not logged.
     */
    @Override
    public void onTextResult(boolean succeeded, String title) {
    }
}
