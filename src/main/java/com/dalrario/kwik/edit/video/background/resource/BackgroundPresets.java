/*
 * Static catalogue of background choices: a default ratio, two base colour entries, five ratios,
 * vertical and horizontal alignment lists, and a colour list that the static block extends with
 * one palette entry per hex string. Every constant is a single shared instance, so all readers see
 * the same objects. COLORS is a growable ArrayList filled at class load, while the Arrays.asList
 * lists are fixed-size. clearPath resets the path held by the shared secondary colour entry.
 */
package com.dalrario.kwik.edit.video.background.resource;

import android.graphics.Color;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.Alignment;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BackgroundPresets {
  /**
   * Equal by value to the first RATIOS entry but a separate object, so comparisons must use equals
   * rather than identity.
   */
  public static final VideoBackgroundRatioResource DEFAULT_RATIO = new VideoBackgroundRatioResource(52, 52);
  /**
   * Entries of types 2 and 1 compare by type alone, so any other type-2 resource equals
   * PRIMARY_COLOR whatever its colour or path.
   */
  public static final VideoBackgroundColorResource PRIMARY_COLOR = new VideoBackgroundColorResource(2);
  public static final VideoBackgroundColorResource SECONDARY_COLOR = new VideoBackgroundColorResource(1);

  public static final List<VideoBackgroundRatioResource> RATIOS = Arrays.asList(
      new VideoBackgroundRatioResource(52, 52),
      new VideoBackgroundRatioResource(44, 55),
      new VideoBackgroundRatioResource(64, 36),
      new VideoBackgroundRatioResource(36, 64),
      new VideoBackgroundRatioResource(39, 52));

  /**
   * Both alignment lists use codes 2 and 1 for fit and full, and Alignment equality checks only
   * the code, so those entries compare equal across the two lists.
   */
  public static final List<Alignment> VERTICAL_ALIGNMENTS = Arrays.asList(
      new Alignment(2, R.string.fit, R.drawable.ic_produce_anlignment_vertically_centered),
      new Alignment(1, R.string.full, R.drawable.ic_produce_anlignment_all),
      new Alignment(5, R.string.top, R.drawable.ic_produce_anlignment_vertically_up),
      new Alignment(6, R.string.bottom, R.drawable.ic_produce_anlignment_vertically_down));

  public static final List<Alignment> HORIZONTAL_ALIGNMENTS = Arrays.asList(
      new Alignment(2, R.string.fit, R.drawable.ic_produce_anlignment_centered),
      new Alignment(1, R.string.full, R.drawable.ic_produce_anlignment_all),
      new Alignment(3, R.string.left, R.drawable.ic_produce_anlignment_left),
      new Alignment(4, R.string.right, R.drawable.ic_produce_anlignment_right));

  /**
   * Wrapped in an ArrayList because the static block appends to it; a bare Arrays.asList list
   * would throw on add.
   */
  public static final List<VideoBackgroundColorResource> COLORS = new ArrayList<>(
      Arrays.asList(PRIMARY_COLOR, SECONDARY_COLOR));

  private static final List<String> COLOR_HEXES = Arrays.asList(
      "#ffffff", "#bbbbbb", "#4e4e4e", "#121212", "#000000",
      "#ffd7cd", "#f9ab9d", "#ec5c60", "#bd1b34",
      "#fff4c6", "#ffe668", "#f9ad4d", "#ff6f21", "#fe0606",
      "#feeff1", "#fcdee3", "#fe97b4", "#ff3d9a", "#fd026f",
      "#e9d1e6", "#dd99d9", "#c64eaf", "#b10890", "#70018b",
      "#8bd2fe", "#7baaec", "#245bad", "#1d1b8c", "#260082",
      "#94e8f9", "#5be6fe", "#02b3d6", "#008bbb", "#053e7f",
      "#daf0e9", "#abd2c4", "#02b59d", "#0a8d7e", "#046a4e",
      "#cbeaa4", "#9cd586", "#9fb530", "#668816", "#22642f"
  );

  static {
    // palette entries use type 3 and carry their own colour value
    for (String hex : COLOR_HEXES) {
      // Color.parseColor turns each string into a colour int. COLORS ends up with the two base
      // entries followed by 44 palette entries in string order, 46 in total.
      COLORS.add(new VideoBackgroundColorResource(3, Color.parseColor(hex)));
    }
  }

  /**
   * Only SECONDARY_COLOR is touched; because the preset is shared, every reference to that same
   * instance sees the cleared path.
   */
  public static void clearPath() {
    BackgroundPresets.SECONDARY_COLOR.mPath = null;
  }
}
