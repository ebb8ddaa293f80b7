/*
 * Connects a horizontal label list to the sticker editor. A tap goes to the shared StyleSelector,
 * and a selector listener writes the chosen label onto the sticker and redraws the old and new
 * rows. On bind, the selector index is set from the sticker's current label, so the list opens
 * with that label highlighted. Index 0 means no label throughout.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.label;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.text.edit.label.TextLabels;
import com.dalrario.kwik.sticker.text.edit.presenter.TextEditModel;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

/**
 * Shows the text label list and applies the selected label to the sticker.
 */

public class LabelListPresenter extends Presenter<StickerEditState, TextEditModel> {

  /**
   * 8dp gap; the decoration gets this value and twice this value as its second and third
   * arguments.
   */
  private static final int spacing = DensityUtils.dpToPx(8.0f);

  private RecyclerView labelRecycler;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    labelRecycler = findView(R.id.text_label_recycler_view);
  }

  @Override
  protected void onModelBound(final StickerEditState state, final TextEditModel model) {
    super.onModelBound(state, model);

    // The list is set up here rather than in onViewBound because the adapter needs model.selector.
    labelRecycler.setLayoutManager(new LinearLayoutManager(getAndroidContext(), LinearLayoutManager.HORIZONTAL, false));
    labelRecycler.addItemDecoration(new SpaceItemDecoration(0, spacing, spacing * 2));
    final LabelAdapter adapter = new LabelAdapter(model.selector);
    // A click only asks the selector to change. The sticker is updated in the listener below, so
    // any selection change takes that same path.
    adapter.setOnItemClickListener(position -> selectLabelAt(model, position));
    labelRecycler.setAdapter(adapter);

    model.selector.addListener(new StyleSelector.SelectionListener() {
      @Override
      public void onLabelChanged(int previousIndex, int selectedIndex) {
        // Index 0 clears the sticker's label. Any other index is looked up in TextLabels.LABELS.
        if (selectedIndex == 0) {
          state.sticker.setLabel((TextLabel) null);
        } else {
          state.sticker.setLabel(labelAt(selectedIndex));
        }
        // Both rows are redrawn so the old tile loses its highlight and the new one gains it. For
        // example, moving from 3 to 5 rebinds only rows 3 and 5.
        adapter.notifyItemChanged(previousIndex);
        adapter.notifyItemChanged(selectedIndex);
      }
    });

    // Done last, so the adapter and the listener already exist when the selector index is set.
    syncSelectedLabel(state.sticker, model);
  }

  private static void selectLabelAt(TextEditModel model,  int position) {
    model.selector.selectLabel(position);
  }

  private TextLabel labelAt(int position) {
    return TextLabels.LABELS.get(position);
  }

  /**
   * A null label maps to 0; otherwise the label's position in LABELS is used. indexOf gives -1 for
   * a label not in the list, and that value is passed on to setLabelIndex unchanged.
   */
  private void syncSelectedLabel(TextStickerDrawable sticker, TextEditModel model) {
      int labelIndex = sticker.getLabel() == null ? 0 : TextLabels.LABELS.indexOf(sticker.getLabel());
      model.selector.setLabelIndex(labelIndex);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (labelRecycler.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) labelRecycler.getAdapter()).refreshAll();
    }
    // Detaching the adapter makes the RecyclerView drop its reference to it, and through it to
    // model.selector.
    labelRecycler.setAdapter(null);
  }
}
