/*
 * Configures the generic "More" share entry and hands each share to the base class's text, file or
 * chooser flows. Availability is fixed in the metadata rather than found by an install check.
 * shareFileContent picks a flow by file type: a GIF goes through shareFile, anything else opens
 * the chooser.
 */
package com.dalrario.kwik.share.platform2;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.util.io.MediaTypeUtil;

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

  public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareGenericAlt(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareAsFile(ShareParams params, ShareResultListener listener) {
    shareFile(params, listener);
  }

  public void shareAsLink(ShareParams params, ShareResultListener listener) {
    // Links go through the base class's chooser flow rather than a fixed target app.
    shareWithChooser(params, listener);
  }

  public void shareAsImage(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  public void shareAsVideo(ShareParams params, ShareResultListener listener) {
    shareText(params, listener);
  }

  @Override
  public void shareFileContent(ShareParams params, ShareResultListener listener) {
    // Only the path is inspected to decide between sending the file directly and opening the
    // chooser.
    if (MediaTypeUtil.isGif(params.file.getPath())) {
      shareFile(params, listener);
    } else {
      shareWithChooser(params, listener);
    }
  }

  @Override
  public String getPackageName() {
    return "";
  }
}
