/*
 * Bundles what move-edit presenters take from their caller: an optional effect listener, the event
 * bus, the fragment and the host activity. The lateinit fields throw if they are read before being
 * assigned.
 */
package com.dalrario.kwik.moveeffect.presenter.caller

import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.BaseFragment
import com.dalrario.kwik.moveeffect.MoveEditListener
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter

/**
 * 调用该Editor的Activity或Fragment
 */
class CallerContext {
    var moveEffect: MoveEditListener? = null
    lateinit var mListenerBus: MvpPresenter<Presenter<*>>
    lateinit var mFragment: BaseFragment
    lateinit var mActivity: HostActivity
}
