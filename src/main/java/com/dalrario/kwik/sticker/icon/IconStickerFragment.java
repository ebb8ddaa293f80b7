package com.dalrario.kwik.sticker.icon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.icon.presenters.StickerPresenterList;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IconStickerFragment extends BaseFragment2 {
  private StickerPresenterList presenter;
  private EditingRefs controller;
  private ExportState listModel;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.icon_sticker_container_fragment, container, false);
  }

  @Override
  protected void onViewReady(View contentView) {
    // Keeps the panel layout from resizing when the soft keyboard appears.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    // onDestroyView releases and clears the presenter, so a recreated view binds a fresh one with
    // its own EventBus.
    if (presenter == null) {
      presenter = new StickerPresenterList();
      presenter.bind(contentView);
      // The host, panel and event bus are filled in here, so they are unset until the view is
      // first ready.
      controller.host = (HostActivity) getActivity();
      controller.panel = this;
      controller.eventBus = new org.greenrobot.eventbus.EventBus();
      presenter.setModel(listModel, controller);
    }
  }

  @Override
  protected boolean usesBackStack() {
    return false;
  }

  @Override
  protected boolean isSafeToShow() {
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
  }

  @Override
  protected View getSheetView() {
    if (getView() != null) {
      return getView().findViewById(R.id.icon_sticker_tab_container);
    } else {
      return null;
    }
  }

  /**
   * Returns the bus created in onViewReady; each view bind replaces it.
   */
  public org.greenrobot.eventbus.EventBus attachShowAnimation() {
    return controller.eventBus;
  }

  /**
   * Returns the edited copies made by the builder, not the stickers passed in.
   */
  public List<Sticker> getEditingStickers() {
    return listModel.stickers;
  }

  public static final class Builder {
    private List<Sticker> stickers;
    private EditorSdk2.VideoEditorProject project;
    private VideoClipResult clipResult;
    private MediaEditor editor;
    private AtomicInteger counter;
    private IconStickerListener listener;
    private boolean readOnly;

    public Builder setReadOnly(boolean object) {
      this.readOnly = object;
      return this;
    }

    public Builder setStickers(List<Sticker> stickers) {
      this.stickers = stickers;
      return this;
    }

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      this.project = project;
      return this;
    }

    public Builder setClipResult(VideoClipResult clipResult) {
      this.clipResult = clipResult;
      return this;
    }

    public Builder setEditor(MediaEditor editor) {
      this.editor = editor;
      return this;
    }

    public Builder setCounter(AtomicInteger counter) {
      this.counter = counter;
      return this;
    }

    public Builder setListener(IconStickerListener listener) {
      this.listener = listener;
      return this;
    }

    public IconStickerFragment build() {
      IconStickerFragment f = new IconStickerFragment();
      // Touches outside the sheet do not dismiss it.
      f.setCancelOnTouchOutside(false);
      f.controller = createPresenter();
      f.listModel = createListModel();
      return f;
    }

    private EditingRefs createPresenter() {
      EditingRefs refs = new EditingRefs();
      refs.mediaEditor = editor;
      refs.listener = listener;
      return refs;
    }

    /**
     * Each sticker is copied through wrapForEditing, so edits do not touch the caller's stickers
     * until results are handed back.
     */
    private ExportState createListModel() {
      ExportState m = new ExportState();
      List<Sticker> stickerList = new ArrayList<>();
      if (stickers != null) {
        for (Sticker origin : stickers) {
          final StickerAction action = origin.getAction();
          Sticker clone = StickerUtils.wrapForEditing(origin);
          // Text sticker copies are forced visible while editing; icon copies keep their own
          // visibility.
          if (action instanceof TextStickerAction) {
            clone.setStickerVisible(true);
          }
          stickerList.add(clone);
        }
      }
      m.stickers = stickerList;
      m.clipResult = clipResult;
      m.project = project;
      // The counter is shared by reference, so the caller sees every change made to it.
      m.pendingCount = counter;
      // The readOnly flag is stored as cancelled.
      m.cancelled = readOnly;
      return m;
    }
  }

  /**
   * Only onTabChanged must be implemented; the other callbacks default to doing nothing.
   */
  public interface IconStickerListener {
    default void onStickerSelected(IconSticker sticker) {
    }

    default void onStickersLoaded(BaseFragment2 fragment, List<Sticker> stickers) {
    }

    void onTabChanged(int type);
  }

}
