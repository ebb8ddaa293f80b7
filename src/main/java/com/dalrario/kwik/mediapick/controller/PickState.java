/*
 * Coordinates the picker's selected-media list and current album, which live in a shared TabModel,
 * and reports each change to registered selection, album and lifecycle listeners. A picked file
 * goes through onMediaPicked to a preview or crop screen chosen by tabMode. A successful crop
 * comes back through the activity callback into selectMedia. Album switches go through
 * onAlbumChanged, which depends on storage permission and can clear the selection first. Most
 * methods dereference pickState directly, so it must be assigned before they run.
 */
package com.dalrario.kwik.mediapick.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.ImageCropActivity;
import com.dalrario.kwik.mediapick.ImagePreviewActivity;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.VideoCropActivity;
import com.dalrario.kwik.mediapick.VideoPreviewActivity;
import com.dalrario.kwik.mediapick.event.ActivityHolder;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.listener.LifecycleListener;
import com.dalrario.kwik.mediapick.listener.PickedMediaListener;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mediapick.widget.MediaPickTabContainer;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.util.AlbumUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class PickState {
    /**
     * Shared state that the selection, crop and album methods below read and mutate.
     */
    public TabModel pickState;
    public HostActivity hostActivity;
    public BaseFragment fragment;
    public FragmentManager fragmentManager;

    /**
     * HashSets, so a listener added twice is notified once, and the order among listeners is
     * unspecified.
     */
    private Set<PickedMediaListener> selectionListeners = new HashSet<>();
    private Set<AlbumListener> albumListeners = new HashSet<>();
    private Set<LifecycleListener> lifecycleListeners = new HashSet<>();

    public void addSelectionListener(PickedMediaListener listener) {
        selectionListeners.add(listener);
    }

    public void addAlbumListener(AlbumListener listener) {
        albumListeners.add(listener);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void onMediaPicked(PickedMedia media) {
        HostActivity activity = hostActivity;
        // A live, non-finishing activity is needed to start the preview or crop screen, so the
        // pick is otherwise dropped.
        if (activity == null || activity.isFinishing()) return;
        if (media.mIsVideo) {
            openVideoFlow(activity, media);
        } else {
            openImageFlow(activity, media);
            // Only the image branch turns multi-select off; a picked video leaves it as it was.
            pickState.multiSelect = false;
        }
    }

    private void openVideoFlow(HostActivity activity, PickedMedia media) {
        // Mode 6 only previews the file instead of cropping it
        if (pickState.tabMode == 6) {
            Intent intent = VideoPreviewActivity.createIntent(activity, Uri.fromFile(new File(media.mPath)));
            activity.startActivity(intent);
        } else {
            // Crop settings and pass-through values come from the shared state. The result is
            // delivered to the lambda, which forwards it to onVideoCropResult.
            MediaCropParams params = new MediaCropParams(media);
            params.passThrough = pickState.passThroughParams;
            params.cropX = pickState.cropBottom;
            params.cropY = pickState.cropScale;
            Intent intent = VideoCropActivity.createIntent(params);
            activity.startActivityForCallback(intent, 255, (r, code, data) -> onVideoCropResult(r, code, data));
        }
    }

    private void onVideoCropResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. On success the cropped media is read from
        // EXTRA_RETURN_RESULT and added or replaced through selectMedia.
        if (resultCode == Activity.RESULT_OK) {
            PickedMedia media = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            selectMedia(media);
        }
    }

    private void openImageFlow(HostActivity activity, PickedMedia media) {
        // Mode 6 only previews the file instead of cropping it
        if (pickState.tabMode == 6) {
            Intent intent = ImagePreviewActivity.createIntent(activity, Uri.fromFile(new File(media.mPath)));
            activity.startActivity(intent);
        } else {
            MediaCropParams params = new MediaCropParams(media);
            params.passThrough = pickState.passThroughParams;
            params.cropX = pickState.cropBottom;
            params.cropY = pickState.cropScale;
            // Mode 4 additionally fixes the output width and height from cropTop and cropRight and
            // keeps the aspect ratio; other modes do not set these here.
            if (pickState.tabMode == 4) {
                params.cropWidth = pickState.cropTop;
                params.cropHeight = pickState.cropRight;
                params.keepRatio = true;
            }
            Intent intent = ImageCropActivity.createIntent(params);
            activity.startActivityForCallback(intent, 255, (r, code, data) -> onImageCropResult(r, code, data));
        }
    }

    private void onImageCropResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PickedMedia media = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            selectMedia(media);
            // For tab modes 2, 3, 4 and 8, the host activity is posted on the default EventBus
            // inside an ActivityHolder, after the media is already in the selection.
            if (pickState.tabMode == 2 || pickState.tabMode == 3 || pickState.tabMode == 8 || pickState.tabMode == 4) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityHolder(hostActivity));
            }
        }
    }

    /**
     * indexOf, and so PickedMedia.equals, decides whether this is a new item or a replacement. A
     * new item is appended only while the list is below maxSelectCount; at the limit a toast shows
     * the limit and nothing changes. Example: maxSelectCount 3 with 2 selected puts the item at
     * index 2, listeners get index 2 and then count 3. With 3 already selected, only the toast
     * appears.
     */
    public void selectMedia(PickedMedia media) {
        TabModel state = pickState;
        int existingIndex = state.selectedMedia.indexOf(media);
        if (existingIndex < 0) {
            if (state.selectedMedia.size() >= state.maxSelectCount) {
                ToastUtil.normal(R.string.selected_item_count_limit_to_n, state.maxSelectCount);
            } else {
                state.selectedMedia.add(media);
                int size = state.selectedMedia.size();
                // Every listener gets the per-item callback before any listener gets the new
                // count.
                for (PickedMediaListener l : selectionListeners) {
                    l.onMediaReplaced(media, size - 1);
                }
                for (PickedMediaListener l : selectionListeners) {
                    l.onCountChanged(size);
                }
            }
        } else {
            // An equal item already selected is replaced at the same index; the size is unchanged,
            // so no count callback fires.
            state.selectedMedia.set(existingIndex, media);
            for (PickedMediaListener l : selectionListeners) {
                l.onMediaAdded(media, existingIndex);
            }
        }
    }

    public void deselectMedia(PickedMedia media) {
        TabModel state = pickState;
        // Media not in the list is a no-op. Listeners get the removed item with its old index,
        // then the reduced count, and later items shift down one place.
        int index = state.selectedMedia.indexOf(media);
        if (index == -1) return;
        state.selectedMedia.remove(index);
        for (PickedMediaListener l : selectionListeners) {
            l.onMediaRemoved(media, index);
        }
        for (PickedMediaListener l : selectionListeners) {
            l.onCountChanged(state.selectedMedia.size());
        }
    }

    public void swapMedia(int fromIndex, int toIndex) {
        int size = pickState.selectedMedia.size();
        // Out-of-range or equal indices are ignored without notice, so listeners hear only about
        // real swaps, and no count callback fires because the size is unchanged.
        if (fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size
                || fromIndex == toIndex) return;
        Collections.swap(pickState.selectedMedia, fromIndex, toIndex);
        for (PickedMediaListener l : selectionListeners) {
            l.onMediaSwapped(fromIndex, toIndex);
        }
    }

    public void clearSelection() {
        // Notifies listeners even when the list was already empty, always reporting a count of
        // zero.
        pickState.selectedMedia.clear();
        for (PickedMediaListener l : selectionListeners) {
            l.onSelectionCleared();
        }
        for (PickedMediaListener l : selectionListeners) {
            l.onCountChanged(0);
        }
    }

    public void notifyHidden() {
        // Forwards visibility changes to album listeners without touching any state.
        for (AlbumListener l : albumListeners) {
            l.onHidden();
        }
    }

    public void notifyShown() {
        for (AlbumListener l : albumListeners) {
            l.onShown();
        }
    }

    public void release() {
        // With the current album cleared, the next onAlbumChanged call with a non-null album is
        // not treated as the same album. In tab mode 0, that call also clears the selection.
        pickState.currentAlbum = null;
        for (LifecycleListener l : lifecycleListeners) {
            l.onRelease();
        }
    }

    public void onAlbumChanged(Album album) {
        TabModel state = pickState;
        // Without storage permission the album is only remembered
        if (!PermissionChecker.hasStoragePermissions()) {
            state.defaultAlbum = album;
            return;
        }
        // Once permission is granted, any remembered album is discarded. Re-selecting the current
        // album then changes nothing and notifies no one.
        state.defaultAlbum = null;
        if (Objects.equals(state.currentAlbum, album)) return;
        // In tab mode 0, the selection is cleared when there was no album yet or the new album's
        // type differs from the old one. Switching to another album of the same type keeps the
        // selection.
        if ((state.currentAlbum == null || state.currentAlbum.getType() != album.getType())
                && state.tabMode == 0) {
            clearSelection();
        }
        state.currentAlbum = album;
        for (AlbumListener l : albumListeners) {
            l.onAlbumChanged(album);
        }
    }

    /**
     * Uses the first tab marked selected, or the first tab when none is, and does nothing when the
     * tab list is empty. The title decides the action: the video label loads the all-videos album,
     * the photograph label loads the all-photos album, and the gallery label calls release. Any
     * other title does nothing.
     */
    public void loadCurrentTab() {
        MediaPickTabContainer.Tab selectedTab = null;
        if (!CollectionUtils.isEmpty(pickState.tabs)) {
            for (MediaPickTabContainer.Tab t : pickState.tabs) {
                if (t.selected) {
                    selectedTab = t;
                    break;
                }
            }
            if (selectedTab == null) {
                selectedTab = pickState.tabs.get(0);
            }
        }
        if (selectedTab != null) {
            if (TextUtils.equals(selectedTab.title, TabModel.labelVideo)) {
                onAlbumChanged(AlbumUtils.allVideosAlbum());
            } else if (TextUtils.equals(selectedTab.title, TabModel.labelPhotograph)) {
                onAlbumChanged(AlbumUtils.allPhotosAlbum());
            } else if (TextUtils.equals(selectedTab.title, TabModel.labelGallery)) {
                release();
            }
        }
    }
}
