package com.dalrario.kwik.mvedit.build;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.filter.MvEditFilter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ThreadUtils3;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEExport;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the template's AE composition for the preview: start() puts this filter on the editor
 * and reads the composition off the main thread, then hands its replaceable assets and the export
 * to the hooks on the main thread.
 */
public abstract class BuildTask extends MvEditFilter {
  private final MediaEditor editor;
  private final MVDraft draft;

  public BuildTask(MediaEditor editor, MVDraft draft) {
    super(editor, draft);
    this.editor = editor;
    this.draft = draft;
  }

  /**
   * Called once the composition is read, after onAssetsReady; the export is released when it
   * returns.
   */
  protected void onExportReady(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> previews) {
  }

  public void start() {
    editor.setExternalFilterListener(this);
    ThreadPools.ioExecutor.submit(() -> build());
  }

  /**
   * Reloads the music effect, so a changed effect on the draft shows in the next frames.
   */
  public void rebuild() {
    startMusicEffect();
  }

  private void build() {
    final FMAEExport export;
    try {
      export = FMAEExport.create(MvTemplateFiles.getTemplateDir(draft.mTemplate).getAbsolutePath(),
          MvTemplateFiles.getConfigFile(draft.mTemplate).getAbsolutePath(), FMAEExport.DecryptKey.None);
    } catch (Throwable error) {
      ThreadUtils3.post(() -> onError(error));
      return;
    }
    if (export == null || export.assetsManager() == null) {
      ThreadUtils3.post(() -> onError(new Exception("AeExport == null when build")));
      return;
    }
    final FMAEAssetsManager manager = export.assetsManager();
    final List<FMAEAssetsManager.FMAEAssets> previews = new ArrayList<>();
    if (!CollectionUtils.isEmpty(manager.assets())) {
      for (FMAEAssetsManager.FMAEAssets assets : manager.assets()) {
        if (assets.replaceable) {
          previews.add(assets);
        }
      }
    }
    ThreadUtils3.post(() -> deliver(manager, export, previews));
  }

  private void deliver(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> previews) {
    onAssetsReady(manager, export, previews);
    onExportReady(manager, export, previews);
    export.release();
  }
}
