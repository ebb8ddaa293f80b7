/*
 * Shows the download-started toast with an arrow icon through ToastUtil, using ToastFactory to
 * build it. Tapping the toast opens the download list screen in the current activity.
 */
package com.dalrario.kwik.feedoperator.download;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.toast.DesignToast;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.OnViewClickListener;

public final class DownloadToastHelper {

    public static void showDownloadStartToast(Context context) {
        // The context argument is not used, because ToastUtil supplies the context when it calls
        // ToastFactory.
        ToastUtil.normal(R.string.feed_download_start, new ToastFactory());
    }

    static void openDownloadList() {
        // The intent comes from the profile module, and when there is no current activity nothing
        // is opened.
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildMyDownLoadIntent();
        HostActivity activity = Activities.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public static class ToastFactory implements ToastUtil.ToastCreator {
        @Override
        public DesignToast makeToast(Context context, CharSequence info, int duration, int type) {
            // Every toast built by this factory gets the arrow icon and the tap handler that opens
            // the download list.
            DesignToast toast = DesignToast.makeToast(context, info, duration, type);
            toast.setIcon(R.drawable.ic_universal_arrow_right);
            toast.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    DownloadToastHelper.openDownloadList();
                }
            });
            return toast;
        }
    }
}
