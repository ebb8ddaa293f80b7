/*
 * Creates the progress dialog used while sharing. Its 0 to 1000 range matches
 * FeedShareFileGenerator's progress scale. Back cancels it, but an outside touch does not, and the
 * close button is hidden.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.share.R;

/**
 * Description: Progress Dialog used in share process
 */

public final class SharingDialogFactory {
    public static ProgressDialogFragment createSharingDialog() {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setShowsDialog(true);
        progressDialog.setProgressValues(0, 1000);
        progressDialog.setMessageResId(R.string.sharing);
        progressDialog.setCloseVisible(false);
        return progressDialog;
    }
}
