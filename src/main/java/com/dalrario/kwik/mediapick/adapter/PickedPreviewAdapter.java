/*
 * Shows the tray of picked media as a recycler list that follows a PickState. The constructor
 * registers the adapter as a selection listener, so each add, replace, remove, swap or clear in
 * the state becomes a recycler notification. When the tab model has a defaultTabCode, the list has
 * one fixed slot per character. Filled slots come first and the rest show a video or picture
 * placeholder. Without that code the list is exactly the selected media. Tapping a cover passes
 * that media to the state's onMediaPicked, and the delete button deselects it.
 */
package com.dalrario.kwik.mediapick.adapter;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.Priority;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.CropImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.listener.PickedMediaListener;
import com.dalrario.kwik.mediapick.presenter2.MediaThumbPresenter;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;

public class PickedPreviewAdapter extends RecyclerView.Adapter implements PickedMediaListener {
  PickState pickState;

  public PickedPreviewAdapter(PickState pickState) {
    // Registering as a listener ties this adapter's notifications to the state's selection
    // changes.
    pickState.addSelectionListener(this);
    this.pickState = pickState;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPreviewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindPreviewHolder((PreviewViewHolder) holder, position);
  }

  public PreviewViewHolder createPreviewHolder(ViewGroup parent, int viewType) {
    View view = ViewUtils.inflateView(parent, R.layout.image_pick_preview_item);
    return new PreviewViewHolder(view);
  }

  public void bindPreviewHolder(PreviewViewHolder holder, int position) {
    holder.bindItem(position);
  }

  @Override
  public int getItemCount() {
    // With fixed slots every slot is shown, filled or not
    if (pickState.pickState.defaultTabCode != null) {
      return pickState.pickState.defaultTabCode.length();
    } else {
      return pickState.pickState.getSelectedCount();
    }
  }

  @Override
  public void onMediaAdded(PickedMedia picked, int position) {
    notifyItemChanged(position);
  }

  @Override
  public void onMediaReplaced(PickedMedia picked, int position) {
    // With fixed slots the count stays the same, so every slot is rebound; without them the list
    // grows by one at the given position.
    if (pickState.pickState.defaultTabCode != null) {
      notifyItemRangeChanged(0, getItemCount());
    } else {
      notifyItemInserted(position);
    }
  }

  @Override
  public void onMediaRemoved(PickedMedia picked, int position) {
    // Removing shifts later media left. For example, with "000" and two picked, removing slot 0
    // moves the second into slot 0 and turns slot 1 into a placeholder, so every slot is rebound.
    if (pickState.pickState.defaultTabCode != null) {
      notifyItemRangeChanged(0, getItemCount());
    } else {
      notifyItemRemoved(position);
    }
  }

  @Override
  public void onSelectionCleared() {
    if (pickState.pickState.defaultTabCode != null) {
      notifyItemRangeChanged(0, getItemCount());
    } else {
      notifyDataSetChanged();
    }
  }

  @Override
  public void onMediaSwapped(int fromPosition, int toPosition) {
    notifyItemMoved(fromPosition, toPosition);
  }

  class PreviewViewHolder extends RecyclerView.ViewHolder {
    private CropImageView cover;
    private ImageView deleteButton;
    private ImageView placeholder;

    PreviewViewHolder(View itemView) {
      super(itemView);
      cover = itemView.findViewById(R.id.cover);
      deleteButton = itemView.findViewById(R.id.delete);
      placeholder = itemView.findViewById(R.id.placeholder);
    }

    public void bindItem(int position) {
      // The background is set before either branch, so filled and empty slots share it.
      cover.getHierarchy().setBackgroundImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_ffffff_alpha_12)));
      // Positions below the selected count show media; later positions exist only with fixed
      // slots, so the code lookup below has a character to read.
      if (position < pickState.pickState.selectedMedia.size()) {
        PickedMedia media = pickState.pickState.getSelectedMedia(position);
        cover.setCropInfo(media.mCropInfo);
        cover.loadImagePriority(Uri.fromFile(new File(media.mPath)), MediaThumbPresenter.THUMB_SIZE, MediaThumbPresenter.THUMB_SIZE,
            Priority.MEDIUM, null);
        // The click handlers capture the media bound at this position, and each notification
        // rebinds them.
        cover.setOnClickListener(v -> onCoverClick(media, v));
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(view -> onDeleteClick(media, view));
        placeholder.setVisibility(View.GONE);
      } else {
        // Empty slot: '0' marks a video slot, anything else a picture slot
        char type = pickState.pickState.defaultTabCode.charAt(position);
        if (type == '0') {
          placeholder.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_shoot_import_addvideo, R.color.color_ffffff_alpha_50));
        } else {
          placeholder.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_shoot_import_addpic, R.color.color_ffffff_alpha_50));
        }
        // Clearing the crop, image and click listener keeps a holder recycled from a filled slot
        // from showing or acting on old media.
        cover.setCropInfo(null);
        cover.setImageUrl((String) null);
        cover.setOnClickListener(null);
        placeholder.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
      }
    }

    private void onCoverClick(PickedMedia media, View v) {
      pickState.onMediaPicked(media);
    }

    private void onDeleteClick(PickedMedia media, View v) {
      pickState.deselectMedia(media);
    }
  }
}
