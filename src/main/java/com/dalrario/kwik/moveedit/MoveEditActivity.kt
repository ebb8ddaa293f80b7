/*
 * Hosts MoveEditFragment as a single-fragment screen that keeps the display on and stays
 * immersive, reapplying immersive mode on start and whenever the window regains focus. Creating it
 * initializes the editor SDK and pauses the export scheduler; destroying it resumes the scheduler,
 * so exports wait while this screen exists.
 */
package com.dalrario.kwik.moveedit

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.dalrario.kwik.app.activity.SingleFragmentActivity
import com.dalrario.kwik.export.ExportTaskScheduler
import com.dalrario.kwik.util.EditorSdkInitializer
import com.dalrario.util.window.ImmersiveHelper

class MoveEditActivity : SingleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate so the window has the flag from the start.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        EditorSdkInitializer.initialize()
        ExportTaskScheduler.pause()
    }

    override fun createFragment(): Fragment {
        return MoveEditFragment()
    }

    override fun onStart() {
        ImmersiveHelper.applyImmersive(this)
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            ImmersiveHelper.applyImmersive(this)
        }

        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExportTaskScheduler.resume()
    }

    override fun getUrl(): String {
        return "ks://move/image"
    }

    override fun getPageName(): String {
        return "MOVE_EDIT"
    }

    companion object
}
