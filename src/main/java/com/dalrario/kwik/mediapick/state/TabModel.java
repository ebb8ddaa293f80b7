/*
 * Holds the media picker's state: crop values, selection limits, pass-through settings, the
 * selected media and the tab list. restoreParams fills it from the MediaPickIntentParams stored in
 * a Bundle and builds the tabs from tabMode. The remaining methods read the selection list.
 */
package com.dalrario.kwik.mediapick.state;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.widget.MediaPickTabContainer;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TabModel {
  /**
   * Resolved once, when the class loads, and shared by every tab built in restoreParams.
   */
  public static final String labelVideo = ResourceUtils.getFormattedString(R.string.video, new Object[0]);
  public static final String labelPhotograph = ResourceUtils.getFormattedString(R.string.photograph, new Object[0]);
  public static final String labelGallery = ResourceUtils.getFormattedString(R.string.gallery, new Object[0]);
  public Album currentAlbum;
  public Album defaultAlbum;
  public String defaultTabCode;
  public float cropLeft;
  public float cropTop;
  public float cropRight;
  public float cropBottom;
  public float cropScale;
  public boolean multiSelect;
  public int maxSelectCount;
  public PassThroughParams passThroughParams;
  public int mediaType;
  public int tabMode;
  /**
   * Final and created in the constructor, so callers read and add to this same list.
   * getSelectedMediaCopy hands out a separate list.
   */
  public final List<PickedMedia> selectedMedia;
  public final List<MediaPickTabContainer.Tab> tabs;

  public TabModel() {
    this.multiSelect = true;
    this.selectedMedia = new ArrayList<>();
    this.tabs = new ArrayList<>();
  }

  /**
   * Needs a Bundle holding a MediaPickIntentParams under key_intent_params. If that entry is
   * absent, getParcelable returns null and the first field read throws. Each call appends to
   * selectedMedia and tabs without clearing them.
   */
  public void restoreParams(Bundle savedInstanceState) {
    MediaPickIntentParams intentParams = (MediaPickIntentParams) savedInstanceState.getParcelable("key_intent_params");
    this.cropLeft = intentParams.ratio;
    this.cropTop = intentParams.width;
    this.cropRight = intentParams.height;
    this.cropBottom = intentParams.cropX;
    this.cropScale = intentParams.cropY;
    this.maxSelectCount = intentParams.maxCount;
    this.mediaType = intentParams.minCount;
    this.tabMode = intentParams.mode;
    if (!CollectionUtils.isEmpty(intentParams.selected)) {
      this.selectedMedia.addAll(intentParams.selected);
    }
    // A passThroughParams that is already set is kept. Otherwise the intent's value is used, and
    // if that is also null, a new instance is made carrying only the intent's source.
    if (this.passThroughParams == null) {
      this.passThroughParams = intentParams.passThrough;
    }
    if (this.passThroughParams == null) {
      this.passThroughParams = new PassThroughParams();
      this.passThroughParams.mPublishSource = intentParams.source;
    }
    this.defaultTabCode = intentParams.keyword;
    switch (this.tabMode) {
      case 1:
        // A code starting with '1' preselects the photo tab.
        boolean imageTabSelected = !TextUtils.isEmpty(this.defaultTabCode) && this.defaultTabCode.charAt(0) == '1';
        // On a device where video is unsupported, only the photograph tab is added, so mode 1 can
        // yield a single tab.
        if (!DeviceUtils.isVideoUnsupported()) {
          this.tabs.add(new MediaPickTabContainer.Tab(labelVideo, !imageTabSelected, true));
        }
        this.tabs.add(new MediaPickTabContainer.Tab(labelPhotograph, imageTabSelected, true));
        return;
      case 2:
        this.tabs.add(new MediaPickTabContainer.Tab(labelPhotograph, true, true));
        this.tabs.add(new MediaPickTabContainer.Tab(labelGallery, false, false));
        return;
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
        this.tabs.add(new MediaPickTabContainer.Tab(labelPhotograph, true, true));
        return;
      // Every mode outside 1 to 4 and 6 to 8, such as 0 or 5, lists video first and photograph
      // second.
      default:
        this.tabs.add(new MediaPickTabContainer.Tab(labelVideo, true, true));
        this.tabs.add(new MediaPickTabContainer.Tab(labelPhotograph, false, true));
        return;
    }
  }

  public int getSelectedCount() {
    return this.selectedMedia.size();
  }

  public PickedMedia getSelectedMedia(int pos) {
    // Out-of-range positions return null instead of throwing; on an empty list that covers every
    // position.
    if (pos < 0 || pos >= this.selectedMedia.size()) {
      return null;
    }
    return this.selectedMedia.get(pos);
  }

  public ArrayList<PickedMedia> getSelectedMediaCopy() {
    // Shallow copy: changing the returned list leaves selectedMedia untouched, but the PickedMedia
    // objects themselves are shared.
    return new ArrayList<>(this.selectedMedia);
  }
}
