/*
 * Hosts the DownloadFragment. On creation it clears the cached new-download flag and posts a
 * RefreshEvent on the default EventBus for any subscribers there.
 */
package com.dalrario.kwik.profile.download2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.profile.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class MyDownLoadActivity extends SingleFragmentActivity {
  @Override
  protected Fragment createFragment() {
    return new DownloadFragment();
  }

  @Override
  public String getPageName() {
    return "DOWNLOAD_MANAGEMENT";
  }

  @Override
  public String getPageUri() {
    return "ks://my/download";
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // Opening this page clears the flag before the refresh event goes out.
    CachedLoginInfo.setHasNewDownload(false);
    EventBus.getDefault().post(new RefreshEvent());
  }
}
