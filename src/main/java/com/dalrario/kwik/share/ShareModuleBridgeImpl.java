/*
 * Gives other modules their sharing objects. createShare gets a task from ShareTaskFactory for the
 * payload and scene and wraps it in a ShareModule. createPublishShareAdapter builds the platform
 * picker list. isAvailable always returns true.
 */
package com.dalrario.kwik.share;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.module.impl.share.PlatformChangeListener;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;
import com.dalrario.kwik.share.adapter.PublishShareAdapter;
import com.dalrario.kwik.share.presenter.ShareTaskFactory;
import com.dalrario.kwik.share.api2.ShareEvents;

public class ShareModuleBridgeImpl implements ShareModuleBridge {
  @Override
  public ShareAction createShare(HostActivity host, Object payload, int scene) {
    // The factory chooses the concrete sharer; the returned ShareAction only forwards calls to it.
    final ShareEvents delegate = ShareTaskFactory.createShareTask(host, payload, scene);
    return new ShareModule(delegate);
  }

  @Override
  public BaseRecyclerAdapter createPublishShareAdapter(int selectedPlatformId, PlatformChangeListener listener) {
    return new PublishShareAdapter(selectedPlatformId, listener);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
