/*
 * Keeps a subtitle effect filter in step with an editing session: it adds, replaces, removes,
 * shows and hides items on the filter and records the ids it created, so all of them can be played
 * or stopped together when the enabled state changes. attach registers it as a listener of a
 * MediaEditor, whose project then supplies the width; until then the constructor's width is used.
 */
package com.dalrario.kwik.media.edit;

import com.dalrario.util.AppContext;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.kwai.video.clipkit.SubTitleEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.util.ArrayList;
import java.util.List;

public class SubTitleEffectController extends MediaEditor.EditSessionListener {

  /**
   * Ids the filter returned when items were added; removeEffect drops them again.
   */
  private final List<Integer> pendingIds = new ArrayList<>();

  private final SubTitleEffectFilter filter;

  private boolean enabled = true;

  private MediaEditor owner;
  private VideoClipResult clipResult;

  private int fallbackWidth;

  public SubTitleEffectController(int width) {
    this.fallbackWidth = width;
    this.filter = new SubTitleEffectFilter(AppContext.getApplication());
  }

  public void setEnabled(boolean enabled) {
    // Setting the same value again does nothing, so items are not played or stopped twice.
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    if (enabled) {
      enableAll();
    } else {
      disableAll();
    }
  }

  public SubTitleEffectFilter getFilter() {
    return filter;
  }

  public int getWidth() {
    if (owner != null) {
      return EditorSdk2Utils.getComputedWidth(owner.getProject());
    } else {
      return fallbackWidth;
    }
  }

  public int addEffect(int id, SubTitleEffectFilter.SubTitleItem subTitleItem) {
    // An unrecorded id is not used: the filter makes a new item, playing it only while enabled,
    // and that new id is recorded and returned. A recorded id has its item replaced and is
    // returned unchanged.
    if (!pendingIds.contains(id)) {
      id = enabled ? filter.addItemAndPlay(subTitleItem) : filter.addItem(subTitleItem);
      pendingIds.add(id);
    } else {
      filter.replaceItem(subTitleItem, id);
    }
    return id;
  }

  public void removeEffect(int id) {
    filter.removeItem(id);
    pendingIds.remove(Integer.valueOf(id));
  }

  public void activateEffect(int id) {
    filter.setItemVisible(true, id);
  }

  public void deactivateEffect(int id) {
    filter.setItemVisible(false, id);
  }

  void attach(MediaEditor editor) {
    owner = editor;
    editor.addListener((MediaEditor.EditSessionListener) this);
  }

  public VideoClipResult getClipResult() {
    return clipResult;
  }

  public void setClipResult(VideoClipResult clipResult) {
    this.clipResult = clipResult;
  }

  void detach(MediaEditor editor) {
    editor.removeListener(this);
  }

  private void enableAll() {
    for (int id : pendingIds) {
      filter.playItem(id);
    }
  }

  private void disableAll() {
    for (int id : pendingIds) {
      filter.stopItem(id);
    }
  }
}
