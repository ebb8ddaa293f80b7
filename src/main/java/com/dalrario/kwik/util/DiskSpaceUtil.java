package com.dalrario.kwik.util;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.util.DialogUtils;

/**
 * Tells the user that the storage is almost full.
 */
public final class DiskSpaceUtil {
  private DiskSpaceUtil() {
  }

  /**
   * Shows the low space dialog on the activity; it only dismisses, freeing space is left to the
   * user. A finishing activity gets no dialog.
   */
  public static void showLowSpaceWarning(HostActivity activity) {
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setMessage(R.string.disk_free_space_limit)
        .setPositiveButton(R.string.ok, null)
        .build();
    DialogUtils.showFragment(activity, dialog);
  }
}
