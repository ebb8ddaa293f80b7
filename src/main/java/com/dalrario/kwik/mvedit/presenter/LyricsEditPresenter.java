/*
 * Manages lyric and essay text overlays on a music-video edit preview. Once views bind, it wires a
 * text-settings button to a popup of switches and registers handlers on the shared event bus for
 * template, music and essay changes. Lyrics are parsed off the main thread into animated sub
 * assets and appended to the editor project's array. Their index range is then stored in the draft
 * so that removeLyricsAssets can cut exactly that range back out. refreshState keeps the button's
 * enabled and selected states matched to which text sources exist and are switched on.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.music.LyricsParser;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.EssayChangeEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.MusicChangedEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvedit.subtitle.lyrics.LyricSubAssetRenderer;
import com.dalrario.kwik.mvedit.textsettings.TextSettingsPopup;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.Dimension;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public final class LyricsEditPresenter extends MVEditBasePresenter {

  /**
   * Filled in onViewBound; onModelBound dereferences textSettingsView, so view binding must happen
   * first.
   */
  ImageView textSettingsView;
  MVEssayPreviewView essayPreviewView;
  PreviewTextureView previewView;

  /**
   * Keeps the pending lyric load so removeLyricsAssets can cancel it before a late merge re-adds
   * lyrics.
   */
  private Disposable lyricsDisposable;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    textSettingsView = (ImageView) findView(R.id.text_settings_view);
    essayPreviewView = (MVEssayPreviewView) findView(R.id.essay_preview_view);
    previewView = (PreviewTextureView) findView(R.id.preview_view);
  }

  @Override
  protected void onModelBound(MVDraft model, final MVEditContext context) {
    super.onModelBound(model, context);
    // The selected state, set by refreshState, shows whether any text overlay is currently on.
    textSettingsView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_edit_text_setting_shadow, 0, R.color.color_177fe2, true, false));
    textSettingsView.setOnClickListener(this::onSettingsClick);
    TouchFeedbackUtils.setScaleFeedback(textSettingsView);
    // Every handler ends with refreshState so the button follows draft changes made elsewhere.
    context.eventBus.register(new Presenter<TemplateChangedEvent>() {
      @Override
      public void onEvent(TemplateChangedEvent event) {
        refreshState();
      }
    });
    getContext2().eventBus.register(new Presenter<MusicChangedEvent>() {
      @Override
      public void onEvent(MusicChangedEvent event) {
        // Old lyric assets are removed first because they were built from the previous music's
        // lyrics and timing; new ones load only when music exists and lyrics display is on.
        removeLyricsAssets();
        if (getModel().mMusicInfo != null && getModel().mIsLyricsOpen) {
          loadLyricsAssets();
        }
        refreshState();
      }
    });
    getContext2().eventBus.register(new Presenter<EssayChangeEvent>() {
      @Override
      public void onEvent(EssayChangeEvent event) {
        // An essay change forces essay display on regardless of the earlier switch state.
        getModel().mIsEssayOpen = true;
        essayPreviewView.setEnabled(true);
        refreshState();
      }
    });
    refreshState();
  }

  /**
   * Builds a new popup per click, enabling each switch by source availability and checking it from
   * the draft flags; toggles write back to the draft.
   */
  private void onSettingsClick(View v) {
    MvEditLogger.logTextDisplayClick();
    TextSettingsPopup popup = new TextSettingsPopup(textSettingsView);
    popup.setEssayEnabled(hasEssayTextFile());
    popup.setEssayChecked(getModel().mIsEssayOpen);
    popup.setLyricsEnabled(hasLyrics());
    popup.setLyricsChecked(getModel().mIsLyricsOpen);
    popup.setSwitchListener(new TextSettingsPopup.SwitchListener() {
      @Override
      public void onLyricsToggled(boolean checked) {
        // The flag is written first so refreshState below reflects it even though lyric assets
        // arrive asynchronously.
        getModel().mIsLyricsOpen = checked;
        if (checked) {
          loadLyricsAssets();
        } else {
          removeLyricsAssets();
        }
        refreshState();
        MvEditLogger.logLyricDisplay(checked);
      }

      @Override
      public void onEssayToggled(boolean checked) {
        getModel().mIsEssayOpen = checked;
        // Essay display only enables or disables the preview view; editor sub assets are not
        // touched.
        essayPreviewView.setEnabled(checked);
        refreshState();
        MvEditLogger.logQuotesDisplay(checked);
      }
    });
    popup.refreshState();
  }

  /**
   * Enabled when either text source exists; selected when an available source is also switched on.
   * Example: template lyrics file present, lyrics open, no essay gives enabled and selected. With
   * no source the button is disabled and its selected state is left unchanged.
   */
  void refreshState() {
    if (hasEssayTextFile() || hasLyrics()) {
      textSettingsView.setEnabled(true);
      textSettingsView.setSelected(hasEssayTextFile() && getModel().mIsEssayOpen
          || hasLyrics() && getModel().mIsLyricsOpen);
    } else {
      textSettingsView.setEnabled(false);
    }
  }

  /**
   * True when the music carries lyrics or the template has a background lyrics file;
   * hasMusicLyrics checks only the first, which loadLyrics prefers.
   */
  boolean hasLyrics() {
    return getModel().mMusicInfo != null && getModel().mMusicInfo.mLyrics != null
        || MvTemplateFiles.getBackgroundLyricsFile(getModel().mTemplate).exists();
  }

  boolean hasMusicLyrics() {
    return getModel().mMusicInfo != null && getModel().mMusicInfo.mLyrics != null;
  }

  /**
   * Does nothing once destroyed or before an editor project exists. originAssets is captured at
   * call time, so the merge appends onto that array, not onto whatever the project holds when the
   * async work finishes.
   */
  void loadLyricsAssets() {
    if (!isDestroyed() && getModel().mEditorProject != null) {
      final EditorSdk2.VideoEditorProject project = getModel().mEditorProject;
      final EditorSdk2.AnimatedSubAsset[] originAssets = project.animatedSubAssets;
      if (hasLyrics()) {
        // Lyrics are parsed and turned into sub assets off the main thread
        lyricsDisposable = Observable.fromCallable(() -> loadLyrics())
            .map(lyrics -> createLyricAssets(project, lyrics))
            .subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN)
            .subscribe(animatedSubAssets -> mergeLyricAssets(originAssets, project, animatedSubAssets),
                throwable -> logError(throwable));
      }
    }
  }

  /**
   * Runs on the async scheduler; music lyrics take priority, otherwise the whole template file is
   * read and parsed.
   */
  private Lyrics loadLyrics() {
    if (hasMusicLyrics()) {
      return getModel().mMusicInfo.mLyrics;
    } else {
      File lyricsFile = MvTemplateFiles.getBackgroundLyricsFile(getModel().mTemplate);
      LyricsParser parser = new LyricsParser();
      return parser.parse(FileUtils2.readToString(lyricsFile));
    }
  }

  /**
   * Renders lyrics into sub assets for a time window derived from the music clip or the project
   * duration.
   */
  private List createLyricAssets(EditorSdk2.VideoEditorProject project, Lyrics lyrics) {
    int startTimeMs = 0;
    if (hasMusicLyrics()) {
      startTimeMs = getModel().mMusicInfo.mClipInfo.mStartTime;
    }
    // Start is the clip start only for music lyrics, else 0; end adds the project's computed
    // duration in ms. Example: clip start 5000 ms and a 30.0 s project give 5000 to 35000. The
    // next argument is the clip duration when music exists, else the project duration.
    LyricSubAssetRenderer renderer = new LyricSubAssetRenderer(
        lyrics,
        startTimeMs,
        (int) (startTimeMs + DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project))),
        getModel().mMusicInfo != null ? getModel().mMusicInfo.mClipInfo.mDuration
            : (int) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project)),
        project,
        new Dimension(previewView.getWidth(), previewView.getHeight())
    );
    return renderer.render();
  }

  /**
   * Builds a new array sized existing plus lyric count, existing assets first. Example: 3 existing
   * and 4 lyric assets give 7, with lyric range 3 to 7.
   */
  private void mergeLyricAssets(
      EditorSdk2.AnimatedSubAsset[] originAssets, EditorSdk2.VideoEditorProject project, List subAssets) {
    // A null existing array counts as length 0, so only lyric assets are copied.
    int originLength = originAssets == null ? 0 : originAssets.length;
    EditorSdk2.AnimatedSubAsset[] mergedAssets = new EditorSdk2.AnimatedSubAsset[originLength + subAssets.size()];
    if (!CollectionUtils.isEmptyArray(originAssets)) {
      System.arraycopy(originAssets, 0, mergedAssets, 0, originLength);
    }

    // Lyric assets are appended after the existing ones; their range is kept for later removal
    if (!CollectionUtils.isEmpty(subAssets)) {
      System.arraycopy(subAssets.toArray(), 0, mergedAssets, originLength, subAssets.size());
      // The range is recorded only for a non-empty list; an empty one leaves the previous indices
      // as they were.
      getModel().mLyricsAssetsStartIndex = originLength;
      getModel().mLyricsAssetsEndIndex = originLength + subAssets.size();
    }
    // The project is updated and applied together so the preview reflects the merged assets.
    project.animatedSubAssets = mergedAssets;
    applyEditorProject();
  }

  private static void logError(Throwable error) {
    ErrorReporter.report(error);
  }

  /**
   * Cancels any pending load, then cuts the recorded range out, relying on the array being
   * unchanged since the merge. Example: 7 assets, range 3 to 7: the head copy keeps indices 0 to
   * 2, the tail copy is skipped, and the result has 3 assets.
   */
  void removeLyricsAssets() {
    if (!isDestroyed() && getModel().mEditorProject != null) {
      if (lyricsDisposable != null && !lyricsDisposable.isDisposed()) {
        lyricsDisposable.dispose();
      }
      EditorSdk2.AnimatedSubAsset[] originAssets = getModel().mEditorProject.animatedSubAssets;
      // A start not below end means no lyric assets are recorded, so the array is left alone.
      if (getModel().mLyricsAssetsStartIndex < getModel().mLyricsAssetsEndIndex) {
        int removeLength = getModel().mLyricsAssetsEndIndex - getModel().mLyricsAssetsStartIndex;
        int originLength = originAssets == null ? 0 : originAssets.length;
        EditorSdk2.AnimatedSubAsset[] remainAssets = new EditorSdk2.AnimatedSubAsset[originLength - removeLength];
        if (getModel().mLyricsAssetsStartIndex > 0) {
          System.arraycopy(originAssets, 0, remainAssets, 0, getModel().mLyricsAssetsStartIndex);
        }
        // Assets that sit after the lyric block are shifted down to close the gap.
        if (getModel().mLyricsAssetsEndIndex < originLength) {
          System.arraycopy(originAssets, getModel().mLyricsAssetsEndIndex, remainAssets,
              getModel().mLyricsAssetsStartIndex, originLength - getModel().mLyricsAssetsEndIndex);
        }
        getModel().mEditorProject.animatedSubAssets = remainAssets;
        // Both indices are reset to 0, so a second call sees an empty range and does nothing.
        getModel().mLyricsAssetsStartIndex = getModel().mLyricsAssetsEndIndex = 0;
        applyEditorProject();
      }
    }
  }
}
