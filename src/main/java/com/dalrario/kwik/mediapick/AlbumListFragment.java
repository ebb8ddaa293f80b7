/*
 * Lists albums loaded by AlbumListLoader, highlights the album passed under "key_album", and
 * reports taps to one listener. After each load, onFinishLoading stores that album's index in
 * selectedIndex. The view holder compares it while binding to mark a row selected. A tap logs the
 * click through PickerStatLogger and then hands the tapped Album to the listener. With no album
 * argument, or with the all-media album, the loader is built for all media.
 */
package com.dalrario.kwik.mediapick;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.loader.AlbumListLoader;
import com.dalrario.kwik.mediapick.stat.PickerStatLogger;
import com.dalrario.kwik.model.Album;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.List;

public class AlbumListFragment extends BaseRecyclerFragment<Album> {

  /**
   * Square thumbnail edge in pixels, converted once from 64dp when the class loads.
   */
  public static final int THUMBNAIL_SIZE = DensityUtils.dpToPx(64.0f);

  /**
   * Read on every bind; false hides the count with INVISIBLE, so the row keeps its space.
   */
  boolean showPhotoCount = true;
  /**
   * -1 for an empty list; otherwise set after each load and on taps, and compared with each
   * holder's getCount() when binding.
   */
  int selectedIndex;

  OnAlbumSelectedListener listener;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_album_list_layout, container, false);
  }

  @Override protected BaseRecyclerAdapter<Album> createAdapter() {
    return new AlbumAdapter();
  }

  @Override protected EmptyTipsFactory createTipsHelper() {
    return new RecyclerTipsHelper(this, 1);
  }

  @Override protected PageList<?, Album> createPageLoader() {
    return new AlbumListLoader(isShowAllMedia());
  }

  /**
   * Null when no arguments were set; otherwise whatever getParcelable yields for "key_album".
   */
  Album getAlbum() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return null;
    }
    return bundle.getParcelable("key_album");
  }

  boolean isShowAllMedia() {
    Album album = getAlbum();
    // A missing album counts as all media, so a fragment with no arguments loads everything.
    return album == null || album.isAllMedia();
  }

  @Override public void setArguments(Bundle savedInstanceState) {
    super.setArguments(savedInstanceState);
    // getPageLoader() can be null here, as the check allows; createPageLoader then reads the mode
    // from the arguments when it builds the loader.
    AlbumListLoader loader = (AlbumListLoader) getPageLoader();
    if (loader != null) {
      loader.setVideoMode(isShowAllMedia());
    }
  }

  @Override public void onFinishLoading(boolean firstPage, boolean isCache) {
    // Set before super.onFinishLoading, so selectedIndex already holds the new value while that
    // call runs.
    selectedIndex = setupRecyclerView();
    super.onFinishLoading(firstPage, isCache);
  }

  private int setupRecyclerView() {
    List<Album> items = getPageLoader().getItems();
    if (CollectionUtils.isEmpty(items)) {
      return -1;
    }

    Album album = getAlbum();
    // indexOf relies on Album equality, and -1 is clamped to 0. Example: with items [A, B, C],
    // argument B gives 1; an argument not in the list gives max(0, -1) = 0, selecting the first
    // row.
    return album == null ? 0 : Math.max(0, items.indexOf(album));
  }

  /**
   * Loads the albums again, for the album now in the arguments.
   */
  public void reload() {
    refresh();
  }

  /**
   * Keeps a single listener; a second call replaces the first.
   */
  public void addPageListener(OnAlbumSelectedListener listener) {
    this.listener = listener;
  }

  @Override public boolean hasSecondaryInterceptor() {
    return false;
  }

  class AlbumAdapter extends BaseRecyclerAdapter<Album> {

    @Override protected View createView(ViewGroup parent, int viewType) {
      return ViewUtils.inflateView(parent, R.layout.list_item_album_in_camera);
    }

    @Override protected BaseViewHolder<Album> setPendingPosition(int pendingPosition) {
      return new AlbumViewHolder();
    }
  }

  class AlbumViewHolder extends BaseViewHolder<Album> {

    private TextView labelView;
    private TextView photoCountView;
    private KwaiImageView iconView;

    @Override protected void onViewBound() {
      super.onViewBound();
      labelView = (TextView) getView().findViewById(R.id.label);
      photoCountView = (TextView) getView().findViewById(R.id.photo_count);
      iconView = (KwaiImageView) getView().findViewById(R.id.icon);

      getView().setOnClickListener(view -> onItemClicked(view));
    }

    private void onItemClicked(View view) {
      // Records this holder's getCount() value, so a later bind marks this row selected; no rows
      // are rebound here.
      selectedIndex = getCount();

      Album album = getModel();
      // Logged before the listener runs, with the all-media flag and the album path.
      PickerStatLogger.logAlbumClick(album.isAllMedia(), album.getPath());
      if (listener != null) {
        listener.onAlbumSelected(album);
      }
    }

    @Override protected void onModelBound(Album model, RecyclerViewHolderBase.ItemBindParams params) {
      super.onModelBound(model, params);
      Album album = getModel();
      labelView.setText(album.getName());
      photoCountView.setText(String.valueOf(album.getMediaCount()));
      photoCountView.setVisibility(showPhotoCount ? View.VISIBLE : View.INVISIBLE);

      String cover = album.getCoverPath();
      // With a null or empty cover path, or a file that does not exist, no image is loaded into
      // the icon.
      if (!TextUtils.isEmpty(cover)) {
        File coverFile = new File(cover);
        if (coverFile.exists()) {
          iconView.loadImage(Uri.fromFile(coverFile), THUMBNAIL_SIZE, THUMBNAIL_SIZE, null);
        }
      }

      // Selection state is set on every bind, not only when true.
      getView().setSelected(selectedIndex == getCount());
    }
  }

  public interface OnAlbumSelectedListener {
    void onAlbumSelected(Album album);
  }
}
