/*
 * Hosts the mosaic editing bottom sheet. A Builder fills the fragment's fields, and
 * createContentView inflates the layout and binds a MosaicPresenterGroup to it. onSheetReady later
 * hands that group a new MosaicEditState and MosaicEditContext. The presenters then drive the
 * editor through the context and report results back through the Listener. Views must be bound
 * before setModel is called, and onDestroyView tears the group down so a recreated view gets a new
 * one.
 */
package com.dalrario.kwik.edit.video.mosaic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.layout.MosaicLayoutUtil;
import com.dalrario.kwik.edit.video.mosaic.presenter.MosaicPresenterGroup;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public final class MosaicEditFragment extends BaseFragment2 {

  /**
   * Receives the sheet's outcome. In the shown presenters, cancel passes the state's mosaicActions
   * to onActionAdded, and confirm passes redoActions to onActionChanged.
   */
  public interface Listener {
    void onActionAdded(List<MosaicAction> action);

    void onActionCanceled(List<MosaicAction> redoMosaicActions);

    void onActionChanged(List<MosaicAction> actions);
  }

  /**
   * Writes straight into the one fragment instance created with the builder. build returns that
   * same object every time, and setters called after build still change it.
   */
  public static final class Builder {
    private final MosaicEditFragment fragment = new MosaicEditFragment();

    public Builder(MediaEditor editor) {
      fragment.editor = editor;
    }

    public Builder setActions(List<MosaicAction> actions) {
      fragment.mosaicActions = actions;
      return this;
    }

    public Builder setCompact(boolean compact) {
      fragment.compact = compact;
      return this;
    }

    public Builder setLabels(String[] labels) {
      fragment.labels = labels;
      return this;
    }

    public Builder setTrimmed(boolean trimmed) {
      fragment.trimmed = trimmed;
      return this;
    }

    public Builder setListener(Listener listener) {
      fragment.listener = listener;
      return this;
    }

    public Builder setClipResult(VideoClipResult result) {
      fragment.clipResult = result;
      return this;
    }

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      fragment.project = project;
      return this;
    }

    public MosaicEditFragment build() {
      return fragment;
    }
  }

  private MediaEditor editor;
  private List<MosaicAction> mosaicActions;
  private boolean compact;
  private String[] labels;
  private boolean trimmed;
  private Listener listener;
  private VideoClipResult clipResult;
  private EditorSdk2.VideoEditorProject project;

  /**
   * Null until the first content view is created and again after onDestroyView, so
   * createContentView builds a fresh group for each new view.
   */
  private MosaicPresenterGroup presenters;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.video_edit_mosaic_fragment, container, false);
    if (presenters == null) {
      presenters = new MosaicPresenterGroup(compact);
      presenters.bind(view);
    }
    return view;
  }

  @Override
  protected void onSheetReady() {
    // The context carries the shared collaborators (host activity, editor, this fragment and the
    // caller's listener) to every presenter. The cast requires the host to be a HostActivity.
    MosaicEditContext context = new MosaicEditContext();
    context.activity = (HostActivity) getActivity();
    context.callbacks = new MvpPresenter<>();
    context.mosaicHelper = listener;
    context.fragment = this;
    context.mediaEdit = editor;

    MosaicEditState state = new MosaicEditState();
    // redoActions receives the caller's own action instances, while mosaicActions receives copy()
    // of each one. A null or empty list leaves both state lists untouched.
    if (!CollectionUtils.isEmpty(mosaicActions)) {
      state.redoActions.addAll(mosaicActions);
      for (MosaicAction action : mosaicActions) {
        state.mosaicActions.add(action.copy());
      }
    }
    // compact, labels and trimmed are stored under the state names hasChanges, sourcePaths and
    // pending, which are the names the presenters read.
    state.hasChanges = compact;
    state.sourcePaths = labels;
    state.pending = trimmed;
    state.clipResult = clipResult;
    state.editorProject = project;
    presenters.setModel(state, context);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenters != null) {
      presenters.destroy();
      presenters = null;
    }
  }

  @Override
  protected View getSheetView() {
    // Returns null until the view exists; after that the bottom_layout panel is the view used as
    // the sheet.
    if (getView() == null) {
      return null;
    }
    return getView().findViewById(R.id.bottom_layout);
  }

  @Override
  protected int getTargetTranslationY() {
    int totalHeight = MosaicLayoutUtil.getTotalHeight();
    // A null list counts as 0 actions. MosaicViewPresenter.slideBottomLayout applies the same
    // total-minus-layout-height formula using redoActions and hasChanges, which hold the same
    // count and flag.
    int layoutHeight =
        MosaicLayoutUtil.getLayoutHeight(
            mosaicActions != null ? mosaicActions.size() : 0,
            compact);
    return totalHeight - layoutHeight;
  }

  @Override
  protected boolean isSafeToShow() {
    return false;
  }
}
