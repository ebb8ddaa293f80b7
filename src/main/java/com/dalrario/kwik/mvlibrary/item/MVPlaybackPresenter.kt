/*
 * Drives preview playback for a list item through recyclerContext. Each bind releases the previous
 * source, clears its listeners, turns on looping and adds a listener that starts a prepared source
 * only while the item is visible and retries a failed load once. Fragment lifecycle callbacks on
 * the host activity pause playback and resume it only if it was playing, using the visible and
 * playing flags as shared state. A TemplateHolder event for a template other than the bound one
 * releases this item's source, and onDestroy destroys recyclerContext and removes the callbacks.
 */
package com.dalrario.kwik.mvlibrary.item

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.mvlibrary.template.TemplateHolder
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.util.NetworkUtil

class MVPlaybackPresenter : MVLibraryPresenter() {
    /**
     * Recorded in onFragmentPaused; onFragmentResumed restarts playback only when this is true.
     */
    private var playing = false
    /**
     * Gate for onPrepared: a source that prepares while this is false is left unstarted until a
     * resume.
     */
    private var visible = true
    /**
     * Set by the one retry in onError and cleared by onPrepared or by a second error. Each
     * prepared source therefore gets its own fresh retry.
     */
    private var replayed = false
    /**
     * Kept so that TemplateHolder events can be compared with the current model's template.
     */
    private var boundModel: MvListItem? = null

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        boundModel = model
        // Release and clearListeners run before addPlayerListener so a listener from an earlier
        // bind cannot act on the new model.
        recyclerContext?.release()
        recyclerContext?.clearListeners()
        // Reset to true because a recycled item may still be marked hidden by an earlier fragment
        // pause.
        visible = true
        recyclerContext?.isLooping = true
        recyclerContext?.addPlayerListener(object :PlayerListener(){
            override fun onPrepared() {
                super.onPrepared()
                if (isDestroyed()){
                    return
                }
                replayed = false
                if (isVisible()){
                    recyclerContext?.start()
                }
            }

            override fun onError(what: Int, extra: Int) {
                super.onError(what, extra)
                if (isDestroyed()) {
                    return
                }
                // Offline errors stop with a toast and a release. An error while connected
                // replays the same URL, which also serves as the cache key, once; a second error
                // before the source prepares releases it.
                if (!NetworkUtil.isConnected()) {//网络不通实时给予用户提示
                    ToastUtil.error(R.string.network_unavailable)
                    recyclerContext?.release()
                    return
                }
                if (replayed) {
                    replayed = false
                    recyclerContext?.release()
                    return
                }
                replayed = true
                recyclerContext?.play(MediaSource.MediaSourceBuilder(template.mId, template.mVideoUrl).setCacheKey(template.mVideoUrl).build())
            }
        })
        // Re-register so the callbacks are attached only once
        getActivity<HostActivity>().supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        // Passing true also delivers callbacks for fragments nested inside other fragments, so a
        // resume or pause of any of them toggles this item's playback.
        getActivity<HostActivity>().supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        // Guarded by isModelBound so the event presenter is registered only while that flag is not
        // yet set.
        if (!isModelBound) {
            presenterList?.register(object : Presenter<TemplateHolder>() {
                override fun onEvent(event: TemplateHolder) {
                    if (isDestroyed()) {
                        return
                    }
                    val template = event.template
                    // Compared by equality: an item whose template matches keeps its source, and
                    // any other item receiving the event releases its own.
                    if (template == boundModel?.template) {
                        return
                    }
                    recyclerContext?.release()
                }
            })
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // The listeners above check isDestroyed, so callbacks arriving after this point do
        // nothing.
        recyclerContext?.destroy()
        getActivity<HostActivity>().supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean {
        return visible
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun isPlaying(): Boolean {
        return playing
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Marks the item visible again and resumes playback if it was playing before
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            setVisible(true)
            if (isPlaying()) {
                recyclerContext?.start()
            }
        }

        // Marks the item hidden, remembers the playing state and pauses
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            setVisible(false)
            setPlaying(recyclerContext!!.isPlaying)
            recyclerContext?.pause()
        }
    }

}
