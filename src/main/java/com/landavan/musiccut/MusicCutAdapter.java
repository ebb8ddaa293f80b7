/*
 * Feeds a horizontal list of bars, one per CutRange, each drawn by a MusicCutView. The adapter
 * holds the current selection range and playback progress as fractions of the whole track.
 * setRange and setProgress store these values and rebind every item. Each CutItemHolder then
 * pushes the shared values, plus its own CutRange window, into its view, which decides how the bar
 * is colored.
 */
package com.landavan.musiccut;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.musiccut.R;
import com.dalrario.util.ViewUtils;
import com.landavan.musiccut.model.CutRange;
import com.landavan.musiccut.widget.MusicCutView;

public class MusicCutAdapter extends BaseRecyclerAdapter<CutRange> {
  /**
   * Fixed bar heights as fractions of the item view height. An item picks one by taking getCount()
   * modulo the array length, so the pattern repeats for lists longer than the table.
   */
  private static final float[] HEIGHT_RATIOS = new float[] {
      0.14f, 0.34f, 0.52f, 0.18f, 0.32f, 0.1f, 0.28f, 0.86f, 0.94f, 0.78f,
      0.6f, 0.34f, 0.28f, 0.56f, 0.22f, 0.1f, 0.4f, 0.26f, 0.36f, 0.7f,
      0.78f, 0.6f, 0.32f, 0.18f, 0.46f, 0.22f, 0.1f, 0.3f, 0.18f, 0.54f,
      0.86f, 0.4f, 0.1f, 0.18f, 0.36f, 0.94f, 0.78f, 0.88f, 0.42f, 0.12f,
      0.16f, 0.12f, 0.54f, 0.86f, 0.1f, 0.22f, 0.1f, 0.16f, 0.32f, 0.6f,
      0.78f, 0.7f, 0.36f, 0.26f, 0.4f, 0.1f, 0.18f, 0.46f, 0.22f, 0.1f,
      0.3f, 0.18f, 0.28f, 0.86f, 0.94f, 0.78f, 0.6f, 0.54f, 0.86f, 0.4f,
      0.1f, 0.4f, 0.26f, 0.36f, 0.7f, 0.78f, 0.6f, 0.32f, 0.18f, 0.46f,
      0.22f, 0.1f, 0.3f, 0.18f, 0.54f, 0.86f, 0.4f, 0.1f, 0.18f, 0.36f,
      0.94f, 0.78f, 0.88f, 0.42f, 0.12f, 0.16f, 0.12f, 0.54f, 0.86f, 0.1f,
      0.22f, 0.1f, 0.16f, 0.32f, 0.6f, 0.78f, 0.7f, 0.36f, 0.26f, 0.4f,
      0.1f, 0.18f, 0.46f, 0.22f, 0.1f, 0.18f, 0.46f, 0.22f, 0.1f, 0.3f,
      0.18f, 0.28f, 0.12f, 0.16f, 0.12f
  };

  /**
   * Selection start, selection end and playback progress, all on the same 0 to 1 track scale as
   * CutRange.start and end, and shared by every bound item.
   */
  private float rangeStart;
  private float rangeEnd;
  private float progress;

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.music_cut_item);
  }

  /**
   * Wraps a CutItemHolder as child 0 of a plain BaseViewHolder; the pos argument plays no part in
   * the result.
   */
  @Override
  protected BaseViewHolder<CutRange> setPendingPosition(int pos) {
    BaseViewHolder<CutRange> holder = new BaseViewHolder<>();
    holder.addChild(0, new CutItemHolder());
    return holder;
  }

  /**
   * Rebinds all items because each bar compares its own window against the selection, so any bar
   * may change color.
   */
  public void setRange(float start, float end) {
    rangeStart = start;
    rangeEnd = end;
    notifyDataSetChanged();
  }

  public void setProgress(float value) {
    progress = value;
    notifyDataSetChanged();
  }

  /**
   * Reads the adapter's rangeStart, rangeEnd and progress at bind time, so it only sees new values
   * after a rebind.
   */
  private final class CutItemHolder extends BaseViewHolder<CutRange> {
    private MusicCutView cutView;

    @Override
    protected void onViewBound() {
      super.onViewBound();
      // The cast requires music_cut_item to inflate a MusicCutView as its root.
      cutView = (MusicCutView) getView();
    }

    @Override
    protected void onModelBound(CutRange data, ItemBindParams params) {
      super.onModelBound(data, params);
      cutView.setHeightRatio(HEIGHT_RATIOS[getCount() % HEIGHT_RATIOS.length]);
      cutView.setSelection(rangeStart, rangeEnd);
      cutView.setProgress(progress);
      cutView.setWindow(data.start, data.end);
    }
  }
}
