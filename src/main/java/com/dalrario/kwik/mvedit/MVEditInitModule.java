/*
 * Runs MV edit setup when an activity is created: it unpacks a bundled MV asset once and syncs
 * music effect resources. Both jobs are scheduled on the io scheduler, and the asset unpacking
 * happens only when AppConfig.isUVideo is set. Errors while unpacking are reported, not thrown.
 */
package com.dalrario.kwik.mvedit;

import android.app.Activity;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.musiceffect.MusicEffectResourceManager;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class MVEditInitModule extends InitModule {
    @Override
    public void onActivityCreated2(Activity activity) {
        super.onActivityCreated2(activity);
        prepareMvAssets();
        preloadEffects();
    }

    private static void prepareMvAssets() {
        if (!AppConfig.isUVideo) {
            return;
        }
        // The copy and unzip run on the io scheduler, off the caller's thread.
        KwaiSchedulers.io.scheduleDirect(() -> copyMvAssets());
    }

    private static void copyMvAssets() {
        try {
            File targetDir = new File(AppDirectories.getMvDir(), "72000001");
            // If the target directory exists, the asset counts as already unpacked, so later
            // activity creations skip the work.
            if (targetDir.exists()) {
                return;
            }
            InputStream asset = Activities.getContext().getAssets().open("mv_72000001.zip");
            File zipFile = new File(AppDirectories.getMvDir(), "temp_mv_72000001.zip");
            // The asset is copied to a temporary zip, unzipped into the target directory, and the
            // zip is then deleted.
            IoCloser.copy(asset, new FileOutputStream(zipFile));
            ZipUtils.unzip(zipFile, targetDir);
            FileUtils2.delete(zipFile);
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }
    }

    private static void preloadEffects() {
        // The resource sync is scheduled on each activity creation.
        KwaiSchedulers.io.scheduleDirect(() -> MusicEffectResourceManager.syncResources());
    }
}
