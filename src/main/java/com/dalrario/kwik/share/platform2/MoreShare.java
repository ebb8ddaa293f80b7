package com.dalrario.kwik.share.platform2;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.util.io.MediaTypeUtil;

/**
 * The generic system share entry, always offered and without a result callback.
 */
public class MoreShare extends PlatformShare {
  public MoreShare(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  protected void configure(PlatformInfo.PlatformInfoEditor editor) {
    editor
        .setSupportShareCallback(false)
        .setPlatformId(R.id.platform_id_more)
        .setDisplayName("More")
        .setAvailable(true)
        .setPackageName("more")
        .setPlatformName("more")
        .setCc("more");
  }

  @Override
  public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
    shareAsGeneric(params, listener);
  }

  @Override
  public void shareGenericAlt(ShareParams params, ShareResultListener listener) {
    shareAsGeneric(params, listener);
  }

  @Override
  public void shareAsFile(ShareParams params, ShareResultListener listener) {
    shareAsFileItem(params, listener);
  }

  @Override
  public void shareAsLink(ShareParams params, ShareResultListener listener) {
    shareAsLinkItem(params, listener);
  }

  @Override
  public void shareAsImage(ShareParams params, ShareResultListener listener) {
    shareAsGeneric(params, listener);
  }

  @Override
  public void shareAsVideo(ShareParams params, ShareResultListener listener) {
    shareAsGeneric(params, listener);
  }

  @Override
  public void shareFileContent(ShareParams params, ShareResultListener listener) {
    if (MediaTypeUtil.isGif(params.file.getPath())) {
      shareAsFileItem(params, listener);
    } else {
      shareAsLinkItem(params, listener);
    }
  }

  @Override
  public String getPackageName() {
    return "";
  }
}
