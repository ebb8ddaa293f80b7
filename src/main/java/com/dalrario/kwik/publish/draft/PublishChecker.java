package com.dalrario.kwik.publish.draft;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;

public final class PublishChecker {

  public static boolean isDraftPath(HostActivity activity) {
    String referer = activity.getReferer();
    return !TextUtils.isEmpty(referer) && referer.startsWith("ks://draft");
  }
}
