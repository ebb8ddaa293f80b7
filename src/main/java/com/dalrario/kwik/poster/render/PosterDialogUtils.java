/*
 * Builds and shows a confirm/cancel alert titled with the poster-modified string, each button in
 * its own colour; only confirm gets the caller's listener, while cancel gets none.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.poster.R;
import com.dalrario.util.DialogUtils;

public final class PosterDialogUtils {
    public static void showModifiedDialog(HostActivity activity,
            DesignAlertDialog.OnButtonClickListener onButtonClickListener) {
        DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder().setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_e52556)
                .setTitle(R.string.poster_modified)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, onButtonClickListener);

        DialogUtils.showFragment(activity, builder.build());
    }
}
