/*
 * Hosts the poster editing screen in a single fragment, keeping the screen on and the window
 * immersive. Export tasks are paused while the activity exists and resumed when it is destroyed.
 */
package com.dalrario.kwik.poster;

import android.os.Bundle;

import android.view.WindowManager;
import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.export.ExportTaskScheduler;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.window.ImmersiveHelper;

public class PosterActivity extends SingleFragmentActivity {
    public PosterActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate, so it is in place before the fragment is
        // created.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // This is paired with the resume call in onDestroy; removing either one leaves export
        // tasks paused or running at the wrong time.
        ExportTaskScheduler.pause();
    }

    @Override
    protected Fragment createFragment() {
        return new PosterEditFragment();
    }

    @Override
    protected void onStart() {
        ImmersiveHelper.applyImmersive(this);
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ImmersiveHelper.applyImmersive(this);
            PosterActivity activity = this;
            // Immersive mode is applied again 50 ms after focus returns, in addition to the
            // immediate call.
            ThreadUtils3.postDelayed(() -> {
                activity.setupFragment();
            }, 50L);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private void setupFragment() {
        ImmersiveHelper.applyImmersive(this);
    }

    @Override
    protected void onDestroy() {
        ExportTaskScheduler.resume();
        super.onDestroy();
    }

    @Override
    public String getPageUrl() {
        return "ks://poster";
    }

    @Override
    public String getPageName() {
        return "POSTER_EDIT";
    }
}
