/*
 * Runs a move-effect editing screen. It reads MoveEditParams from the arguments, then loads either
 * a new project or a draft on a background thread. The loaded project gets a MediaEditor player
 * and is handed to the presenter, and after that a LegacyMoveEditFragment panel is placed in the
 * bottom bar. The panel's listener writes each MoveEditInfo into mProject and posts events on the
 * context's listenerBus. When editing ends, the screen either exports a video or passes the still
 * image to the edit module, and it finishes its activity with the result if that result is a draft
 * or post. mContext and mProject are shared by every callback, so none of them may run before
 * loading has set both.
 */
package com.dalrario.kwik.moveedit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.app.base.result.ActivityResultCallback2
import com.dalrario.kwik.app.fragment.BaseFragment
import com.dalrario.kwik.log.LogParams
import com.dalrario.kwik.media.edit.MediaEditor
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.edit.EditModuleBridge
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams
import com.dalrario.kwik.module.impl.edit.params.ImageParams
import com.dalrario.kwik.module.impl.edit.params.VideoParams
import com.dalrario.kwik.module.impl.move.MoveEditParams
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils
import com.dalrario.kwik.moveedit.export.MoveEditLoader
import com.dalrario.kwik.moveedit.export.MoveExporter
import com.dalrario.kwik.moveedit.presenter.BasePresenter
import com.dalrario.kwik.moveedit.presenter.MoveEditPresenter
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveedit.presenter.position.PositionHolder
import com.dalrario.kwik.moveeffect.LegacyMoveEditFragment
import com.dalrario.kwik.moveeffect.MoveEditListener
import com.dalrario.kwik.moveeffect.presenter.event.MoveEffectRefreshEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.dalrario.kwik.moveeffect.presenter.param.MoveEffectEvent
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.retrofit.GsonHolder
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.VideoUtils
import com.dalrario.retrofit.utils.AppSchedulers
import com.dalrario.util.ThreadPools
import com.dalrario.util.ThreadUtils3
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class MoveEditFragment : BaseFragment() {

    companion object

    /**
     * Stays null when the fragment has no arguments; onActivityCreated then returns early and
     * nothing is loaded.
     */
    private var params: MoveEditParams? = null

    /**
     * Set in onActivityCreated; the panel listener and the result callbacks all read its activity
     * and listenerBus.
     */
    private lateinit var mContext: MoveEditContext

    private var presenter: BasePresenter? = null

    /**
     * Assigned only in the load subscriber on the main thread; reading it earlier throws, which is
     * why the panel is added only after an isInitialized check.
     */
    private lateinit var mProject: MoveEditDraft

    private var cache: HashMap<*, *>? = null

    // Reads the move params from the fragment arguments.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            params = arguments.getParcelable("move_image_params")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.move_image_fragment, container, false)
        presenter = MoveEditPresenter()
        presenter?.bind(view)
        return view
    }

    // Sets up the edit context and loads the project (from a draft when a draft id is given).
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mContext = MoveEditContext()
        mContext.listenerBus = MvpPresenter()
        mContext.activity = activity as MoveEditActivity
        // The context is already built here, so even without params later callbacks find a valid
        // activity and bus.
        val moveEditParams = params ?: return
        var loader: Observable<MoveEditDraft>
        if (TextUtils.isEmpty(moveEditParams.source)) {
            loader = MoveEditLoader.loadMoveEditProject(mContext.activity, moveEditParams)
        } else {
            loader = MoveEditLoader.loadDraftProject(moveEditParams.source, mContext.activity)
        }
        // The stream is disposed at DESTROY_VIEW. doOnNext sits before observeOn, so the
        // MediaEditor is created on the background scheduler; the subscriber then stores the
        // project on the main thread.
        loader.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).doOnNext { moveEditProject ->
            mContext.player = MediaEditor(mContext.activity, moveEditProject.passThroughParams)
            mContext.player.setProject(moveEditProject.editorSdkProject)
        }.doOnComplete {
            // doOnComplete also runs on the background thread, so the panel is added through the
            // UI thread. The isInitialized check skips it when no project was delivered to the
            // subscriber.
            ThreadUtils3.runOnUiThread {
                if (::mProject.isInitialized && !mContext.activity.isFinishing) {
                    addMoveEffectPanel()
                }
            }
        }.subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN).subscribe { moveEditProject ->
            if (mContext.activity.isFinishing) {
                return@subscribe;
            }
            mProject = moveEditProject
            presenter?.setModel(moveEditProject, mContext)
        }
    }

    /**
     * The panel must be built after mProject is set, because it takes the project's
     * editorSdkProject and moveEditInfo.
     */
    private fun addMoveEffectPanel() {
        val fragment = LegacyMoveEditFragment.Builder().withProject(mProject.editorSdkProject).withListener(object : MoveEditListener {
            override fun onMoveEditInfoChanged(moveEditInfo: MoveEditInfo) {

            }

            override fun onSaveStateChanged(isSave: Boolean, moveEditInfo: MoveEditInfo) {
                mProject.moveEditInfo = moveEditInfo
                // On save, events 0 and 1 are posted before event 2; event 2 is posted on every
                // call and carries the save flag.
                if (isSave) {
                    mContext.listenerBus.post(MoveEffectEvent(0))
                    mContext.listenerBus.post(MoveEffectEvent(1))
                }
                mContext.listenerBus.post(MoveEffectEvent(2, isSave))
            }

            override fun onMoveEditStart(moveEditInfo: MoveEditInfo) {
                mProject.moveEditInfo = moveEditInfo


            }

            override fun onMoveEditEnd(moveEditInfo: MoveEditInfo) {
                mProject.moveEditInfo = moveEditInfo
                // Decides the next step. For example, with three move points a video is exported,
                // while with an empty list the original image is opened in the editor.
                val points = moveEditInfo.mMoveEffectInfo.mMoveEffectPoints
                if (points.isNotEmpty()) {
                    exportVideo()
                } else {
                    launchImageEditor()
                }
            }

            override fun onProgressChanged(frameTime: Long) {
                // The frame time is stored in the project before event 1 is posted, so handlers
                // read the new value.
                mProject.moveEditInfo.mMoveEffectInfo.mMoveFrameTime = frameTime
                mContext.listenerBus.post(MoveEffectEvent(1))
            }

            override fun onPlayStateChanged(isPlaying: Boolean) {
                // The position view is hidden while playing and shown when paused.
                mContext.listenerBus.post(PositionHolder(if (isPlaying) View.GONE else View.VISIBLE))
            }

            override fun onExit() {

            }

        }).withMoveEditInfo(mProject.moveEditInfo).build()
        // replace, not add, so a second call swaps the panel instead of stacking another one.
        mContext.activity.supportFragmentManager.beginTransaction().replace(R.id.bottom_bar_container, fragment).commit()
    }

    private fun launchImageEditor() {
        // The image path becomes the only entry of the media array, and the draft id is sent as
        // the path so the editor can tie its work to this draft.
        val params = ImageParams(arrayOf(mProject.imagePath));
        val editIntentParams = VideoEditIntentParams(params);
        editIntentParams.passThrough = mProject.passThroughParams;
        mProject.passThroughParams.mMediaType = "image"
        editIntentParams.path = mProject.draftId
        val intent = ModuleLoader.getModule(EditModuleBridge::class.java).buildVideoEditIntent(editIntentParams);
        // Request code 256 + 2, which is 258, is also used by exportVideo. The activity finishes
        // with RESULT_OK and forwards the data only when the result is a draft or post; any other
        // result leaves this screen open.
        mContext.activity.startActivityForCallback(intent, 256 + 2, object : ActivityResultCallback2() {
            override fun onResultOk(data: Intent) {
                if (PublishIntentUtils.isDraftOrPostResult(data)) {
                    mContext.activity.setResult(Activity.RESULT_OK, data);
                    mContext.activity.finish();
                }
            }
        })
        // Posted on the default EventBus, not the context's listenerBus, right after the editor is
        // launched.
        EventBus.getDefault().post(MoveEffectRefreshEvent())
    }

    @SuppressLint("CheckResult")
    private fun exportVideo() {

        val exporter = MoveExporter()
        // The subscription is not kept, hence the CheckResult suppression. A failure goes to
        // ErrorToastConsumer and does not launch the editor.
        exporter.exportFile(mContext.activity, mProject).subscribe({ video ->
            val videoParams = VideoParams(arrayOf(video.absolutePath))
            val mediaContext = MoveEditLoader.buildMediaInfo(mProject)
            // The media info built from the project is stored as JSON in videoContext, and
            // fromMoveEdit marks where the video came from.
            videoParams.videoContext = GsonHolder.GSON.toJson(mediaContext)
            videoParams.fromMoveEdit = true

            val editIntentParams = VideoEditIntentParams(videoParams);
            val passThroughParams = mProject.passThroughParams;
            // The media type is set to "image" here too, even though the editor receives an
            // exported video file.
            passThroughParams.mMediaType = "image"
            editIntentParams.passThrough = passThroughParams;
            editIntentParams.path = mProject.draftId

            val intent = ModuleLoader.getModule(EditModuleBridge::class.java).buildVideoEditIntent(editIntentParams)
            mContext.activity.startActivityForCallback(intent, 256 + 2, object : ActivityResultCallback2() {
                override fun onResultOk(data: Intent) {
                    if (PublishIntentUtils.isDraftOrPostResult(data)) {
                        mContext.activity.setResult(Activity.RESULT_OK, data)
                        mContext.activity.finish()
                    }
                }
            })
            EventBus.getDefault().post(MoveEffectRefreshEvent())
        }, ErrorToastConsumer)
    }

    override fun getLogInfo(): LogParams {
        // Tags this fragment's logs with source "move".
        return LogParams.newBuilder().put("source", "move").build()
    }

    /**
     * A single shared consumer for export errors. It shows the build-error toast and still posts
     * the refresh event, so the refresh is posted after a failed export as well.
     */
    private object ErrorToastConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            showErrorToast(e)
        }

        private fun showErrorToast(e: Throwable) {
            ToastUtil.error(R.string.movie_build_err)
            EventBus.getDefault().post(MoveEffectRefreshEvent())
        }
    }

    /**
     * A single shared runnable that resets the video edit session; onDestroyView submits it to the
     * IO executor.
     */
    private object CacheClearTask : Runnable {
        override fun run() {
            VideoUtils.resetEditSession()
        }
    }

    // Resets the edit session in the background, then clears the view cache.
    override fun onDestroyView() {
        // Submitted before super.onDestroyView() and not awaited, so the session reset may finish after the
        // cache is cleared.
        ThreadPools.IO_EXECUTOR.submit(CacheClearTask)
        super.onDestroyView()
        // Runs after super.onDestroyView(), so the cache is emptied only after the base class has
        // finished tearing down the view.
        clearCache()
    }

    // Releases the presenter; failures are reported instead of thrown.
    override fun onDestroy() {
        try {
            presenter?.destroy()
            presenter = null
        } catch (t: Throwable) {
            ErrorReporter.report(t)
        }
        // super.onDestroy() runs whether or not destroy throws.
        super.onDestroy()
    }


    /**
     * Does nothing while cache is null.
     */
    fun clearCache() {
        cache?.clear()
    }
}
