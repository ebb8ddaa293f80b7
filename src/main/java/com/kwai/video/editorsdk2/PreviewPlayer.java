package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2Jni;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class PreviewPlayer {

    /**
     * Receives the result of checkEnhanceAsync; it is called on the handler's thread when native
     * reports event type 12, with the parameter read back through getEnhanceFilterParam.
     */
    public interface CheckEnhanceFilterListener {
        void onEnhanceParamChecked(PreviewPlayer previewPlayer, EditorSdk2.EnhanceFilterParam param);
    }

    /**
     * Every native entry point takes the address returned here as its first argument; the Java
     * wrappers skip the call when that address is 0, which it becomes once release has run.
     */
    private native long newNativePlayer(long nativeSessionAddress, int previewSizeLimitation);
    private native void deleteNativePlayer(long nativePlayerAddress);
    private native void playNative(long nativePlayerAddress);
    private native void pauseNative(long nativePlayerAddress);
    private native boolean isPlayingNative(long nativePlayerAddress);
    private native void seekNative(long nativePlayerAddress, double second);
    private native void seekWithOptionNative(long nativePlayerAddress, double second, int seekOption);
    private native void setLoopNative(long nativePlayerAddress, boolean loop);
    private native void setAVSyncNative(long nativePlayerAddress, boolean avSync);
    private native boolean getAVSyncNative(long nativePlayerAddress);
    private native boolean getLoopNative(long nativePlayerAddress);
    private native void setRenderLoggerPeriodNative(long nativePlayerAddress, double second);
    private native void setDecoderLoggerPeriodNative(long nativePlayerAddress, double second);
    private native void setProjectNative(long nativePlayerAddress, byte[] projectBytes);
    /**
     * Returns a serialized CreateProjectNativeReturnValue that loadOrUpdateProject parses; the
     * boolean pair selects load versus update and whether magic data is included, and CurrentTime
     * is -1 from every caller except updateProjectAndSeek.
     */
    private native byte[] loadProjectNative(long nativePlayerAddress, byte[] projectBytes, boolean load, boolean includeMagicData, double CurrentTime, int previewSizeLimitationInt);
    private native void setOverlayParamNative(long nativePlayerAddress, byte[] paramBytes, float progress, boolean rePlay);
    private native void setAutoPauseAfterTimeEffectNative(long nativePlayerAddress, boolean auto);
    private native boolean getAutoPauseAfterTimeEffectNative(long nativePlayerAddress);
    private native byte[] loadMagicTouchNative(long nativePlayerAddress);
    private native void undoTouchNativePlayer(long nativePlayerAddress, int touchAssetIndex);
    private native boolean isTouchResourceReadyNative(long nativePlayerAddress, int touchIndex);
    private native boolean isSlideShowResourceReadyNative(long nativePlayerAddress, int assetIndex);
    private native void setTouchScaleNative(long nativePlayerAddress, float scale);
    private native void setTouchColorWeightNative(long nativePlayerAddress, float topLeftColorWeight, float topRightColorWeight, float bottomLeftColorWeight, float bottomRightColorWeight);
    private native int getTouchDataSizeNative(long nativePlayerAddress);
    private native void setFastSeekOptionNative(long nativePlayerAddress, byte[] fastSeekOptionBytes);
    private native byte[] getAllMvReplaceableAreaDetailNative(long nativePlayerAddress);
    private native void onAttachedViewNative(long nativePlayerAddress, int newWidth, int newHeight);
    private native void onDetachedViewNative(long nativePlayerAddress);
    private native void onTouchViewNative(long nativePlayerAddress, float x, float y, int magnitude);
    private native void drawFrameNative(long nativePlayerAddress);
    private native void checkEnhanceNative(long nativePlayerAddress,
            float correctionThresholdLow, float correctionThresholdHigh, float sigmaNoiseVariance);
    private native void startRealtimeLoggerNative(long nativePlayerAddress);
    private native void stopRealtimeLoggerNative(long nativePlayerAddress);
    private native void setRealtimeLoggerIntervalMsNative(long nativePlayerAddress, int intervalMs);
    private native double getCurrentTimeNative(long nativePlayerAddress);
    private native void setExternalFilterRequestFlag(long nativePlayerAddress, boolean enabled);

    /**
     * The listener is handed to RealtimeStatsTimer.start in startRealtimeQosWithListener; this
     * class never calls it directly.
     */
    public static interface RealtimeStatsListener {
        void onRealtimeStatReady(PreviewPlayerQosInfo realtimeStats);
    }
    private native byte[] getEnhanceFilterParamNative(long nativePlayerAddress);
    private native byte[] getFpsStatsNative(long nativePlayerAddress);
    private native byte[] getPreviewPlayerRealtimeStatsNative(long nativePlayerAddress);
    private native byte[] getPreviewPlayerStatsNative(long nativePlayerAddress);
    /**
     * The consume flag is false from getDetailedStats and true from consumeDetailedStats, for all
     * three detailed-stats calls alike.
     */
    private native byte[] getPlayerSeekDetailedStatsNative(long nativePlayerAddress, boolean consume);
    private native byte[] getDecoderDetailedStatsNative(long nativePlayerAddress, boolean consume);
    private native byte[] getRenderDetailedStatsNative(long nativePlayerAddress, boolean consume);

    private native byte[] getErrorNative(long nativePlayerAddress);
    private native long newNativeContextAndMakeCurrent(long nativePlayerAddress);
    private native void dumpNextFrameNative(long nativePlayerAddress, long timeoutMs);
    private native void dumpNextOriginalFrameNative(long nativePlayerAddress);
    private native void getFirstRenderedFrameNative(long nativePlayerAddress);
    private native int getReadyStateNative(long nativePlayerAddress);
    private native byte[] getRenderPosDetailNative(long nativePlayerAddress, double timeV2);
    private native byte[] getCurrentRenderPosDetail(long nativePlayerAddress);
    private native byte[] getPlaybackPtsDetailNative(long nativePlayerAddress, double timeV2);
    private native boolean isFirstFrameLoadedNative(long nativePlayerAddress);
    /**
     * May return null, which getAllAssetLayoutInfos turns into an empty array.
     */
    private native EditorSdk2Utils.AssetLayoutInfo[] getAllAssetLayoutInfosNative(long nativePlayerAddress, int previewSizeLimitation);

    // used to synchronize all methods.
    private final Object lock = new Object();
    /**
     * Guards the external filter listeners, externalFilterEnabled, the two output buffers, both
     * frame holders and outputDataFormat, so the native filter callbacks and the listener setters
     * see one consistent state.
     */
    private final Object filterLock = new Object();

    // events queued from native code, drained by dispatchPreviewEvents
    private final List<EditorSdk2.PreviewEvent> pendingEvents = new ArrayList<>();

    /**
     * Zero means there is no native player or it has been released; release sets it to 0 under
     * lock, while most forwarding methods read it without the lock and check it before each call.
     */
    private volatile long nativePlayerAddress = 0;
    /**
     * Holds an address whose native delete was put off because release ran while a view thread was
     * attached; onDetachedView deletes it and sets this back to 0.
     */
    private volatile long pendingDeleteAddress = 0;

    /**
     * These three defaults are passed in this order by checkEnhanceAsync(listener); the
     * CorrectionConfig overload replaces all three with the config's values.
     */
    private final float enhanceThresholdLow = 0.07f;
    private final float enhanceThresholdHigh = 0.1875f;
    private final float sigmaNoiseVariance = 0.065f;

    // The edit data of the player
    public EditorSdk2.VideoEditorProject mProject;
    /**
     * Stored as the application context; its main looper backs the Handler that delivers events.
     */
    private Context context;

    // Listeners are read outside the lock, so they are volatile.
    private volatile PreviewEventListener eventListener;
    /**
     * Posts event and PCM callbacks to the main thread; it is read and written only under the
     * pendingEvents monitor and is set to null by release, after which nothing more is posted.
     */
    private Handler handler;
    private volatile CheckEnhanceFilterListener enhanceFilterListener;
    private volatile RealtimeStatsListener realtimeStatsListener;
    private volatile ExternalFilterRequestListener externalFilterListener;
    /**
     * Only one of this and externalFilterListener may be set: each setter throws
     * IllegalStateException when the other is already non-null.
     */
    ExternalFilterRequestListenerV2 externalFilterListenerV2;
    /**
     * outputBuffer serves processed frames (original false) and outputBufferAlt original frames;
     * both are direct buffers reused across requests and replaced only when a larger size is
     * requested.
     */
    private ByteBuffer outputBuffer;
    private ByteBuffer outputBufferAlt;
    /**
     * True while the AnimatedRenderManager has at least one registered view; the setters OR it
     * with the presence of a listener to decide the native request flag.
     */
    private boolean externalFilterEnabled;

    // Realtime stats
    private boolean qosTimerStarted = false;
    /**
     * Created lazily with the interval fields as they are at that moment; because stopRealtimeQos
     * drops the timer, interval changes reach the timer only when the next start builds a new one.
     */
    private RealtimeStatsTimer realtimeQosTimer;
    /**
     * updateRealtimeStatsList appends snapshots here and getPreviewQosInfo drains them.
     */
    private List<PreviewPlayerRealtimeStatsInfo> realtimeStatsList = new ArrayList<>();
    private int uploadReportIntervalMs = 10000;
    private int realtimeLoggerIntervalMs = 2000;

    // Consumers of native api call statistics.
    private ConcurrentHashMap<String, List<WeakReference<PerfEntryConsumer>>> perfConsumers = new ConcurrentHashMap<>();

    /**
     * Fixed in the constructor; its int value goes to native at creation, in every
     * loadProjectNative call and in getAllAssetLayoutInfosNative.
     */
    private EditorSdk2Utils.PreviewSizeLimitation previewSizeLimitation = EditorSdk2Utils.PreviewSizeLimitation.PREVIEW_SIZE_LIMITATION_DEFAULT;

    /**
     * Set by the onDumped callbacks and taken by dumpNextFrame, dumpNextOriginalFrame and
     * getFirstFrame, which null the field after reading so each bitmap is returned at most once.
     */
    private volatile Bitmap nextFrameBitmap;
    private volatile Bitmap nextOriginalFrameBitmap;
    private volatile Bitmap firstRenderedFrameBitmap;

    /**
     * Each flag is true only while onDetachedViewNative or onAttachedViewNative runs outside the
     * lock; release waits until both are false before it zeroes the address.
     */
    private volatile boolean detaching = false;
    private volatile boolean attaching = false;

    /**
     * Keeps the native request flag on while views are registered, but touches it only when no
     * external listener is set, because a listener already holds the flag on and it must stay on
     * when the last view leaves.
     */
    private AnimatedRenderManager.AnimatedRenderStateListener animatedRenderStateListener = new AnimatedRenderManager.AnimatedRenderStateListener()
    {
        @Override
        public void onFirstViewRegistered()
        {
            synchronized (filterLock)
            {
                if (externalFilterListener == null && externalFilterListenerV2 == null)
                    setExternalFilterRequestFlag(nativePlayerAddress, true);
                externalFilterEnabled = true;
            }
        }

        // Same rule as onFirstViewRegistered: the flag is cleared only when no external listener still needs
        // requests.
        @Override
        public void onLastViewUnregistered() {
            synchronized (filterLock) {
                if (externalFilterListener == null && externalFilterListenerV2 == null)
                    setExternalFilterRequestFlag(nativePlayerAddress, false);
                externalFilterEnabled = false;
            }
        }
    };
    /**
     * Refreshed under lock when event 13 is dispatched and read by getMvReplaceableAreaDetail; it
     * stays null until that event arrives or when parsing fails.
     */
    private EditorSdk2.AllMvReplaceableAreaDetail mvReplaceableAreaDetail;
    /**
     * Created only when the beauty filter library is present, so both beauty callbacks check for
     * null.
     */
    private BeautyFilter beautyFilter;
    private AnimatedRenderManager animatedRenderManager;
    /**
     * The thread that last ran onAttachedView; non-null means a view is attached, which makes
     * release defer the native delete and makes an attach from another thread wait for
     * onDetachedView to clear it.
     */
    private Thread attachedThread;
    /**
     * Filled by onNativeSetBuffer, wrapped into an ExternalFilterFrameRequest by
     * onNativeExternalFilterRequest, and reset after the V2 listener has been called.
     */
    private ExternalFilterFrameStore processedFrameHolder;
    private ExternalFilterFrameStore originalFrameHolder;
    /**
     * Chosen by onNativeRequestOutputConfig from the V2 listener's answer, and NONE whenever no
     * config was returned.
     */
    private ExternalFilterDataFormatConfig.CpuDataFormat outputDataFormat = ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
    // Called from native code.
    @Keep
    private void onTextureToRenderBeauty(int type, int fbTexure, byte[] data) {
        // The description is parsed first; on a parse error the stack trace is printed and no
        // beauty is applied, and beauty also needs both a filter object and the library check to
        // pass.
        try {
            EditorSdk2.FrameBeautyDesc desc = EditorSdk2.FrameBeautyDesc.parseFrom(data);
            if (beautyFilter != null && EditorSdk2Utils.hasBeautyFilterLibrary()) {
                beautyFilter.applyBeauty(type, fbTexure, desc);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }

    @Keep
    private void onReleaseBeauty() {
        // Does nothing when no beauty filter was created.
        if (beautyFilter != null) {
            EditorSdkLogger.d("PreviewPlayer", "release smoother filter");
            beautyFilter.releaseFilter();
        }
    }

    @Keep
    private void onUpdatePCMData(final byte[] pcmData, final double timestamp, final double duration) {
        // The handler is copied under the pendingEvents monitor so release cannot null it between
        // the check and the post; after release the PCM data is dropped.
        Handler drainerHandler;
        synchronized (pendingEvents) {
            if (handler == null) {
                return;
            }
            drainerHandler = handler;
        }
        drainerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A plain PreviewEventListener has no PCM callback, so the data reaches only V2
                // listeners and is otherwise discarded.
                if(eventListener!=null && eventListener instanceof PreviewEventListenerV2) {
                    ((PreviewEventListenerV2) eventListener).onUpdatePCMData(pcmData, timestamp, duration);
                }
            }
        });
    }

    /**
     * @param eventListener The listener wants to receive playback events
     */
    public void setPreviewEventListener(PreviewEventListener eventListener) {
        // Written under lock but read without it in the posted runnables, which is why the field
        // is volatile.
        synchronized (lock) {
            this.eventListener = eventListener;
        }
    }

    /**
     * The native player is created first from the session address and the size limitation's int
     * value, then the render manager, beauty filter, handler and frame holders; the Handler is
     * bound to the application context's main looper.
     */
    public PreviewPlayer(Context context, long nativeSessionAddress, EditorSdk2Utils.PreviewSizeLimitation sizeLimitation) {
        previewSizeLimitation = sizeLimitation;
        nativePlayerAddress = newNativePlayer(nativeSessionAddress, previewSizeLimitation.getValue());
        animatedRenderManager = new AnimatedRenderManager();
        animatedRenderManager.setCallback(animatedRenderStateListener);
        if (EditorSdk2Utils.hasBeautyFilterLibrary()) {
            beautyFilter = new BeautyFilter();
        }
        synchronized (lock) {
            this.context = context.getApplicationContext();
        }

        synchronized (pendingEvents) {
            handler = new Handler(this.context.getMainLooper());
        }

        synchronized (filterLock) {
            processedFrameHolder = new ExternalFilterFrameStore();
            originalFrameHolder = new ExternalFilterFrameStore();
        }
    }

    public PreviewPlayer(Context context) {
        // Delegates with a session address of 0 and the default size limitation.
        this(context, 0);
    }

    public PreviewPlayer(Context context, long nativeSessionAddress) {
        this(context, nativeSessionAddress, EditorSdk2Utils.PreviewSizeLimitation.PREVIEW_SIZE_LIMITATION_DEFAULT);
    }

    public PreviewPlayer(PreviewPlayerInitParams initParams) {
        this(initParams.getContext(), initParams.getNativeSessionAddress(), initParams.getPreviewSizeLimitation());
    }

    /**
     * @param view Add animated render view
     */
    public void addAnimatedRenderView(EditorSdk2AnimatedRenderView view) {
        // Registering the first view makes the manager call onFirstViewRegistered, which may turn
        // on the native request flag.
        animatedRenderManager.registerView(view);
    }

    /**
     * @param view Remove animated render view
     */
    public void removeAnimatedRenderView(EditorSdk2AnimatedRenderView view) {
        animatedRenderManager.unregisterView(view);
    }

    /**
     * The new flag is externalFilterEnabled OR a non-null listener; for example, passing null with
     * no views registered turns native requests off, while passing null with a view registered
     * keeps them on.
     */
    public void setExternalFilterRequestListener(ExternalFilterRequestListener listener) {
        synchronized (filterLock) {
            externalFilterListener = listener;
            if (externalFilterListenerV2 != null)
                throw new IllegalStateException("Should not use both listener and listenerv2");
            boolean newFlag = externalFilterEnabled || (listener != null);
            setExternalFilterRequestFlag(nativePlayerAddress, newFlag);
        }
    }

    public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 listenerV2) {
        synchronized (filterLock) {
            externalFilterListenerV2 = listenerV2;
            if (externalFilterListener != null)
                throw new IllegalStateException("Should not use both listener and listenerv2");
            // Same rule as the V1 setter: views registered or a non-null V2 listener keep native
            // requests on.
            boolean newFlag = externalFilterEnabled || (listenerV2 != null);
            setExternalFilterRequestFlag(nativePlayerAddress, newFlag);
        }
    }

    /**
     * @param key      For adding callback
     * @param consumer For consuming
     */
    public void addPerfConsumer(String key, PerfEntryConsumer consumer) {
        // Consumers are held weakly, so a consumer with no other reference stops receiving entries
        // once collected; each key's list is a CopyOnWriteArrayList so acceptPerfEntry can iterate
        // while entries are added, and adding one consumer twice delivers each entry twice.
        if (consumer == null)
            throw new IllegalArgumentException("perfEntryConsumer must not be null");
        synchronized (lock) {
            List<WeakReference<PerfEntryConsumer>> consumers;
            if (perfConsumers.containsKey(key)) {
                consumers = perfConsumers.get(key);
            } else {
                consumers = new CopyOnWriteArrayList<WeakReference<PerfEntryConsumer>>();
                perfConsumers.put(key, consumers);
            }
            consumers.add(new WeakReference<>(consumer));
        }
    }

    /**
     * @param key Key for which consumer should be removed
     */
    public void removePerfConsumer(String key) {
        // Drops every consumer under the key; an unknown key leaves the map unchanged.
        synchronized (lock) {
            perfConsumers.remove(key);
        }
    }

    /**
     * Like most forwarding methods below, this reads the volatile address without the lock and is
     * a no-op once the player is released.
     */
    public void play() {
        if (nativePlayerAddress == 0) return;
        playNative(nativePlayerAddress);
    }

    public void pause() {
        if (nativePlayerAddress == 0) return;
        pauseNative(nativePlayerAddress);
    }


    public boolean isPlaying() {
        if (nativePlayerAddress == 0) return false;
        return isPlayingNative(nativePlayerAddress);
    }

    /**
     * Reports only whether startRealtimeQosWithListener ran since the last stopRealtimeQos, not
     * the timer's own state.
     */
    public boolean isQosTimerStarted() {
        synchronized (lock) {
            return qosTimerStarted;
        }
    }

    /**
     * seek with default option.
     *
     * @param second the time of the position which it wants to seek to.
     */
    public void seek(double second) {
        if (nativePlayerAddress == 0) return;
        seekNative(nativePlayerAddress, second);
    }

    /**
     * The option is passed to native as its int value.
     */
    public void seek(double second, PlayerSeekOption option) {
        if (nativePlayerAddress == 0) return;
        seekWithOptionNative(nativePlayerAddress, second, option.getValue());
    }

    public void setLoop(boolean loop) {
        if (nativePlayerAddress == 0) return;
        setLoopNative(nativePlayerAddress, loop);
    }

    /**
     * The address check comes before the null check, so a null option on a released player returns
     * silently instead of throwing.
     */
    public void setFastSeekOption(EditorSdk2.FastSeekOption option) {
        if (nativePlayerAddress == 0) return;
        if (option == null)
            throw new IllegalArgumentException("player project can not set to be null");
        setFastSeekOptionNative(nativePlayerAddress, MessageNano.toByteArray(option));
    }

    public void setAVSync(boolean avSync) {
        if (nativePlayerAddress == 0) return;
        setAVSyncNative(nativePlayerAddress, avSync);
    }

    /**
     * Reports true when released, while getLoop and the other boolean getters report false.
     */
    public boolean getAVSync() {
        if (nativePlayerAddress == 0) return true;
        return getAVSyncNative(nativePlayerAddress);
    }

    public boolean getLoop() {
        if (nativePlayerAddress == 0) return false;
        return getLoopNative(nativePlayerAddress);
    }

    public void setRenderLoggerPeriod(double period) {
        if (nativePlayerAddress == 0) return;
        setRenderLoggerPeriodNative(nativePlayerAddress, period);
    }

    public void setDecoderLoggerPeriod(double period) {
        if (nativePlayerAddress == 0) return;
        setDecoderLoggerPeriodNative(nativePlayerAddress, period);
    }

    /**
     * Keeps a reference to the caller's project and serializes it right away, so later edits to
     * that object reach native only through another setProject or a load or update call.
     */
    public void setProject(EditorSdk2.VideoEditorProject project) {
        synchronized (lock) {
            if (nativePlayerAddress == 0) return;
            if (project == null)
                throw new IllegalArgumentException("player project can not set to be null");
            mProject = project;
            setProjectNative(nativePlayerAddress, MessageNano.toByteArray(mProject));
        }
    }

    /**
     * After loadProject input Project will be updated with the probed asset files
     * and clipped ranges returned by native code.
     *
     * @throws IOException
     */
    public void loadProject() throws EditorSdk2InternalErrorException, IOException {
        // Loads without magic data and with CurrentTime -1; all load and update variants hold lock
        // for the whole native round trip.
        synchronized (lock) {
            loadOrUpdateProject(true, false, -1);
        }
    }

    /**
     * After updateProject input Project will be updated with the probed asset files
     * and clipped ranges returned by native code.
     *
     * @throws IOException
     */
    public void updateProject() throws EditorSdk2InternalErrorException, IOException {
        synchronized (lock) {
            loadOrUpdateProject(false, false, -1);
        }
    }

    /**
     * updateProject and seek
     *
     * @param second seek to second
     * @throws IOException
     */
    public void updateProjectAndSeek(double second) throws EditorSdk2InternalErrorException, IOException {
        synchronized (lock) {
            // Same as updateProject, but the seek time is passed as CurrentTime instead of -1.
            loadOrUpdateProject(false, false, second);
        }
    }

    /**
     * Loads the project together with its magic data.
     *
     * @throws IOException
     */
    public void loadProjectAndMagicData() throws EditorSdk2InternalErrorException, IOException {
        synchronized (lock) {
            loadOrUpdateProject(true, true, -1);
        }
    }

    /**
     * Updates the project together with its magic data.
     *
     * @throws IOException
     */
    public void updateProjectAndMagicData() throws EditorSdk2InternalErrorException, IOException {
        synchronized (lock) {
            loadOrUpdateProject(false, true, -1);
        }
    }

    /**
     * When the player doesn't not need to use, the player's native resources must be reclaimed.
     */
    public void release() {
        // Qos and the realtime logger are stopped on the calling thread while the address is still
        // valid; the rest runs on a new thread so that its wait loop blocks that thread and not
        // the caller.
        EditorSdkLogger.i("PreviewPlayer", "EditorSDKLifeCycle release called");
        stopRealtimeQos();
        stopRealtimeLogger();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release");
                synchronized (lock) {
                    EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, into lock");
                    if (nativePlayerAddress == 0) {
                        EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, Already released");
                        return;
                    }

                    // wait releases lock so the attach or detach in progress can re-enter it to
                    // clear its flag and call notifyAll; the 500 ms timeout re-checks the flags
                    // even without a notify.
                    while (detaching || attaching) {
                        try {
                            EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, but is detaching: " + detaching + ", attaching: " + attaching + ", wait");
                            lock.wait(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            EditorSdkLogger.e("PreviewPlayer", "Exception occured while wait for attaing/deteching", e);
                        }
                    }

                    EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, begin to release");
                    // Checked again because waiting released the lock, and another release thread
                    // may have deleted the player in the meantime.
                    if (nativePlayerAddress == 0) {
                        EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, Already released");
                        return;
                    }
                    // The address is zeroed before the delete so every later forwarding call sees
                    // 0 instead of a freed player.
                    long issueRelease = nativePlayerAddress;
                    nativePlayerAddress = 0;

                    // While a view thread is attached the delete is deferred; the next
                    // onDetachedView, which runs on the attached thread, performs it.
                    if (attachedThread != null) {
                        EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, not detached, will dispatch to glthread");
                        pendingDeleteAddress = issueRelease;
                    } else {
                        deleteNativePlayer(issueRelease);
                    }
                }

                // Clearing the handler stops dispatchPreviewEvents and onUpdatePCMData from
                // posting more work; runnables already posted still run and read a zero address.
                synchronized (pendingEvents) {
                    pendingEvents.clear();
                    handler = null;
                }
                EditorSdkLogger.i("PreviewPlayer", "editorsdk start to release, released");
            }
        }).start();
    }

    @Keep
    protected void onAttachedView(int width, int height) {
        // An attach from a thread other than the one already attached waits until onDetachedView
        // clears attachedThread, while a repeated attach from the same thread proceeds at once;
        // the native call runs outside the lock, with attaching set so release waits for it.
        EditorSdkLogger.i("PreviewPlayer", "editorsdk start to onAttachedView: " + this);
        long address = 0;
        synchronized (lock) {
            if (nativePlayerAddress == 0) return;
            if (attachedThread != null && attachedThread != Thread.currentThread()) {
                while (attachedThread != null) {
                    try {
                        EditorSdkLogger.i("PreviewPlayer", "player editorsdk attach to another view, but should wait detach first: " + detaching + ", attaching: " + attaching + ", wait");
                        lock.wait(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        EditorSdkLogger.e("PreviewPlayer", "Exception occured while wait for attaing/deteching", e);
                    }
                }
            }
            address = nativePlayerAddress;
            attachedThread = Thread.currentThread();
            attaching = true;
        }

        EditorSdkLogger.i("PreviewPlayer", "editorsdk before onAttachedViewNative: " + this);
        onAttachedViewNative(address, width, height);
        EditorSdkLogger.i("PreviewPlayer", "editorsdk after onAttachedViewNative: " + this);
        // notifyAll wakes a release thread waiting for attaching to drop.
        synchronized (lock) {
            attaching = false;
            lock.notifyAll();
        }
        EditorSdkLogger.i("PreviewPlayer", "editorsdk attached: " + this);
    }

    @Keep
    protected void onDetachedView() {
        EditorSdkLogger.i("PreviewPlayer", "editorsdk start to onDetachedView: " + this);
        long address;

        synchronized (lock) {
            EditorSdkLogger.i("PreviewPlayer", "editorsdk start to onDetachedView, into lock: " + this);
            // First finishes a delete that release deferred; the address is already 0 then, so the
            // method returns at the next check without calling the native detach.
            if (pendingDeleteAddress != 0) {
                EditorSdkLogger.i("PreviewPlayer", "editorsdk start to onDetachedView, mNativePlayerAddressToDelete not empty: " + pendingDeleteAddress + ", " + this);
                deleteNativePlayer(pendingDeleteAddress);
                pendingDeleteAddress = 0;
                EditorSdkLogger.i("PreviewPlayer", "editorsdk start to onDetachedView, released: " + this);

            }

            if (nativePlayerAddress == 0) return;
            address = nativePlayerAddress;
            if (address == 0) return;
            detaching = true;
        }

        EditorSdkLogger.i("PreviewPlayer", "editorsdk before onDetachedViewNative: " + this);
        onDetachedViewNative(address);
        EditorSdkLogger.i("PreviewPlayer", "editorsdk after onDetachedViewNative: " + this);

        // Clearing attachedThread and notifying lets a waiting attach from another thread continue
        // and lets release delete directly from then on.
        synchronized (lock) {
            attachedThread = null;
            detaching = false;
            lock.notifyAll();
        }
        EditorSdkLogger.i("PreviewPlayer", "editorsdk detached: " + this);
    }

    public void onTouch(float x, float y, int magnitude) {
        if (nativePlayerAddress == 0) return;
        onTouchViewNative(nativePlayerAddress, x, y, magnitude);
    }

    protected void drawFrame() {
        if (nativePlayerAddress == 0) return;
        drawFrameNative(nativePlayerAddress);
    }

    protected boolean isFirstFrameLoaded() {
        if (nativePlayerAddress == 0) return false;
        return isFirstFrameLoadedNative(nativePlayerAddress);
    }

    /**
     * Only touchData is copied from the returned project into mProject; the call does nothing when
     * there is no player or no project, and a parse failure becomes
     * EditorSdk2InternalErrorException.
     */
    public void storeMagicTouchDataToProject() throws EditorSdk2InternalErrorException, IOException {
        synchronized (lock) {
            if (nativePlayerAddress == 0) return;
            if (mProject == null) return;
            byte[] bytes = loadMagicTouchNative(nativePlayerAddress);
            EditorSdk2Jni.CreateProjectNativeReturnValue value;
            try {
                value = EditorSdk2Jni.CreateProjectNativeReturnValue.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
            }
            mProject.touchData = value.project.touchData;
        }
    }

    /**
     * Scans the details in order and returns the first whose info.time equals beginTime exactly;
     * for times [0, 1500] and beginTime 1500 the second entry is wrapped, while 1499 gives null,
     * as does any call before event 13 has filled the detail.
     */
    public EditorSdk2MvReplaceableDetail getMvReplaceableAreaDetail(int beginTime) {
        synchronized (lock) {
            if (mvReplaceableAreaDetail == null)
                return null;
            for (int i = 0; i < mvReplaceableAreaDetail.details.length; ++i)
                if (mvReplaceableAreaDetail.details[i].info != null &&
                        beginTime == mvReplaceableAreaDetail.details[i].info.time)
                    return new EditorSdk2MvReplaceableDetailImpl(mvReplaceableAreaDetail.details[i]);
            return null;
        }
    }

    /**
     * Callers hold lock; the whole mProject is serialized, and the probed results are copied back
     * into the caller's project object by index.
     */
    private void loadOrUpdateProject(boolean isLoad, boolean loadTrackAssetResource, double CurrentTime)
            throws EditorSdk2InternalErrorException, IOException {
        // A released player makes every load or update variant return without any effect or
        // exception.
        if (nativePlayerAddress == 0) {
            return;
        }
        if (mProject == null) {
            throw new IllegalArgumentException("player project is null");
        }

        byte[] bytes = loadProjectNative(nativePlayerAddress, MessageNano.toByteArray(mProject), isLoad, loadTrackAssetResource, CurrentTime, previewSizeLimitation.getValue());
        EditorSdk2Jni.CreateProjectNativeReturnValue value;
        try {
            value = EditorSdk2Jni.CreateProjectNativeReturnValue.parseFrom(bytes);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
        }

        // A nonzero errorCode throws before any field is copied, leaving mProject untouched.
        if (value.errorCode != 0) {
            throw new IOException("Probe file failed with error code " + value.errorCode);
        }

        // Track assets are matched against the count native reports in privateData; for example, 3
        // local track assets against a reported 2 throws IllegalStateException unless the
        // project's isKwaiPhotoMovie flag is set.
        if (mProject.trackAssets != null &&
                value.project.trackAssets != null &&
                value.project.privateData != null &&
                mProject.trackAssets.length == value.project.privateData.inputTrackAssetsNumber) {

            for (int i = 0; i < mProject.trackAssets.length; ++i) {
                mProject.trackAssets[i].probedAssetFile =
                        value.project.trackAssets[i].probedAssetFile;
                mProject.trackAssets[i].probedAssetAudioFile =
                        value.project.trackAssets[i].probedAssetAudioFile;
                mProject.trackAssets[i].clippedRange =
                        value.project.trackAssets[i].clippedRange;
            }
        } else {
            if (!mProject.isKwaiPhotoMovie) {
                throw new IllegalStateException(
                        "Project has been modified while loadProject(" + isLoad + "): trackAssets changed!");
            }
        }

        // Sub assets are matched by the returned array's length, and a mismatch throws only when
        // the local array is non-null and the project is not isKwaiPhotoMovie.
        if (mProject.subAssets != null &&
                value.project.subAssets != null &&
                mProject.subAssets.length == value.project.subAssets.length) {

            for (int i = 0; i < mProject.subAssets.length; ++i) {
                mProject.subAssets[i].probedAssetFile =
                        value.project.subAssets[i].probedAssetFile;
            }
        } else {
            if (mProject.subAssets != null && !mProject.isKwaiPhotoMovie) {
                throw new IllegalStateException(
                        "Project has been modified while loadProject(" + isLoad + "): subAssets changed!");
            }
        }
        // Animated sub assets are copied only when the counts match; a mismatch is skipped without
        // an error.
        if (mProject.animatedSubAssets != null &&
                value.project.animatedSubAssets != null &&
                value.project.privateData != null &&
                mProject.animatedSubAssets.length == value.project.privateData.inputAnimatedSubassetsNumber) {
            for (int i = 0; i < mProject.animatedSubAssets.length; ++i) {
                mProject.animatedSubAssets[i].probedAssetFile =
                        value.project.animatedSubAssets[i].probedAssetFile;
            }
        }

        // Unlike the other asset kinds, any mismatch here throws, including when either side is
        // null, whatever the project's flags.
        if (mProject.audioAssets != null &&
                value.project.audioAssets != null &&
                mProject.audioAssets.length == value.project.audioAssets.length) {

            for (int i = 0; i < mProject.audioAssets.length; ++i) {
                mProject.audioAssets[i].probedAssetFile =
                        value.project.audioAssets[i].probedAssetFile;
            }
        } else {
            throw new IllegalStateException(
                    "Project has been modified while loadProject(" + isLoad + "): audioAssets changed!");
        }
        // Reached only when no check above threw, so privateData is replaced only after a complete
        // merge.
        mProject.privateData = value.project.privateData;
    }

    @Keep
    private void acceptPerfEntry(byte[] bytes) {
        // Each entry is parsed once and passed to every live consumer under every key; a parse
        // failure drops the entry silently, and cleared weak references are skipped.
        try {
            EditorSdk2.PerfEntry parsed = EditorSdk2.PerfEntry.parseFrom(bytes);
            for (Map.Entry<String, List<WeakReference<PerfEntryConsumer>>> perfEntry : perfConsumers.entrySet()) {
                for (WeakReference<PerfEntryConsumer> consumer : perfEntry.getValue()) {
                    PerfEntryConsumer realConsumer = consumer.get();
                    if (realConsumer != null) {
                        realConsumer.accept(parsed);
                    }
                }
            }
        } catch (InvalidProtocolBufferNanoException ignored) {
        }
    }

    @Keep
    private void onNativeEvent(byte[] eventBytes) {
        EditorSdk2.PreviewEvent currentEvent;
        try {
            currentEvent = EditorSdk2.PreviewEvent.parseFrom(eventBytes);
        } catch (InvalidProtocolBufferNanoException e) {
            return;
        }
        synchronized (pendingEvents) {
            pendingEvents.add(currentEvent);
        }
    }

    /**
     * The queue is copied and cleared under its monitor, so events that arrive during dispatch
     * wait for the next call; each event gets its own runnable, and withFrame false drops types 4
     * and 15 while all other types are still delivered.
     */
    void dispatchPreviewEvents(boolean withFrame) {
        List<EditorSdk2.PreviewEvent> processing;
        synchronized (pendingEvents) {
            if (handler == null) return; // The handler has been released.
            processing = new CopyOnWriteArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (final EditorSdk2.PreviewEvent event : processing) {
            Handler drainerHandler;
            // The handler is re-read for each event; if release runs mid-loop the remaining events
            // are neither posted nor requeued.
            synchronized (pendingEvents) {
                if (handler == null) {
                    return;
                }
                drainerHandler = handler;
            }
            drainerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Enhance filter check result.
                    if (event.eventType == 12) {
                        if (enhanceFilterListener != null) {
                            enhanceFilterListener.onEnhanceParamChecked(PreviewPlayer.this, getEnhanceFilterParam());
                        } else {
                            EditorSdkLogger.e("PreviewPlayer", "CheckEnhance filter done, but not has listener!");
                        }
                        return;
                    }
                    // process other events.
                    PreviewEventListener listener = eventListener;
                    if (listener == null) return;

                    switch (event.eventType) {
                        case 0:
                            listener.onPlaying(PreviewPlayer.this);
                            break;
                        case 1:
                            listener.onSeeking(PreviewPlayer.this);
                            break;
                        case 2:
                            double time = getCurrentTime();
                            // Tiny float errors around the ends are snapped: -0.0004 becomes 0,
                            // and with a computed duration of 10.0 a time of 10.0007 becomes 10.0,
                            // while 10.002 is reported as is.
                            if (time <= 0 && time > -0.001) time = 0;

                            if (mProject != null) {
                                double duration = EditorSdk2Utils.getComputedDuration(mProject);
                                if (time >= duration && time < duration + 0.001) time = duration;
                            }
                            listener.onTimeUpdate(PreviewPlayer.this, time);
                            // V2 listeners additionally get the current render position, which
                            // getCurrentRenderPosDetail reads under lock.
                            if (listener instanceof PreviewEventListenerV2) {
                                ((PreviewEventListenerV2) listener).onTimeUpdateWithRenderPosDetail(
                                        PreviewPlayer.this, PreviewPlayer.this.getCurrentRenderPosDetail());
                            }
                            break;
                        case 3:
                            listener.onSeeked(PreviewPlayer.this);
                            break;
                        case 4:
                            if (withFrame)
                                listener.onFrameRender(PreviewPlayer.this, event.playSec, event.assetIds);
                            break;
                        case 5:
                            listener.onPlay(PreviewPlayer.this);
                            break;
                        case 6:
                            listener.onPause(PreviewPlayer.this);
                            break;
                        case 7:
                            listener.onWaiting(PreviewPlayer.this);
                            break;
                        case 8:
                            listener.onError(PreviewPlayer.this);
                            break;
                        case 9:
                            listener.onLoadedData(PreviewPlayer.this);
                            break;
                        case 10:
                            listener.onEnd(PreviewPlayer.this);
                            break;
                        case 11:
                            listener.onSlideShowReady(PreviewPlayer.this);
                            break;
                        case 13:
                            // The replaceable-area detail is reloaded under lock before the
                            // listener is told, so a lookup from inside the callback sees this
                            // load; a null result or a parse error leaves it null.
                            synchronized (lock) {
                                mvReplaceableAreaDetail = null;
                                if (nativePlayerAddress != 0) {
                                    byte[] data = getAllMvReplaceableAreaDetailNative(nativePlayerAddress);
                                    if (data != null) {
                                        try {
                                            mvReplaceableAreaDetail = EditorSdk2.AllMvReplaceableAreaDetail.parseFrom(data);
                                        } catch (InvalidProtocolBufferNanoException e) {
                                            mvReplaceableAreaDetail = null;
                                            EditorSdkLogger.e("previewPlayer", "getReplaceableAreaAtTime() exception:" + e);
                                        }
                                    } else {
                                        EditorSdkLogger.e("previewPlayer","AllMvReplaceableAreaDetail() return null");
                                    }

                                }
                            }
                            listener.onMvServiceDidInitialized(PreviewPlayer.this);
                            break;
                        case 14:
                            listener.onDetached(PreviewPlayer.this);
                            break;
                        case 15:
                            if (withFrame)
                                listener.onAnimatedSubAssetsRender(PreviewPlayer.this, event.playSec, event.animatedSubAssetRenderData);
                            break;
                        case 16:
                            listener.onHasNoFaceWarning(PreviewPlayer.this);
                            break;
                        case 17:
                            listener.onEndNoFaceWarning(PreviewPlayer.this);
                            break;
                    }
                }
            });
        }
    }

    @Keep
    private void onNativeExternalFilterRequest(byte[] requestByte, boolean release) {
        EditorSdk2.ExternalFilterRequest request;
        synchronized (filterLock) {
            if (!release) {
                try {
                    request = EditorSdk2.ExternalFilterRequest.parseFrom(requestByte);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    return;
                }
                if (externalFilterListenerV2 != null) {
                    ExternalFilterFrameRequest newRequest = ExternalFilterFrameRequest.create(request, processedFrameHolder, originalFrameHolder, outputDataFormat);
                    switch (request.privateRequestType) {
                        case 4:
                            externalFilterListenerV2.filterProcessedFrame(newRequest);
                            break;
                        case 2:
                            externalFilterListenerV2.filterOriginalFrame(newRequest);
                            break;
                    }
                    // Both holders are cleared after the V2 callback, so the buffers gathered by
                    // onNativeSetBuffer belong to a single request.
                    processedFrameHolder.reset();
                    originalFrameHolder.reset();
                } else if (externalFilterListener != null) {
                    externalFilterListener.onExternalFilterRequest(request);
                }

                // With views registered, original-frame requests (type 2) also go to the
                // AnimatedRenderManager, in addition to any listener.
                if (externalFilterEnabled && (request.privateRequestType == 2)) {
                    ExternalFilterFrameRequest newRequest = ExternalFilterFrameRequest.create(request, processedFrameHolder, originalFrameHolder, outputDataFormat);
                    animatedRenderManager.filterOriginalFrame(newRequest);
                }
            } else {
                // A release notifies the V2 or V1 listener, whichever is set, and then the render
                // manager when views are registered, always as a preview-player request type.
                if (externalFilterListenerV2 != null) {
                    ExternalFilterReleaseRequest releaseRequest = new ExternalFilterReleaseRequest();
                    releaseRequest.setRequestType(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
                    externalFilterListenerV2.releaseFilter(releaseRequest);
                } else if (externalFilterListener != null) {
                    externalFilterListener.onExternalFilterRelease(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
                }
                if (externalFilterEnabled) {
                    ExternalFilterReleaseRequest releaseRequest = new ExternalFilterReleaseRequest();
                    releaseRequest.setRequestType(ExternalFilterRequestType.EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER);
                    animatedRenderManager.releaseFilter(releaseRequest);
                }
            }
        }
    }

    @Keep
    private byte[] onNativeRequestOutputConfig(byte[] requestByte) {
        ExternalFilterDataFormatConfig dataConfig;
        EditorSdk2.ExternalFilterDataFormatConfigPrivate privateConfig = new EditorSdk2.ExternalFilterDataFormatConfigPrivate();
        EditorSdk2.ExternalFilterRequest request;
        try {
            request = EditorSdk2.ExternalFilterRequest.parseFrom(requestByte);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            return null;
        }
        synchronized (filterLock) {
            if (externalFilterListenerV2 != null) {
                ExternalFilterConfigRequest configRequest = ExternalFilterConfigRequest.fromRequest(request);
                switch (request.privateRequestType) {
                    case 1:
                        dataConfig = externalFilterListenerV2.willFilterOriginalFrame(configRequest);
                        break;
                    case 3:
                        dataConfig = externalFilterListenerV2.willFilterProcessedFrame(configRequest);
                        break;

                    default:
                        dataConfig = null;
                }
            } else {
                dataConfig = null;
            }

            if (dataConfig == null) {
                outputDataFormat = ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
                return null;
            }
            // The chosen format is kept so the ExternalFilterFrameRequest objects built for later
            // frames carry it.
            outputDataFormat = dataConfig.cpuDataFormat;
        }

        // Native receives only the width, height and the format's int value, serialized as a
        // private config message.
        privateConfig.cpuDataWidth = dataConfig.cpuDataWidth;
        privateConfig.cpuDataHeight = dataConfig.cpuDataHeight;
        privateConfig.outputType = dataConfig.cpuDataFormat.intValue();
        return MessageNano.toByteArray(privateConfig);
    }


    @Keep
    private ByteBuffer onNativeRequestBuffer(int bufferSize, boolean original) {
        ByteBuffer ret;
        synchronized (filterLock) {
            if (mProject == null || bufferSize <= 0) {
                return null;
            }

            if (original == false) {
                if (outputBuffer == null) {
                    outputBuffer = ByteBuffer.allocateDirect(bufferSize);
                }
                if (bufferSize > outputBuffer.capacity()) {
                    outputBuffer = null;
                    outputBuffer = ByteBuffer.allocateDirect(bufferSize);
                }

                // rewind puts the position back to 0 so native writes from the start of a reused
                // buffer.
                outputBuffer.rewind();
                ret = outputBuffer;
            } else {
                if (outputBufferAlt == null) {
                    outputBufferAlt = ByteBuffer.allocateDirect(bufferSize);
                }
                if (bufferSize > outputBufferAlt.capacity()) {
                    outputBufferAlt = null;
                    outputBufferAlt = ByteBuffer.allocateDirect(bufferSize);
                }
                outputBufferAlt.rewind();
                ret = outputBufferAlt;
            }
        }
        return ret;
    }

    @Keep
    private void onNativeSetBuffer(ByteBuffer buffer, int widthWithAlignment, int width, int height, int CpuDataFormat, boolean original) {
        synchronized (filterLock) {
            if (!original) {
                processedFrameHolder.getVideoData().add(buffer);
                processedFrameHolder.getLinesize().add(widthWithAlignment);
                if (width > 0) {
                    processedFrameHolder.setSize(width, height);
                    processedFrameHolder.setFormat(ExternalFilterDataFormatConfig.CpuDataFormat.fromInt(CpuDataFormat));
                }
            } else {
                originalFrameHolder.getVideoData().add(buffer);
                originalFrameHolder.getLinesize().add(widthWithAlignment);
                if (width > 0) {
                    originalFrameHolder.setSize(width, height);
                    originalFrameHolder.setFormat(ExternalFilterDataFormatConfig.CpuDataFormat.fromInt(CpuDataFormat));
                }
            }
        }
    }

    /**
     * Hands the EGL objects to the AnimatedRenderManager and nothing else.
     */
    void initEglContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig, EGLContext eglContext) {
        animatedRenderManager.setEglObjects(egl, eglDisplay, eglConfig, eglContext);
    }

    @Override
    protected void finalize() throws Throwable {
        EditorSdkLogger.d("PreviewPlayer", "Editor preview player finalize");
        super.finalize();
        if (nativePlayerAddress != 0) {
            EditorSdkLogger.w("PreviewPlayer", "Delete native player in finalize, release() was not called!");
            deleteNativePlayer(nativePlayerAddress);
        }
        EditorSdkLogger.d("PreviewPlayer", "Editor preview player finalized");
    }

    /**
     * Returns 0 when released; dispatchPreviewEvents uses this value for time updates.
     */
    public double getCurrentTime() {
        if (nativePlayerAddress == 0) return 0;
        return getCurrentTimeNative(nativePlayerAddress);
    }

    /**
     * The filter is serialized on every call and sent with its progress and replay flag.
     */
    public void setOverlayFilter(EditorSdk2.ColorFilterParam filter, float progress, boolean rePlay) {
        if (nativePlayerAddress == 0) return;
        setOverlayParamNative(nativePlayerAddress, MessageNano.toByteArray(filter), progress, rePlay);
    }

    public void setAutoPauseAfterTimeEffect(boolean auto) {
        if (nativePlayerAddress == 0) return;
        setAutoPauseAfterTimeEffectNative(nativePlayerAddress, auto);
    }

    public boolean getAutoPauseAfterTimeEffect() {
        if (nativePlayerAddress == 0) return false;
        return getAutoPauseAfterTimeEffectNative(nativePlayerAddress);
    }

    /**
     * Sends the parameter built by createColorFilterParam(0, 0) with progress 0 and rePlay true.
     */
    public void clearOverlayFilter() {
        if (nativePlayerAddress == 0) return;

        EditorSdk2.ColorFilterParam clearFilter = EditorSdk2Utils.createColorFilterParam(0, 0);
        setOverlayParamNative(nativePlayerAddress, MessageNano.toByteArray(clearFilter), 0, true);
    }

    public void undoMagicTouch(int index) {
        if (nativePlayerAddress == 0) return;
        undoTouchNativePlayer(nativePlayerAddress, index);
    }

    public boolean isTouchResourceReady(int index) {
        if (nativePlayerAddress == 0) return false;
        return isTouchResourceReadyNative(nativePlayerAddress, index);
    }

    public boolean isSlideShowResourceReady(int assetIndex) {
        if (nativePlayerAddress == 0) return false;
        return isSlideShowResourceReadyNative(nativePlayerAddress, assetIndex);
    }

    public void setTouchScale(float numToScale) {
        if (nativePlayerAddress == 0) return;
        setTouchScaleNative(nativePlayerAddress, numToScale);
    }

    public int getTouchDataSize() {
        if (nativePlayerAddress == 0) return 0;
        return getTouchDataSizeNative(nativePlayerAddress);
    }

    public void setTouchColorWeight(float topLeftColorWeight, float topRightColorWeight,
                                    float bottomLeftColorWeight, float bottomRightColorWeight) {
        if (nativePlayerAddress == 0) return;
        setTouchColorWeightNative(nativePlayerAddress, topLeftColorWeight, topRightColorWeight,
                bottomLeftColorWeight, bottomRightColorWeight);
    }

    /**
     * The listener is stored before the address check, so even a call that throws replaces the
     * previous listener; unlike most methods this throws on a released player, and the result
     * arrives later through event type 12.
     */
    public void checkEnhanceAsync(CheckEnhanceFilterListener listener) {
        // Synchronized enhanceFilterListener
        synchronized (lock) {
            enhanceFilterListener = listener;
        }
        if (nativePlayerAddress == 0) {
            throw new RuntimeException("Do not have native player, error!");
        }
        checkEnhanceNative(nativePlayerAddress, enhanceThresholdLow, enhanceThresholdHigh, sigmaNoiseVariance);
    }

    /**
     * @param listener call when realtime stats ready.
     */
    public void startRealtimeQosWithListener(RealtimeStatsListener listener) {
        // An existing timer is reused and started again with the new listener; only a new timer
        // picks up the current interval values.
        synchronized (lock) {
            realtimeStatsListener = listener;
            if (realtimeQosTimer == null) {
                realtimeQosTimer = new RealtimeStatsTimer(uploadReportIntervalMs, realtimeLoggerIntervalMs, this);
            }
            realtimeQosTimer.start(listener);
            qosTimerStarted = true;
        }
    }

    /**
     * Dropping the timer makes the next start build a fresh one from the current intervals.
     */
    public void stopRealtimeQos() {
        synchronized (lock) {
            if (realtimeQosTimer != null) {
                realtimeQosTimer.stop();
                realtimeQosTimer = null;
            }
            qosTimerStarted = false;
        }
    }

    public void startRealtimeLogger() {
        synchronized (lock) {
            if (nativePlayerAddress != 0) {
                startRealtimeLoggerNative(nativePlayerAddress);
            }
        }
    }

    public void stopRealtimeLogger() {
        synchronized (lock) {
            if (nativePlayerAddress != 0) {
                stopRealtimeLoggerNative(nativePlayerAddress);
            }
        }
    }

    /**
     * Applied to native at once when a player exists, and stored for the next timer that gets
     * created.
     */
    public void setRealtimeLoggerIntervalMs(int intervalMs) {
        synchronized (lock) {
            if (nativePlayerAddress != 0) {
                setRealtimeLoggerIntervalMsNative(nativePlayerAddress, intervalMs);
            }
            realtimeLoggerIntervalMs = intervalMs;
        }
    }

    /**
     * Affects only a timer created after this call.
     */
    public void setUploadReportIntervalMs(int intervalMs) {
        synchronized (lock) {
            uploadReportIntervalMs = intervalMs;
        }
    }

    public void checkEnhanceAsync(EditorSdk2.CorrectionConfig config, CheckEnhanceFilterListener listener) {
        // Synchronized enhanceFilterListener
        synchronized (lock) {
            enhanceFilterListener = listener;
        }
        if (nativePlayerAddress == 0) {
            throw new RuntimeException("Do not have native player, error!");
        }

        checkEnhanceNative(
                nativePlayerAddress, config.correctionThresholdLow, config.correctionThresholdHigh, config.sigmaNoiseVariance
        );
    }

    /**
     * Never returns null: a released player or unparsable bytes give an empty parameter message.
     */
    private EditorSdk2.EnhanceFilterParam getEnhanceFilterParam() {
        synchronized (lock) {
            if (nativePlayerAddress == 0) {
                return new EditorSdk2.EnhanceFilterParam();
            }
            byte[] bytes = getEnhanceFilterParamNative(nativePlayerAddress);
            try {
                return EditorSdk2.EnhanceFilterParam.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                return new EditorSdk2.EnhanceFilterParam();
            }
        }
    }

    /**
     * @return PerfStat of the NativePlayer
     */
    public EditorSdk2.PerfEntry getFpsStats() {
        // Parse errors and any other exception are logged and an empty PerfEntry is returned, so
        // callers never get null; the other stats getters below follow the same rule.
        if (nativePlayerAddress != 0) {
            try {
                byte[] bytes = getFpsStatsNative(nativePlayerAddress);
                return EditorSdk2.PerfEntry.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("previewPlayer", "Invalid protobuf format, check your code!");
            } catch (Exception e) {
                EditorSdkLogger.e("previewPlayer", "Native error occurred, maybe out of memory");
            }
        }
        return new EditorSdk2.PerfEntry();
    }

    /**
     * @return RealtimeStats of the NativePlayer
     */
    private EditorSdk2.RealtimeStats getRealtimeStats() {
        // Same as getFpsStats, but the native read happens under lock.
        synchronized (lock) {
            if (nativePlayerAddress != 0) {
                try {
                    byte[] bytes = getPreviewPlayerRealtimeStatsNative(nativePlayerAddress);
                    return EditorSdk2.RealtimeStats.parseFrom(bytes);
                } catch (InvalidProtocolBufferNanoException e) {
                    EditorSdkLogger.e("previewPlayer", "Invalid protobuf format, check your code!");
                } catch (Exception e) {
                    EditorSdkLogger.e("previewPlayer", "Native error occurred, maybe out of memory");
                }
            }
        }
        return new EditorSdk2.RealtimeStats();
    }

    public PreviewPlayerRealtimeStatsInfo getRealtimeStatsInfo() {
        return new RealtimeStatsInfoImpl(getRealtimeStats());
    }

    public void updateRealtimeStatsList() {
        PreviewPlayerRealtimeStatsInfo info = this.getRealtimeStatsInfo();
        realtimeStatsList.add(info);
    }

    /**
     * The snapshots are copied out and the list cleared, so each snapshot is reported in exactly
     * one QoS info.
     */
    public PreviewPlayerQosInfo getPreviewQosInfo() {
        List<PreviewPlayerRealtimeStatsInfo> list = new ArrayList<>();
        for(int i = 0; i < realtimeStatsList.size(); i++) {
            PreviewPlayerRealtimeStatsInfo info = realtimeStatsList.get(i);
            list.add(info);
        }
        realtimeStatsList.clear();
        return new PreviewQosInfoImpl(list);
    }

    public EditorSdk2.PreviewPlayerStats getPreviewPlayerStats() {
        if (nativePlayerAddress != 0) {
            try {
                byte[] bytes = getPreviewPlayerStatsNative(nativePlayerAddress);
                return EditorSdk2.PreviewPlayerStats.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("previewPlayer", "Invalid protobuf format, check your code!");
            } catch (Exception e) {
                EditorSdkLogger.e("previewPlayer", "Native error occurred, maybe out of memory");
            }
        }
        return new EditorSdk2.PreviewPlayerStats();
    }

    private EditorSdk2.PrivatePlayerSeekDetailedStats getSeekDetailedStats(boolean consume) {
        if (nativePlayerAddress != 0) {
            try {
                byte[] bytes = getPlayerSeekDetailedStatsNative(nativePlayerAddress, consume);
                return EditorSdk2.PrivatePlayerSeekDetailedStats.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("previewPlayer", "Invalid protobuf seek stats format, check your code!");
            } catch (Exception e) {
                EditorSdkLogger.e("previewPlayer", "protobuf seek stats Native error occurred, maybe out of memory");
            }
        }
        return new EditorSdk2.PrivatePlayerSeekDetailedStats();
    }

    private EditorSdk2.PrivateDecoderDetailedStats getDecoderDetailedStats(boolean consume) {
        if (nativePlayerAddress != 0) {
            try {
                byte[] bytes = getDecoderDetailedStatsNative(nativePlayerAddress, consume);
                return EditorSdk2.PrivateDecoderDetailedStats.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("previewPlayer", "Invalid protobuf format, check your code!");
            } catch (Exception e) {
                EditorSdkLogger.e("previewPlayer", "Native error occurred, maybe out of memory");
            }
        }
        return new EditorSdk2.PrivateDecoderDetailedStats();
    }

    private EditorSdk2.PrivateRenderDetailedStats getRenderDetailedStats(boolean consume) {
        if (nativePlayerAddress != 0) {
            try {
                byte[] bytes = getRenderDetailedStatsNative(nativePlayerAddress, consume);
                return EditorSdk2.PrivateRenderDetailedStats.parseFrom(bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("previewPlayer", "Invalid protobuf format, check your code!");
            } catch (Exception e) {
                EditorSdkLogger.e("previewPlayer", "Native error occurred, maybe out of memory");
            }
        }
        return new EditorSdk2.PrivateRenderDetailedStats();
    }

    /**
     * A null input gives an empty list; otherwise each native decoder entry is wrapped in order.
     */
    private List<PreviewPlayerDecoderStats> toDecoderStats(EditorSdk2.PrivateDecoderDetailedStats detailedStats) {
        List<PreviewPlayerDecoderStats> list = new ArrayList<>();
        if (detailedStats == null) return list;
        for (int i = 0, n = detailedStats.decoderStats.length; i < n; ++i) {
            list.add(new DecoderStatsImpl(detailedStats.decoderStats[i]));
        }
        return list;
    }

    private List<PreviewPlayerRenderStats> toRenderStats(EditorSdk2.PrivateRenderDetailedStats detailedStats) {
        List<PreviewPlayerRenderStats> list = new ArrayList<>();
        if (detailedStats == null) return list;
        for (int i = 0, n = detailedStats.renderStats.length; i < n; ++i) {
            list.add(new RenderStatsImpl(detailedStats.renderStats[i]));
        }
        return list;
    }

    private List<PreviewPlayerDecoderStats> getDecoderStatsList() {
        return toDecoderStats(getDecoderDetailedStats(false));
    }

    private List<PreviewPlayerDecoderStats> getConsumedDecoderStatsList() {
        return toDecoderStats(getDecoderDetailedStats(true));
    }

    private List<PreviewPlayerRenderStats> getRenderStatsList() {
        return toRenderStats(getRenderDetailedStats(false));
    }

    private List<PreviewPlayerRenderStats> getConsumedRenderStatsList() {
        return toRenderStats(getRenderDetailedStats(true));
    }

    /**
     * The three parts come from separate native calls, so they are not taken at one instant.
     */
    public PreviewPlayerDetailedStats getDetailedStats() {
        return new DetailedStatsImpl(getDecoderStatsList(), getRenderStatsList(), getSeekDetailedStats(false));
    }

    /**
     * Passes consume true to all three native calls.
     */
    public PreviewPlayerDetailedStats consumeDetailedStats() {
        return new DetailedStatsImpl(getConsumedDecoderStatsList(), getConsumedRenderStatsList(), getSeekDetailedStats(true));
    }

    /**
     * @return the error that occurred, or null if there is none
     */
    public EditorSdk2.EditorSdkError getError() {
        // Returns an empty error when released, null when native reports type 0, and a built error
        // with type 4 and code -1 when the bytes cannot be parsed.
        synchronized (lock) {
            if (nativePlayerAddress == 0) {
                return new EditorSdk2.EditorSdkError();
            }
            byte[] bytes = getErrorNative(nativePlayerAddress);
            try {
                EditorSdk2.EditorSdkError err = EditorSdk2.EditorSdkError.parseFrom(bytes);
                return (err.type == 0) ? null : err;
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdk2.EditorSdkError error = new EditorSdk2.EditorSdkError();
                error.type = 4;
                error.code = -1;
                error.message = "Unable to parse protobuf bytes. " + e.getMessage();
                return error;
            }
        }
    }

    /**
     * The wrapped value may be null when there is no error.
     */
    public SdkErrorStats getErrorStats() {
        return new SdkErrorStatsImpl(getError());
    }

    // Called from native code.
    @Keep
    public void onDumpedNextFrame(ByteBuffer frame, int width, int height) {
        // Stores the bitmap for the next dumpNextFrame to take.
        nextFrameBitmap = createBitmap(frame, width, height);
    }

    // Called from native code.
    @Keep
    public void onDumpedNextOriginalFrame(ByteBuffer frame, int width, int height) {
        nextOriginalFrameBitmap = createBitmap(frame, width, height);
    }

    // Called from native code.
    @Keep
    public void onDumpedFirstRenderedFrame(ByteBuffer frame, int width, int height) {
        firstRenderedFrameBitmap = createBitmap(frame, width, height);
    }

    /**
     * Returns null when width or height is not positive or the allocation runs out of memory, and
     * a blank bitmap when frame is null; ARGB_8888 uses 4 bytes per pixel, so a 2x2 frame needs a
     * buffer of at least 16 bytes.
     */
    private static Bitmap createBitmap(ByteBuffer frame, int width, int height) {
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                return bitmap;
            }
            if (frame != null)
                bitmap.copyPixelsFromBuffer(frame);
        }
        return bitmap;
    }

    public Bitmap dumpNextFrame() {
        // Uses a timeout of 100 ms.
        return dumpNextFrame(100);
    }

    /**
     * @param timeoutMs
     * @return Bitmap of nextFrame
     */
    public Bitmap dumpNextFrame(long timeoutMs) {
        // The field is read right after the native call returns, so a frame is returned only if
        // onDumpedNextFrame stored one by then; otherwise, or when released, the result is null.
        synchronized (lock) {
            Bitmap bitmap = null;
            if (nativePlayerAddress != 0) {
                dumpNextFrameNative(nativePlayerAddress, timeoutMs);
                bitmap = nextFrameBitmap;
                nextFrameBitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * Same take-once pattern as dumpNextFrame, without a timeout argument.
     */
    public Bitmap dumpNextOriginalFrame() {
        synchronized (lock) {
            Bitmap bitmap = null;
            if (nativePlayerAddress != 0) {
                dumpNextOriginalFrameNative(nativePlayerAddress);
                bitmap = nextOriginalFrameBitmap;
                nextOriginalFrameBitmap = null;
            }
            return bitmap;
        }
    }

    public Bitmap getFirstFrame() {
        synchronized (lock) {
            Bitmap bitmap = null;
            if (nativePlayerAddress != 0) {
                getFirstRenderedFrameNative(nativePlayerAddress);
                bitmap = firstRenderedFrameBitmap;
                firstRenderedFrameBitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * Returns 0 when released.
     */
    public int getReadyState() {
        if (nativePlayerAddress == 0) return 0;
        return getReadyStateNative(nativePlayerAddress);
    }

    /**
     * Returns 0 when released, otherwise whatever value the native call produces.
     */
    long makeNativeContextCurrent() {
        if (nativePlayerAddress == 0) return 0;
        return newNativeContextAndMakeCurrent(nativePlayerAddress);
    }

    /**
     * Never returns null: a released player or unparsable bytes give a detail built from an empty
     * message.
     */
    public RenderPosDetail getRenderPosDetail(double timeV2) {
        synchronized (lock) {
            if (nativePlayerAddress == 0) return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            try {
                byte[] bytes = getRenderPosDetailNative(nativePlayerAddress, timeV2);
                EditorSdk2.PrivateRenderPosDetail pb = EditorSdk2.PrivateRenderPosDetail.parseFrom(bytes);
                return new RenderPosDetailImpl(pb);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("PreviewPlayer", "BUG Exception", e);
                return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            }
        }
    }

    public RenderPosDetail getCurrentRenderPosDetail() {
        synchronized (lock) {
            if (nativePlayerAddress == 0) return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            try {
                byte[] bytes = getCurrentRenderPosDetail(nativePlayerAddress);
                EditorSdk2.PrivateRenderPosDetail pb = EditorSdk2.PrivateRenderPosDetail.parseFrom(bytes);
                return new RenderPosDetailImpl(pb);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("PreviewPlayer", "BUG Exception", e);
                return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            }
        }
    }

    public RenderPosDetail getPlaybackPtsDetail(double timeV2) {
        synchronized (lock) {
            if (nativePlayerAddress == 0) return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            try {
                byte[] bytes = getPlaybackPtsDetailNative(nativePlayerAddress, timeV2);
                EditorSdk2.PrivateRenderPosDetail pb = EditorSdk2.PrivateRenderPosDetail.parseFrom(bytes);
                return new RenderPosDetailImpl(pb);
            } catch (InvalidProtocolBufferNanoException e) {
                EditorSdkLogger.e("PreviewPlayer", "BUG Exception", e);
                return new RenderPosDetailImpl(new EditorSdk2.PrivateRenderPosDetail());
            }
        }
    }

    /**
     * With no project every number is 0 and the comment is empty, and the current time is read
     * only when a project is set.
     */
    public String getDebugInfo() {
        int width = 0, height = 0;
        double duration = 0, time = 0, fps = 0, bitrate = 0;
        String comment = "";
        if (mProject != null) {
            time = getCurrentTime();
            duration = EditorSdk2Utils.getDisplayDuration(mProject);
            EditorSdk2.TrackAsset trackAsset = EditorSdk2Utils.getCurrentTrackAsset(mProject, time);
            if (trackAsset != null) {
                width = EditorSdk2Utils.getTrackAssetWidth(trackAsset);
                height = EditorSdk2Utils.getTrackAssetHeight(trackAsset);
                fps = EditorSdk2Utils.getTrackAssetFps(trackAsset);
                bitrate = EditorSdk2Utils.getTrackAssetBitrate(trackAsset);
                if (trackAsset.probedAssetFile != null &&
                        !TextUtils.isEmpty(trackAsset.probedAssetFile.videoComment)) {
                    comment = trackAsset.probedAssetFile.videoComment;
                }
            }
        }
        // The bitrate is divided by 1000 for the kbps field, so 1920x1080 at 30 fps and 2000000
        // prints "[1920x1080][fps: 30.0][kbps：2000.00]"; Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "[%dx%d][fps: %.1f][kbps：%.2f]\n" +
                        "video duration: %.3fs\n" +
                        "current time: %.3fs\n" +
                        "%s\n" +
                        "%s",
                width, height, fps, bitrate / 1000,
                duration, time, comment, EditorSdk2Utils.getSDKVersion());
    }

    @Keep
    public EditorSdk2Utils.AssetLayoutInfo[] getAllAssetLayoutInfos() {
        // A null native result becomes an empty array, so callers can always iterate the result.
        EditorSdk2Utils.AssetLayoutInfo[] value = getAllAssetLayoutInfosNative(nativePlayerAddress, previewSizeLimitation.getValue());
        return (value != null) ? value : new EditorSdk2Utils.AssetLayoutInfo[0];
    }

}
