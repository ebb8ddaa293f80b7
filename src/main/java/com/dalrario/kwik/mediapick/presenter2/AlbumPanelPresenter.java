/*
 * Runs the sliding album list that sits over the picker. It registers itself with the shared
 * PickState as an album listener. When it gets onHidden, it makes the album container visible,
 * places an AlbumListFragment there under the tag "album" and slides the container up from the
 * bottom. When it gets onShown, it slides the container down, and only when that animation ends
 * does it remove the fragment and set the container to GONE. Choosing an album in the list and
 * pressing back while the panel is open both call controller.notifyShown, so the panel always
 * closes along that one path.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.mediapick.AlbumListFragment;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class AlbumPanelPresenter extends Presenter<TabModel, PickState> implements AlbumListener {
  private View albumContainer;
  private PickState controller;
  private AlbumListFragment albumFragment;

  @Override
  public void onViewBound() {
    super.onViewBound();
    // The container must be bound before onModelBound runs, because the back listener and every
    // visibility check read it.
    this.albumContainer = findView(R.id.album_container);
  }

  @Override
  public void onModelBound(TabModel model, PickState controller) {
    super.onModelBound(model, controller);
    controller.addAlbumListener(this);
    // The back listener consumes the press only while the panel is open and closes it. When the
    // panel is closed it returns false, so other back listeners still get the press.
    controller.hostActivity.addBackPressListener(() -> closeIfVisible(controller));
    // Stored for use by later callbacks such as getAlbumFragment, the page listener and the
    // animation end handler. Those callbacks do not receive the controller as a parameter.
    this.controller = controller;
  }

  private boolean closeIfVisible(PickState controller) {
    // The container's visibility is the panel's only open or closed state. notifyShown leads to
    // onShown, which animates the panel out.
    if (albumContainer.getVisibility() == View.VISIBLE) {
      controller.notifyShown();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Looks up the fragment in three steps: the cached field, then a fragment the manager already
   * holds under the tag "album", then a new instance. This keeps a single list instance hosted in
   * the container.
   */
  private AlbumListFragment getAlbumFragment() {
    if (albumFragment == null) {
      albumFragment = (AlbumListFragment)controller.fragmentManager.findFragmentByTag("album");
    }
    if (albumFragment == null) {
      albumFragment = new AlbumListFragment();
    }
    // The page listener is attached on every call, whichever of the three steps supplied the
    // fragment.
    albumFragment.addPageListener(this::onAlbumSelected);
    return albumFragment;
  }

  /**
   * The album is changed first so the grids switch, and notifyShown then slides the panel away.
   */
  private void onAlbumSelected(Album album) {
    controller.onAlbumChanged(album);
    controller.notifyShown();
  }

  @Override
  public void onHidden() {
    // Returns early if the panel is already open, so a repeat call does not replace the fragment
    // or restart the slide-in.
    if (albumContainer.getVisibility() == View.VISIBLE) {
      return;
    }
    // The container is made visible before the transaction. A second call therefore hits the guard
    // above.
    albumContainer.setVisibility(View.VISIBLE);
    Fragment fragment = getAlbumFragment();
    Bundle args = new Bundle();
    // The list fragment receives the model's current album in its arguments under "key_album".
    args.putParcelable("key_album", getModel().currentAlbum);
    fragment.setArguments(args);
    // commitAllowingStateLoss lets the replace go through even after the activity's state has been
    // saved.
    controller.fragmentManager.beginTransaction().replace(R.id.album_container, fragment, "album").commitAllowingStateLoss();
    Animation animation = AnimationUtils.loadAnimation(Activities.getContext(), R.anim.slide_in_from_bottom);
    albumContainer.startAnimation(animation);
  }

  @Override
  public void onShown() {
    // The panel is already closed, so no slide-out is started.
    if (albumContainer.getVisibility() == View.GONE) {
      return;
    }
    Animation animation =
        AnimationUtils.loadAnimation(Activities.getContext(), R.anim.slide_out_to_bottom);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Removing the fragment and hiding the container wait until the slide-out finishes, so the
        // list stays visible while it moves.
        controller.fragmentManager.beginTransaction().remove(getAlbumFragment()).commitAllowingStateLoss();
        albumContainer.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    albumContainer.startAnimation(animation);
  }

  @Override
  public void onAlbumChanged(Album album) {
    AlbumListFragment albumFragment = getAlbumFragment();
    // The list reloads only while the panel is open and the new album's name equals the all_videos
    // or all_photos string. For example, switching to a named folder album leaves the list as it
    // is.
    if (albumFragment != null && albumContainer.getVisibility() == View.VISIBLE
        && (TextUtils.equals(album.getName(), ResourceUtils.getFormattedString(R.string.all_videos))
            || TextUtils.equals(album.getName(), ResourceUtils.getFormattedString(R.string.all_photos)))) {
      // A new argument bundle replaces the old one, and reload then picks up the new album.
      Bundle args = new Bundle();
      args.putParcelable("key_album", album);
      albumFragment.setArguments(args);
      albumFragment.reload();
    }
  }
}
