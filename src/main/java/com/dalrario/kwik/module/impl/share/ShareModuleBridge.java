/*
 * Declares the share feature's module interface. ShareLauncher obtains it through ModuleLoader and
 * routes every share entry point through createShare.
 */
package com.dalrario.kwik.module.impl.share;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.module.impl.Availability;

public interface ShareModuleBridge extends Availability {
  /**
   * ShareLauncher.createShare replaces a null result, or a missing module, with ShareAction.NO_OP.
   */
  ShareAction createShare(HostActivity activity,
                          Object shareObject,
                          int contentType);

  /**
   * Builds a list adapter for publish-time sharing that reports the chosen platform through the
   * given PlatformChangeListener.
   */
  BaseRecyclerAdapter createPublishShareAdapter(
      int shareType, PlatformChangeListener publishListener);
}
