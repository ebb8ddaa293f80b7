/*
 * Carries the caller's fragment and activity, both needed before binding, and an optional listener
 * for the crop result.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter.context

import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.edit.video.photoCrop.callback.CropCallback

class CropContext {
    lateinit var fragment: BaseFragment2
    lateinit var activity: HostActivity
    var listener: CropCallback? = null
}
