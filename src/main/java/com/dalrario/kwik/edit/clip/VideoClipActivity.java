/*
 * Hosts the video clipping screen as a single-fragment activity: it keeps the screen on and
 * initializes the editor SDK before the base class's onCreate, then supplies a VideoClipFragment
 * and fixed page identifiers.
 */
package com.dalrario.kwik.edit.clip;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.util.EditorSdkInitializer;

public class VideoClipActivity extends SingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Called before super.onCreate, so the SDK is ready before any base-class creation work
        // runs.
        EditorSdkInitializer.initialize();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return new VideoClipFragment();
    }

    @Override
    public String getPageUri() {
        return "ks://videoclip";
    }

    @Override
    public String getPageName() {
        return "VIDEO_CLIP";
    }

    @Override
    public int getPageId() {
        return 114;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
