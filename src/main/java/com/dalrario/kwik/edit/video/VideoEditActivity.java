/*
 * Hosts the video edit screen as a single fragment. While the activity lives it keeps the screen
 * on, hides the system bars whenever it is visible and initializes the editor SDK. It pauses the
 * export task scheduler in onCreate and resumes it in onDestroy, so the two calls stay paired over
 * the activity's lifetime.
 */
package com.dalrario.kwik.edit.video;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.export.ExportTaskScheduler;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.util.window.ImmersiveHelper;

public final class VideoEditActivity extends SingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window already carries the flag when the fragment
        // content is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        EditorSdkInitializer.initialize();
        ExportTaskScheduler.pause();
    }

    @Override
    protected void onStart() {
        ImmersiveHelper.applyImmersive(this);
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive mode is applied again each time the window regains focus, not only in
            // onStart.
            ImmersiveHelper.applyImmersive(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and undoes the pause made in onCreate.
        ExportTaskScheduler.resume();
    }

    @Override
    protected Fragment createFragment() {
        return new VideoEditFragment();
    }

    @Override
    public String getPageUrl() {
        return "ks://preview";
    }

    @Override
    public String getPageName() {
        return "VIDEO_EDIT";
    }
}
