/*
 * Renders a music-video template over each editor frame. init builds an FMAEExport from the
 * template files, loads the JSON settings, creates the drawers and posts the template's
 * replaceable assets to subclass hooks. filterOriginalFrame swaps in animated sub-asset textures,
 * renders the export at the frame position, blends it with the source frame into the target
 * framebuffer, then draws the music effect and an optional extra bitmap on top. PCM audio reaches
 * the music effect from the MediaEditor listener or, without an editor, from a ClipKitPlayer.
 * After a failed init or after release, frames pass through unchanged and an error is posted.
 */
package com.dalrario.kwik.mvedit.filter;

import android.opengl.GLES20;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.musiceffect.MusicEffectRenderer;
import com.dalrario.kwik.mvedit.data.MVSettingsContainer;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.texture.BitmapTextureFilter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.MediaPatterns;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileUtils2;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEBlendMode;
import com.kwai.FaceMagic.nativePort.FMAEExport;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.video.clipkit.ClipKitPlayer;
import com.kwai.video.editorsdk2.ExternalAnimatedSubAssetData;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.a.TextureDrawer;
import org.wysaid.a.BlendTextureDrawer;

public class MvEditFilter extends ExternalFilterRequestListenerV2 {
    /**
     * Holds the replaceable assets reported by the last init; init compares its size with a fresh
     * scan to decide whether to post onAssetsChanged.
     */
    private final List<FMAEAssetsManager.FMAEAssets> replaceableAssets = new ArrayList<>();
    private BlendTextureDrawer blendFilter;
    private TextureDrawer glFilter;
    private FMAEExport aeExport;
    private MVDraft musicContext;
    private ClipKitPlayer clipKitPlayer;
    private MusicEffectRenderer musicEffect;
    private BitmapTextureFilter extraFilter;

    private FMAEAssetsManager assetsManager;

    private MediaEditor mediaEditor;

    private MVSettingsContainer mvConfig;

    /**
     * One fixed instance, so that releaseFilter removes exactly the listener that
     * attachAudioListener added.
     */
    private final MediaEditor.EditSessionListener audioListener = new MediaEditor.EditSessionListener() {
        @Override
        public void onUpdatePCMData(byte[] buffer, double pts, double duration) {
            super.onUpdatePCMData(buffer, pts, duration);
            MvEditFilter.this.feedPcm(buffer, pts);
        }
    };

    /**
     * extraFilter may be null, as the two-argument constructor passes; frames then skip the extra
     * bitmap pass.
     */
    public MvEditFilter(MediaEditor mediaEditor, MVDraft context, BitmapTextureFilter extraFilter) {
        musicContext = context;
        this.extraFilter = extraFilter;
        this.mediaEditor = mediaEditor;
        musicEffect = new MusicEffectRenderer();
    }

    public MvEditFilter(MediaEditor mediaEditor, MVDraft context) {
        this(mediaEditor, context, null);
    }

    /**
     * Empty hooks for subclasses; init and the frame path call them later through
     * ThreadUtils3.post rather than directly.
     */
    protected void onAssetsChanged(FMAEAssetsManager assetsManager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> newItems) {
    }

    protected void onAssetsReady(FMAEAssetsManager assetsManager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> replaceableItems) {
    }

    protected void onError(Throwable throwable) {
    }

    /**
     * Returns a new list holding only the assets flagged replaceable; it is empty when the manager
     * has no assets or none are replaceable.
     */
    private static List<FMAEAssetsManager.FMAEAssets> getReplaceableAssets(FMAEAssetsManager assetsManager) {
        List<FMAEAssetsManager.FMAEAssets> all = assetsManager.assets();
        List<FMAEAssetsManager.FMAEAssets> assets = new ArrayList<>();
        if (CollectionUtils.isEmpty(all)) {
            return assets;
        }
        for (FMAEAssetsManager.FMAEAssets assetItem : all) {
            if (assetItem.replaceable) {
                assets.add(assetItem);
            }
        }
        return assets;
    }

    @Override
    public final void init(ExternalFilterInitParams info) {
        super.init(info);
        File file = MvTemplateFiles.getTemplateDir(musicContext.mTemplate);
        File config = MvTemplateFiles.getConfigFile(musicContext.mTemplate);
        aeExport = FMAEExport.create(file.getAbsolutePath(), config.getAbsolutePath(), FMAEExport.DecryptKey.None);
        if (aeExport == null) {
            ThreadUtils3.post(() -> reportMissingExport());
            return;
        }
        loadMvConfig();

        if (mvConfig == null || mvConfig.mSettings == null) {
            ThreadUtils3.post(() -> reportMissingConfig());
            return;
        }
        // mBlendMode is used as an index into FMAEBlendMode.values(), so it must be within the
        // enum's range.
        blendFilter = BlendTextureDrawer.create(FMAEBlendMode.values()[mvConfig.mSettings.mBlendMode].toCGEBlendMode());
        blendFilter.setBlendFlipScale(1.0f, -1.0f);
        glFilter = TextureDrawer.create();
        assetsManager = aeExport.assetsManager();
        if (assetsManager != null && assetsManager.assets() != null) {
            final List<FMAEAssetsManager.FMAEAssets> replaceableItems = getReplaceableAssets(assetsManager);
            // onAssetsChanged is posted only when the count of replaceable assets differs from the
            // stored list, while onAssetsReady is posted on every init that finds assets.
            if (replaceableItems.size() != replaceableAssets.size()) {
                replaceableAssets.clear();
                replaceableAssets.addAll(replaceableItems);
                ThreadUtils3.post(() -> notifyAssetsChanged(replaceableItems));
            }

            ThreadUtils3.post(() -> notifyAssetsReady(replaceableItems));
        }

        // Audio is attached and the music effect reloaded only after a successful setup; the early
        // returns above skip both.
        attachAudioListener();
        startMusicEffect();
    }

    private void reportMissingExport() {
        onError(new Exception("AeExport == null when filterProcessedFrame"));
    }

    private void reportMissingConfig() {
        onError(new Exception("MVConfig == null when filterProcessedFrame"));
    }

    private void notifyAssetsChanged(List<FMAEAssetsManager.FMAEAssets> replaceableItems) {
        onAssetsChanged(assetsManager, aeExport, replaceableItems);
    }

    private void notifyAssetsReady(List<FMAEAssetsManager.FMAEAssets> replaceableItems) {
        onAssetsReady(assetsManager, aeExport, replaceableItems);
    }

    @Override
    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest externalFilterRequest) {
        if (aeExport == null || assetsManager == null) {
            ThreadUtils3.post(() -> reportMissingExportOnFrame());
            return super.filterOriginalFrame(externalFilterRequest);
        }
        // Cheap after the first success, because loadMvConfig reads the file only while mvConfig
        // is still null; a failed read is retried on every frame.
        loadMvConfig();
        if (mvConfig == null || mvConfig.mSettings == null) {
            ThreadUtils3.post(() -> reportMissingConfigOnFrame());
            return super.filterOriginalFrame(externalFilterRequest);
        }

        // Only the first frame entry is used, both as the blend source and for the viewport size
        // and presentation time.
        ExternalFilterFrameData frameData = externalFilterRequest.getFrameData().get(0);
        final List<ExternalAnimatedSubAssetData> animatedAssetList = externalFilterRequest.getAnimatedSubAssetData();
        // Each animated sub-asset's texture replaces the template asset with the same external id
        // before the export renders, so the template picks up that frame's content.
        for (int i = 0; i < animatedAssetList.size(); i++) {
            ExternalAnimatedSubAssetData assetData = animatedAssetList.get(i);
            assetsManager.replaceTextureWithId(assetData.getExternalAssetId(), assetData.getTexture());
        }

        // The export is moved to the request's render position before render, and getResult gives
        // the texture id of that render.
        aeExport.updateTo((float) externalFilterRequest.getRenderPos());
        aeExport.render();

        int aeTexeId = aeExport.getResult();

        // Drawing goes into the request's target framebuffer, with the viewport set to the first
        // frame's texture size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, externalFilterRequest.getTargetFbo());
        GLES20.glViewport(0, 0,
                externalFilterRequest.getFrameData().get(0).getTextureWidth(),
                externalFilterRequest.getFrameData().get(0).getTextureHeight());

        // A non-negative mOrder passes the AE result as the blend texture and the source frame as
        // the base; a negative value swaps them. The AE texture always gets (1, -1) and the source
        // frame (1, 1).
        if (mvConfig.mSettings.mOrder >= 0) {
            blendFilter.setBlendFlipScale(1.0f, -1.0f);
            blendFilter.setBlendTexture(aeTexeId);
            blendFilter.setFlipScale(1.0f, 1.0f);
            blendFilter.drawTexture(frameData.getTexture());
        } else {
            blendFilter.setBlendFlipScale(1.0f, 1.0f);
            blendFilter.setBlendTexture(frameData.getTexture());
            blendFilter.setFlipScale(1.0f, -1.0f);
            blendFilter.drawTexture(aeTexeId);
        }

        // render music effect
        AveePreset.AveePresetType type = (musicContext.mMusicEffect == null ? null : musicContext.mMusicEffect.mAveePresetType);

        final int width = externalFilterRequest.getFrameData().get(0).getTextureWidth();
        final int height = externalFilterRequest.getFrameData().get(0).getTextureHeight();
        final int fboId = externalFilterRequest.getTargetFbo();

        final double pts = externalFilterRequest.getFrameData().get(0).getTextureOriginalPts();

        // clipKitPlayer exists only when no MediaEditor was given; syncing it to the frame's
        // original time keeps the PCM it feeds in step with the video.
        if (clipKitPlayer != null) {
            clipKitPlayer.syncTo(pts);
        }
        // The preset is loaded on every frame with the current music path and the frame size, and
        // is then drawn into the same target framebuffer over the blended result.
        musicEffect.loadPreset(resolveMusicPath(), type, width, height);
        musicEffect.render(glFilter, width, height, fboId, pts);

        // render extra filter
        if (extraFilter != null) {
            int texture = extraFilter.processFrame(externalFilterRequest);
            // A texture id of 0 or below means there is nothing to draw. Otherwise the texture is
            // drawn with (GL_ONE, GL_ONE_MINUS_SRC_ALPHA) blending over the image already in the
            // framebuffer, and is deleted right after, so each frame's texture is used once.
            if (texture > 0) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                glFilter.drawTexture(texture);
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }

        return super.filterOriginalFrame(externalFilterRequest);
    }

    private void reportMissingExportOnFrame() {
        onError(new Exception("AeExport == null when filterProcessedFrame"));
    }

    private void reportMissingConfigOnFrame() {
        onError(new Exception("MVConfig == null when filterProcessedFrame"));
    }

    @Override
    public final void releaseFilter(ExternalFilterReleaseParams externalFilterReleaseParams) {
        super.releaseFilter(externalFilterReleaseParams);
        // aeExport is set to null so that any later frame takes the early pass-through path in
        // filterOriginalFrame.
        if (aeExport != null) {
            aeExport.release();
            aeExport = null;
        }
        if (blendFilter != null) {
            blendFilter.release();
        }
        if (glFilter != null) {
            glFilter.release();
        }
        if (musicEffect != null) {
            musicEffect.release();
        }
        if (clipKitPlayer != null) {
            clipKitPlayer.release();
        }
        // The listener is removed last, after the music effect it feeds has been released.
        if (mediaEditor != null) {
            mediaEditor.removeListener(audioListener);
        }
    }

    /**
     * Reads the same config file that init passes to FMAEExport.create. An IOException is reported
     * and leaves mvConfig null, which both callers then treat as a missing config.
     */
    private void loadMvConfig() {
        if (mvConfig == null) {
            try {
                File configFile = MvTemplateFiles.getConfigFile(musicContext.mTemplate);
                String config = FileUtils2.readFile(new File(configFile.getAbsolutePath()));
                mvConfig = GsonHolder.JsonDataParser.fromJson(config, MVSettingsContainer.class);
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Returns null unless the music effect is replaceable and at least one media item is picked.
     * Otherwise the first pick is used: a path matching the image pattern is returned as is, and
     * any other path is turned into a video thumbnail file whose path is returned.
     */
    private String resolveMusicPath() {
        if (musicContext.mMusicEffect == null || !musicContext.mMusicEffect.mReplaceable) {
            return null;
        }
        if (CollectionUtils.isEmpty(musicContext.mPickedMedias)) {
            return null;
        }
        PickedMedia media = musicContext.mPickedMedias.get(0);
        return (MediaPatterns.getImagePattern().matcher(media.mPath).find() ?
                media.mPath :
                VideoUtils.createVideoThumbnailFile(media.mPath));
    }

    /**
     * With a MediaEditor, PCM arrives through audioListener. Without one, a ClipKitPlayer plays
     * the editor project and calls back with audio buffers; any throwable there is reported and
     * init still goes on to start the music effect.
     */
    private void attachAudioListener() {
        if (mediaEditor != null) {
            mediaEditor.addListener(audioListener);
            return;
        }
        try {
            clipKitPlayer = new ClipKitPlayer(musicContext.mEditorProject,
                    (buffer, pts) -> this.onAudioBuffer(buffer, pts), 30, true);
            clipKitPlayer.start();
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
    }

    /**
     * Uses the buffer's backing array, so the player must hand over an array-backed buffer.
     */
    private void onAudioBuffer(ByteBuffer buffer, double pts) {
        this.feedPcm(buffer.array(), pts);
    }

    /**
     * Both audio paths end here, and PCM is dropped while musicEffect is null.
     */
    private void feedPcm(byte[] buffer, double pts) {
        if (musicEffect != null) {
            musicEffect.feedPcm(buffer, pts);
        }
    }

    /**
     * Public so callers can ask for a reload outside init; init calls it last.
     */
    public void startMusicEffect() {
        if (musicEffect != null) {
            musicEffect.requestReload();
        }
    }
}
