/*
 * Hosts the MV edit fragment in a full-screen window that keeps the screen on. Creation turns on
 * keep-screen-on, initializes the editor SDK and enters activity hooks; destruction exits the
 * hooks. The activity applies immersive mode on start and again each time the window regains
 * focus. It also reports fixed page identifiers for logging.
 */
package com.dalrario.kwik.mvedit;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.hooks.ActivityHooks;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.util.window.ImmersiveHelper;

public final class MVEditActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new MVEditFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so it is already set when the single fragment
        // gets attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The SDK is set up on each creation, after super.onCreate, because the fragment's editing
        // code depends on it.
        EditorSdkInitializer.initialize();
        // Paired with ActivityHooks.exit() in onDestroy.
        ActivityHooks.enter();
    }

    @Override
    protected void onStart() {
        ImmersiveHelper.applyImmersive(this);
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive mode is applied again whenever focus comes back, not only on start.
            ImmersiveHelper.applyImmersive(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.exit();
        super.onDestroy();
    }

    @Override
    public String getPageUrl() {
        // This is the same page URL that the fragment reports.
        return "ks://mv/edit";
    }

    @Override
    public String getPageName() {
        return "MV_EDIT";
    }

    @Override
    public int getPageId() {
        return 30112;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
