/*
 * Hosts RecordFragment full screen with the screen kept on, and pauses export tasks from creation
 * until destruction.
 */
package com.dalrario.kwik.record;

import android.os.Bundle;

import android.view.WindowManager;
import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.export.ExportTaskScheduler;
import com.dalrario.util.window.ImmersiveHelper;

public final class RecordActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep the screen on while the record page is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flag is added before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        // Paired with the resume in onDestroy, so exports stay paused for as long as this activity
        // exists.
        ExportTaskScheduler.pause();
    }

    @Override
    protected Fragment createFragment() {
        return new RecordFragment();
    }

    @Override
    protected void onStart() {
        ImmersiveHelper.applyImmersive(this);
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive mode is applied again each time focus returns, because leaving the window (for
        // a dialog or another app) can bring the system bars back.
        if (hasFocus) {
            ImmersiveHelper.applyImmersive(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        ExportTaskScheduler.resume();
        super.onDestroy();
    }

    @Override
    public String getPageUri() {
        return "ks://record";
    }

    @Override
    public String getPageName() {
        return "RECORD";
    }
}
