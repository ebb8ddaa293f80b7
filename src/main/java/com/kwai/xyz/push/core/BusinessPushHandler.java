package com.kwai.xyz.push.core;

import android.content.Intent;
import android.graphics.Bitmap;

import com.kwai.xyz.push.core.constants.XPushInterceptResult;
import com.kwai.xyz.push.core.model.bean.XPushMessage;

/**
 * The app's part in showing a push: the intent its uri opens, its images, whether the app takes
 * the push itself, and the notification channel of each message type.
 */
public interface BusinessPushHandler {

  Intent createIntent(String uri);

  Bitmap loadBitmap(String coverUrl);

  XPushInterceptResult intercept(XPushMessage message);

  String getChannelName(int channelId);
}
