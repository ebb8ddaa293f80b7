/*
 * Manages the strip of selected media. It shows a title with the selected and maximum counts,
 * shows or hides the strip by album type and tab mode, supports drag-to-reorder, and drops items
 * whose files have vanished when the activity resumes. The strip starts GONE in onViewBound and
 * becomes visible only through onAlbumChanged. It is hidden again by onRelease. onModelBound
 * registers for selection, album and lifecycle events on the shared PickState and gives that state
 * to the preview adapter.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.adapter.PickedPreviewAdapter;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.listener.LifecycleListener;
import com.dalrario.kwik.mediapick.listener.PickedMediaListener;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选媒体栏。
 */
public class SelectedPanelPresenter extends Presenter<TabModel, PickState> implements AlbumListener, LifecycleListener, PickedMediaListener {
  /**
   * Assigned in onModelBound; the drag callback reads it for the bound check and the swap.
   */
  PickState pickController;

  private View selectedPanel;
  private TextView titleView;
  private RecyclerView selectedList;

  /**
   * Drag-only callback: swiping is turned off, and onSwiped is empty because it never fires.
   */
  private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // 仅允许左右拖动排序
      return makeMovementFlags(12, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // When defaultTabCode is set, drops at or past the selected count are refused, e.g. with 3
    // items selected a drop on position 3 or later returns false. Accepted moves are swapped in
    // PickState, which owns the order.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      int fromPosition = viewHolder.getAdapterPosition();
      int toPosition = target.getAdapterPosition();
      if (pickController.pickState.defaultTabCode != null && toPosition >= pickController.pickState.selectedMedia.size()) {
        return false;
      }
      pickController.swapMedia(fromPosition, toPosition);
      return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
      return false;
    }
  };

  @Override
  public void onViewBound() {
    super.onViewBound();
    selectedPanel = findView(R.id.selected_panel);
    selectedPanel.setVisibility(View.GONE);
    titleView = (TextView) findView(R.id.title);
    selectedList = (RecyclerView) findView(R.id.selected_view);
    selectedList.setLayoutManager(new LinearLayoutManager(getView().getContext(), LinearLayoutManager.HORIZONTAL, false));
    new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedList);
  }

  @Override
  public void onModelBound(TabModel model, PickState pickState) {
    super.onModelBound(model, pickState);
    pickState.addSelectionListener(this);
    pickState.addAlbumListener(this);
    pickState.addLifecycleListener(this);
    // Missing files are collected first and deselected afterwards, so selectedMedia is not changed
    // while it is being iterated.
    pickState.hostActivity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        List<PickedMedia> invalids = new ArrayList<>();
        for (PickedMedia media : model.selectedMedia) {
          if (!new File(media.mPath).exists()) {
            invalids.add(media);
          }
        }
        for (PickedMedia invalid : invalids) {
          pickState.deselectMedia(invalid);
        }
      }
    });
    pickController = pickState;
    selectedList.setAdapter(new PickedPreviewAdapter(pickState));
    ((SimpleItemAnimator) selectedList.getItemAnimator()).setSupportsChangeAnimations(false);
    updateTitle();
  }

  /**
   * Video albums show the strip only in modes 1 and 6; other albums hide it in modes 2, 3, 8 and 4
   * and show it in every other mode.
   */
  @Override
  public void onAlbumChanged(Album album) {
    if (album.isVideoAlbum()) {
      if (getModel().tabMode == 1 || getModel().tabMode == 6) {
        selectedPanel.setVisibility(View.VISIBLE);
      } else {
        selectedPanel.setVisibility(View.GONE);
      }
    } else {
      if (getModel().tabMode == 2 || getModel().tabMode == 3 || getModel().tabMode == 8
              || getModel().tabMode == 4) {
        selectedPanel.setVisibility(View.GONE);
      } else {
        selectedPanel.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onRelease() {
    selectedPanel.setVisibility(View.GONE);
  }

  @Override
  public void onCountChanged(int count) {
    updateTitle();
  }

  /**
   * Modes 7, and 1 with 6, use their own strings, plural when maxCount is above 1, each formatted
   * with the maximum then the selected count. For example, maxCount 5 with 2 picked passes (5, 2).
   * Any other mode shows a fixed title.
   */
  private void updateTitle() {
    TabModel tabModel = getModel();
    int maxCount = tabModel.maxSelectCount;
    switch (tabModel.tabMode) {
    case 7:
      if (maxCount > 1) {
        titleView.setText(ResourceUtils.getFormattedString(R.string.h5_need_photo_count, maxCount, tabModel.getSelectedCount()));
      } else {
        titleView.setText(ResourceUtils.getFormattedString(R.string.h5_need_single_photo, maxCount, tabModel.getSelectedCount()));
      }
      break;
    case 1:
    case 6:
      if (maxCount > 1) {
        titleView.setText(ResourceUtils.getFormattedString(R.string.mv_need_photo_count, maxCount, tabModel.getSelectedCount()));
      } else {
        titleView.setText(ResourceUtils.getFormattedString(R.string.mv_need_single_photo, maxCount, tabModel.getSelectedCount()));
      }
      break;
    default:
      titleView.setText(R.string.select_photos);
      break;
    }
  }
}
