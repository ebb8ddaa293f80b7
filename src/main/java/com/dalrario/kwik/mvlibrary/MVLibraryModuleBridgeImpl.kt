/*
 * Builds the Intent that opens MVLibraryActivity with the given parameters, under the key that
 * MVLibraryFragment reads. It also adds four animation resources: the page slides in from the
 * bottom over a scaled-down page on open, and the reverse happens on finish. It always reports
 * itself available.
 */
package com.dalrario.kwik.mvlibrary

import android.content.Intent
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge

class MVLibraryModuleBridgeImpl : MVLibraryModuleBridge {

    override fun buildMVLibraryIntent(intentParams: MVLibraryIntentParams): Intent =
            Intent(Activities.getContext(), MVLibraryActivity::class.java).apply {
                putExtra("mv_library_intent_params", intentParams)
                putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom)
                putExtra("start_exit_page_animation", R.anim.scale_down)
                putExtra("finish_enter_page_animation", R.anim.scale_up)
                putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom)
            }

    override fun isAvailable(): Boolean = true
}
