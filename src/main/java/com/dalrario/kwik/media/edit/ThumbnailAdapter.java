/*
 * Shows a strip of video thumbnails in a RecyclerView, one cell per fixed slice of the project's
 * duration, with cell size, thumbnail size and slice length set by subclasses. Each bound cell
 * gets a Fresco controller whose bitmap provider asks a shared ThumbnailGenerator for the frame at
 * the start of its slice. The generator is made on first use and released when the adapter leaves
 * its RecyclerView; creation, release and each frame request all hold the adapter's lock, so
 * release waits for a running request.
 */
package com.dalrario.kwik.media.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.util.AppContext;
import com.dalrario.kwik.image.BitmapProvider;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.io.FileExtensions;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  private final EditorSdk2.VideoEditorProject project;
  private ThumbnailGenerator thumbnailGenerator;
  /**
   * Project length in seconds, read once at construction.
   */
  protected double clipDuration;

  public abstract int getItemWidth();

  public abstract int getItemHeight();

  public abstract int getThumbnailWidth();

  public abstract int getThumbnailHeight();

  public abstract double getSecondsPerItem();

  public ThumbnailAdapter(Context context, EditorSdk2.VideoEditorProject project) {
    this.context = context;
    this.project = project;
    clipDuration = EditorSdk2Utils.getComputedDuration(this.project);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createThumbnailHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindThumbnail((ThumbnailViewHolder) holder, position);
  }

  public ThumbnailViewHolder createThumbnailHolder(ViewGroup parent, int viewType) {
    SimpleDraweeView draweeView = new SimpleDraweeView(parent.getContext());
    draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    // Every cell takes the subclass's item size, and the image is center-cropped to fill it.
    RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(getItemWidth(), getItemHeight());
    draweeView.setLayoutParams(layoutParam);
    return new ThumbnailViewHolder(draweeView);
  }

  public void bindThumbnail(ThumbnailViewHolder holder, final int position) {
    final String key = thumbnailFileName(position);
    ImageRequest request = ImageRequest.fromFile(new File(key));
    // Passing the recycled cell's controller lets Fresco reuse it.
    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.draweeView.getController())
            .setDataSourceSupplier(new ThumbnailBitmapProvider(position, this))
            .build();
    holder.draweeView.setController(draweeController);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    synchronized (this) {
      // A later frame request builds a new generator through getThumbnailGenerator.
      if (thumbnailGenerator != null) {
        thumbnailGenerator.release();
        thumbnailGenerator = null;
      }
    }
  }

  private String thumbnailFileName(int position) {
    if (project.isKwaiPhotoMovie) {
      // Photo movies are keyed by this adapter's hash code; other projects by a key made from the
      // first track's path.
      return hashCode() + "_" + position + ".mp4";
    }
    return FileExtensions.toKey(project.trackAssets[0].assetPath) + "_" + position + ".mp4";
  }

  @Override
  public int getItemCount() {
    // Rounds up so a partial last slice still gets a cell. E.g. 10.5 s at 2 s per item gives 6
    // items.
    return (int) Math.ceil(clipDuration / getSecondsPerItem());
  }

  private synchronized ThumbnailGenerator getThumbnailGenerator() {
    if (thumbnailGenerator == null) {
      thumbnailGenerator = new ThumbnailGenerator(AppContext.getApplication());
      thumbnailGenerator.setProject(project);
    }
    return thumbnailGenerator;
  }

  class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView draweeView;

    ThumbnailViewHolder(View itemView) {
      super(itemView);
      draweeView = (SimpleDraweeView) itemView;
    }
  }

  private static class ThumbnailBitmapProvider implements BitmapProvider {
    private final int position;
    /**
     * Held weakly, so a pending image load does not keep the adapter alive.
     */
    private final WeakReference<ThumbnailAdapter> adapterRef;

    ThumbnailBitmapProvider(int position, ThumbnailAdapter adapter) {
      this.position = position;
      this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public Bitmap getBitmap() {
      ThumbnailAdapter adapter = adapterRef.get();
      if (adapter == null) {
        // Once the adapter has been collected, a 1x1 bitmap is returned instead.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
      }

      Bitmap bitmap;
      synchronized (adapter) {
        // The frame is taken at the start of the slice, e.g. position 3 at 2 s per item reads 6 s.
        bitmap = adapter.getThumbnailGenerator()
                .getThumbnailAtPts(position * adapter.getSecondsPerItem(), adapter.getThumbnailWidth(), adapter.getThumbnailHeight());
      }
      if (bitmap == null) {
        // A null frame is replaced by a blank bitmap of thumbnail size.
        bitmap = BitmapUtils.createBitmap(adapter.getThumbnailWidth(), adapter.getThumbnailHeight());
      }
      return bitmap;
    }
  }
}
