/*
 * Drives a clip preview player through a three-slot filter chain and forwards the player's preview
 * events to registered session listeners. Slot 0 holds the video move filter, slot 1 the region
 * filter and slot 2 the subtitle effect filter. Loop, AV sync, project and the filter listeners
 * are kept in fields so setUpPlayer can rebuild an equivalent player after release. resume does
 * that rebuild and then applies any seek stored while there was no live player. release keeps
 * filters and listeners for a later resume, while reset also drops them; the next resume then
 * builds the chain and its defaults from scratch.
 */
package com.dalrario.kwik.media.edit;

import android.util.Log;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.ThreadUtils3;
import com.kwai.video.clipkit.ClipPreviewPlayer;
import com.kwai.video.clipkit.FilterChain;
import com.kwai.video.clipkit.MoveEffectFilter;
import com.kwai.video.clipkit.RegionEffectFilter;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewEventListenerV2;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.RenderPosDetail;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaEditor {

    /**
     * A copy-on-write list lets listeners be added or removed while an event is being dispatched,
     * without a ConcurrentModificationException.
     */
    private final List<EditSessionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Installed on every player that setUpPlayer creates. It forwards each callback to every
     * listener, except onAnimatedSubAssetsRender and the two face-warning callbacks, which are
     * dropped here.
     */
    private final PreviewEventListenerV2 eventDispatcher = new PreviewEventListenerV2() {

        // Starts at 0.0, so a first time update at position 0 is not forwarded to listeners.
        private double lastTimeUpdate;

        @Override
        public void onMvServiceDidInitialized(PreviewPlayer player) {
            for (PreviewEventListenerV2 l : listeners) {
                l.onMvServiceDidInitialized(player);
            }
        }

        @Override
        public void onDetached(PreviewPlayer player) {
            for (PreviewEventListenerV2 l : listeners) {
                l.onDetached(player);
            }
        }

        @Override
        public void onUpdatePCMData(byte[] pcmData, double pts, double duration) {
            for (PreviewEventListenerV2 l : listeners) {
                l.onUpdatePCMData(pcmData, pts, duration);
            }
        }

        @Override
        public void onAnimatedSubAssetsRender(PreviewPlayer player, double pts, EditorSdk2.AnimatedSubAssetRenderData[] info) {
        }


        @Override
        public void onHasNoFaceWarning(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onEndNoFaceWarning(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onTimeUpdateWithRenderPosDetail(PreviewPlayer player, RenderPosDetail renderPosDetail) {
            for (PreviewEventListenerV2 l : listeners) {
                l.onTimeUpdateWithRenderPosDetail(player, renderPosDetail);
            }
        }

        @Override
        public void onFrameRender(PreviewPlayer player, double pts, long[] frameInfo) {
            for (PreviewEventListener l : listeners) {
                l.onFrameRender(player, pts, frameInfo);
            }
        }

        @Override
        public void onLoadedData(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onLoadedData(player);
            }
        }

        @Override
        public void onPlay(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onPlay(player);
            }
        }

        @Override
        public void onPause(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onPause(player);
            }
        }

        @Override
        public void onWaiting(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onWaiting(player);
            }
        }

        @Override
        public void onPlaying(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onPlaying(player);
            }
        }

        @Override
        public void onSeeking(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onSeeking(player);
            }
        }

        @Override
        public void onSeeked(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onSeeked(player);
            }
        }

        @Override
        public void onError(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onError(player);
            }
        }

        @Override
        public void onTimeUpdate(PreviewPlayer player, double pos) {
            //skip repeated updates for the same position
            if (lastTimeUpdate != pos) {
                lastTimeUpdate = pos;
                for (PreviewEventListener l : listeners) {
                    l.onTimeUpdate(player, pos);
                }
            }
        }

        @Override
        public void onEnd(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onEnd(player);
            }
        }

        @Override
        public void onSlideShowReady(PreviewPlayer player) {
            for (PreviewEventListener l : listeners) {
                l.onSlideShowReady(player);
            }
        }
    };
    private final HostActivity host;
    private final PassThroughParams passThroughParams;
    private ClipPreviewPlayer player;
    private FilterChain pipeline;
    private EditorSdk2.VideoEditorProject project;
    private ExternalFilterRequestListenerV2 externalFilterListener;
    private PreviewPlayer.CheckEnhanceFilterListener enhanceFilterListener;
    private RegionEffectFilter audioFilter;
    /**
     * -1 means no pending seek. resume and seekTo compare against it exactly.
     */
    private double pendingSeekTime = -1;

    /**
     * The custom subtitle effect in slot 2. null means defaultEffect fills that slot.
     */
    private SubTitleEffectController effect;
    private SubTitleEffectController defaultEffect;

    /**
     * The custom video filter in slot 0. null means the disabled defaultVideoFilter fills that
     * slot.
     */
    private MoveEffectFilter videoFilter;
    private MoveEffectFilter defaultVideoFilter;


    /**
     * True after release or reset. resume rebuilds the player whenever it is set.
     */
    private boolean released;
    private boolean avSync;
    private boolean loop;
    /**
     * The loop setting saved by enterMosaicMode and restored by exitMosaicMode.
     */
    private boolean loopBeforeMosaic;

    public MediaEditor(HostActivity host, PassThroughParams params) {
        this.host = host;
        this.passThroughParams = params;
        setUpPlayer();
    }

    private void setUpPlayer() {
        // Cleared first so that the setProject call near the end is not skipped by updateProject's
        // released check.
        released = false;
        player = new ClipPreviewPlayer(host);
        player.setTemplate(passThroughParams.mSessionId, PassThroughLogs.buildClipExportParams(passThroughParams));

        // After release the chain and its filters survive and are only pointed at the new player.
        // After reset they are null and are created and added here again, once per chain.
        if (pipeline == null) {
            pipeline = new FilterChain();
        }
        pipeline.setPreviewPlayer(player);
        if (defaultVideoFilter == null) {
            // A disabled placeholder, so slot 0 always holds a filter that setVideoFilter can swap
            // back in.
            defaultVideoFilter = new MoveEffectFilter(null);
            defaultVideoFilter.setEnabled(false);
            pipeline.addFilter(defaultVideoFilter, 0);
        }
        if (audioFilter == null) {
            audioFilter = new RegionEffectFilter();
            pipeline.addFilter(audioFilter, 1);
        }
        if (defaultEffect == null) {
            defaultEffect = new SubTitleEffectController(0);
            pipeline.addFilter(defaultEffect.getFilter(), 2);
            defaultEffect.attach(this);
        }
        // Settings saved while the previous player was gone are applied to the new one.
        player.setAVSync(avSync);
        player.setLoop(loop);
        player.setPreviewEventListener(eventDispatcher);
        if (externalFilterListener != null) {
            player.setExternalFilterRequestListenerV2(externalFilterListener);
        }
        if (enhanceFilterListener != null) {
            player.checkEnhanceAsync(enhanceFilterListener);
        }
        // Applies a project set before the rebuild by giving it to the new player and running
        // updateProject.
        if (project != null) {
            setProject(project);
        }
        // Listeners hear about the player only after it is fully configured, on construction and
        // on every rebuild by resume.
        for (EditSessionListener l : listeners) {
            l.onPlayerAttached(player);
        }
    }

    /**
     * The project is stored even without a player, so the next setUpPlayer applies it.
     */
    public void setProject(EditorSdk2.VideoEditorProject project) {
        this.project = project;
        if (player != null) {
            player.mProject = project;
            updateProject();
        }
    }

    /**
     * null is ignored. Duplicates are kept, so a listener added twice gets every event twice, and
     * removeListener drops one copy at a time.
     */
    public void addListener(EditSessionListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
    }

    public void removeListener(EditSessionListener l) {
        if (l == null) {
            return;
        }
        listeners.remove(l);
    }

    /**
     * Saves the playback position first so that resume continues from the same point on the
     * rebuilt player.
     */
    public synchronized void release() {
        if (player != null) {
            pendingSeekTime = player.getCurrentTime();
            player.release();
        }
        released = true;
    }

    /**
     * The position saved by release is discarded at the end. The project, loop and AV sync
     * settings are kept for the next resume, but listeners no longer receive onPlayerAttached.
     */
    public void reset() {
        release();
        listeners.clear();
        player = null;
        pipeline = null;
        externalFilterListener = null;
        enhanceFilterListener = null;
        audioFilter = null;
        effect = null;
        defaultEffect = null;
        videoFilter = null;
        defaultVideoFilter = null;
        pendingSeekTime = -1;
    }

    public EditorSdk2.VideoEditorProject getProject() {
        return project;
    }

    public PreviewPlayer getPlayer() {
        return player;
    }

    public void setAVSync(boolean avSync) {
        this.avSync = avSync;
        if (player != null) {
            player.setAVSync(avSync);
        }
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * false when there is no player, as after reset.
     */
    public boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    /**
     * Returns 0 when there is no player.
     */
    public double getCurrentTime() {
        return this.player != null ? this.player.getCurrentTime() : 0;
    }

    /**
     * After release or reset this rebuilds the player, then applies the stored seek and clears it,
     * and starts playback only if it is not already running.
     */
    public void resume() {
        if (isReleased()) {
            setUpPlayer();
        }
        if (pendingSeekTime != -1) {
            player.seek(pendingSeekTime);
            pendingSeekTime = -1;
        }
        if (!player.isPlaying()) {
            player.play();
        }
    }

    /**
     * Pauses first so the seek happens on a stopped player. If the editor is released, seekTo only
     * stores the time, and resume applies it after the rebuild.
     */
    public void seekAndResume(double time) {
        if (isPlaying()) {
            pause();
        }
        seekTo(time);
        resume();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLoop(loop);
        }
    }

    /**
     * Sets or clears the project's lowest mute flag bit (the one a new music track clears) and
     * hands the change to the player. Nothing happens without a project.
     */
    public void setMuted(boolean muted) {
        if (project == null) {
            return;
        }
        // For example, muteFlags 6 becomes 7 when muted, and 7 becomes 6 when unmuted. The other
        // bits are left unchanged.
        project.muteFlags = muted ? project.muteFlags | 1 : project.muteFlags & ~1;
        updateProject();
    }

    /**
     * Without a player, or while released, the time is stored for the next resume. The posted
     * notification goes through the dispatcher, so it is dropped when it equals the last reported
     * position.
     */
    public void seekTo(double time) {
        if (player == null || released) {
            pendingSeekTime = time;
        } else {
            // A live seek cancels any stored one, so a later resume does not jump back to an older
            // position.
            pendingSeekTime = -1;
            player.seek(time);
            ThreadUtils3.post(() -> notifyTimeUpdate(time));
        }
    }

    private void notifyTimeUpdate(double pos) {
        // Reads the player field when the posted task runs, not when the seek was made.
        eventDispatcher.onTimeUpdate(player, pos);
    }

    /**
     * Skipped while released, because the old player is gone. Any Throwable is reported and
     * swallowed, so callers such as setMuted and setProject never see a failure. The elapsed
     * milliseconds are logged.
     */
    public void updateProject() {
        if (isReleased()) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            player.updateProject();
            Log.i("EditPlayer", "time cost = " + (System.currentTimeMillis() - start));
        } catch (Throwable tr) {
            ErrorReporter.report(tr);
        }
    }

    public void setExternalFilterListener(ExternalFilterRequestListenerV2 listener) {
        // Without a player, as after reset, the listener is neither applied nor stored for a later
        // rebuild.
        if (player == null) {
            return;
        }
        this.externalFilterListener = listener;
        player.setExternalFilterRequestListenerV2(listener);
    }

    public void setEnhanceFilterListener(PreviewPlayer.CheckEnhanceFilterListener listener) {
        // Also ignored while released. Otherwise it is stored so that setUpPlayer runs the check
        // again on every rebuild.
        if (player == null || released) {
            return;
        }
        this.enhanceFilterListener = listener;
        player.checkEnhanceAsync(listener);
    }

    public RegionEffectFilter getAudioFilter() {
        return audioFilter;
    }

    /**
     * The mosaic dialog plays the clip once through its time axis, so looping is off until
     * exitMosaicMode puts back the loop setting from before.
     */
    public void enterMosaicMode() {
        loopBeforeMosaic = loop;
        setLoop(false);
    }

    /**
     * If enterMosaicMode was never called, loopBeforeMosaic is false and looping is turned off.
     */
    public void exitMosaicMode() {
        setLoop(loopBeforeMosaic);
    }

    /**
     * Ignored, and not recorded, when there is no chain. Going from filter A to filter B puts the
     * default back in slot 0 and then B. Going to null leaves the default there. The field is
     * updated last.
     */
    public void setVideoFilter(MoveEffectFilter f) {
        if (videoFilter == f) {
            return;
        }
        if (pipeline == null) {
            return;
        }
        if (videoFilter != null) {
            pipeline.replaceFilter(defaultVideoFilter, 0);
        }
        if (f != null) {
            pipeline.replaceFilter(f, 0);
        }
        videoFilter = f;
    }

    /**
     * The old effect is detached and the default filter returned to slot 2 before the new effect
     * gets its asset directory, takes the slot and is attached. Without a chain, only the field
     * changes.
     */
    public void setEffect(SubTitleEffectController newEffect) {
        if (effect == newEffect) {
            return;
        }
        if (pipeline != null && effect != null) {
            effect.detach(this);
            pipeline.replaceFilter(defaultEffect.getFilter(), 2);
        }
        if (pipeline != null && newEffect != null) {
            newEffect.getFilter().setDefaultAssetDir(AppDirectories.getSubtitleEffectDir().getAbsolutePath());
            pipeline.replaceFilter(newEffect.getFilter(), 2);
            newEffect.attach(this);
        }
        effect = newEffect;
    }

    /**
     * A no-op adapter for every callback, so subclasses override only the events they need.
     */
    public static abstract class EditSessionListener implements PreviewEventListenerV2 {

        /**
         * Called each time setUpPlayer finishes configuring a player.
         */
        public void onPlayerAttached(PreviewPlayer player) {

        }

        @Override
        public void onMvServiceDidInitialized(PreviewPlayer player) {

        }

        @Override
        public void onDetached(PreviewPlayer player) {

        }

        @Override
        public void onUpdatePCMData(byte[] pcmData, double pts, double duration) {

        }

        @Override
        public void onAnimatedSubAssetsRender(PreviewPlayer player, double pts, EditorSdk2.AnimatedSubAssetRenderData[] animatedSubAssets) {

        }


        @Override
        public void onHasNoFaceWarning(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onEndNoFaceWarning(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onTimeUpdateWithRenderPosDetail(PreviewPlayer previewPlayer, RenderPosDetail renderPosDetail) {

        }

        @Override
        public void onFrameRender(PreviewPlayer player, double pts, long[] frameInfo) {

        }

        @Override
        public void onLoadedData(PreviewPlayer player) {

        }

        @Override
        public void onPlay(PreviewPlayer player) {

        }

        @Override
        public void onPause(PreviewPlayer player) {

        }

        @Override
        public void onWaiting(PreviewPlayer player) {

        }

        @Override
        public void onPlaying(PreviewPlayer player) {

        }

        @Override
        public void onSeeking(PreviewPlayer player) {

        }

        @Override
        public void onSeeked(PreviewPlayer player) {

        }

        @Override
        public void onError(PreviewPlayer player) {

        }

        @Override
        public void onTimeUpdate(PreviewPlayer player, double pos) {

        }

        @Override
        public void onEnd(PreviewPlayer player) {

        }

        @Override
        public void onSlideShowReady(PreviewPlayer player) {

        }
    }

}
