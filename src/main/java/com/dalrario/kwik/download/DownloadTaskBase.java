/*
 * Download callback whose only override shows an error toast when a task runs out of storage
 * space; all other callbacks keep the adapter's behavior.
 */
package com.dalrario.kwik.download;

import com.dalrario.download.DownloadCallbackAdapter;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.R;
import com.dalrario.kwik.util.ToastUtil;

public class DownloadTaskBase extends DownloadCallbackAdapter {
    @Override
    public void onNoSpace(DownloadTask task) {
        ToastUtil.error(R.string.no_space, new Object[0]);
    }
}
