/*
 * Shows a small popup above an anchor view with two toggle rows, lyrics and essay, whose enabled
 * and checked states come from the four setters. A caller sets those flags and an optional
 * SwitchListener, then calls refreshState. refreshState binds both rows from the inflated layout,
 * styles them from the flags and defers showing until the anchor can be measured. When shown, the
 * content is measured and placed with top-left gravity at a point derived from the anchor's screen
 * location. Clicks on an enabled row flip that row's selected state and report the new value to
 * the listener.
 */
package com.dalrario.kwik.mvedit.textsettings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewMeasureUtils;
import com.dalrario.util.ViewUtils;

public class TextSettingsPopup extends PopupWindow {

  /**
   * Pixel gap between the popup's right edge and the anchor's right edge, converted from dp once
   * when the class loads.
   */
  private static final int popupMargin = DensityUtils.dpToPx(24f);
  /**
   * Passed as two of the size arguments to the content and lyrics-row background drawables; it is
   * not applied as view padding.
   */
  private static final int contentPadding = DensityUtils.dpToPx(4f);

  private final View anchorView;
  private TextView lyricsSwitchView;
  private TextView essaySwitchView;

  /**
   * These four flags are read only by applyStyles, so a change made after refreshState reaches the
   * rows only when refreshState runs again.
   */
  private boolean lyricsEnabled;
  private boolean lyricsChecked;
  private boolean essayEnabled;
  private boolean essayChecked;
  private SwitchListener switchListener;

  public TextSettingsPopup(View anchorView) {
    super(anchorView.getContext());
    this.anchorView = anchorView;

    setContentView(ViewUtils.inflateView(anchorView.getContext(), R.layout.mv_edit_text_settings_window));
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Together with setFocusable, this lets the popup take input and be dismissed by a touch
    // outside it.
    setOutsideTouchable(true);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Gravity.NO_GRAVITY));
  }

  /**
   * Call this after the setters, because applyStyles reads the flags. findViews must run first so
   * both row fields are non-null when styled. Each call re-applies styles, re-attaches click
   * listeners and schedules another show.
   */
  public void refreshState() {
    findViews();
    applyStyles();
    scheduleShow();
  }

  public void setLyricsEnabled(boolean lyricsEnabled) {
    this.lyricsEnabled = lyricsEnabled;
  }

  public void setLyricsChecked(boolean lyricsChecked) {
    this.lyricsChecked = lyricsChecked;
  }

  public void setEssayEnabled(boolean essayEnabled) {
    this.essayEnabled = essayEnabled;
  }

  public void setEssayChecked(boolean essayChecked) {
    this.essayChecked = essayChecked;
  }

  public void setSwitchListener(SwitchListener switchListener) {
    this.switchListener = switchListener;
  }

  private void findViews() {
    lyricsSwitchView = getContentView().findViewById(R.id.lyrics_switch_view);
    essaySwitchView = getContentView().findViewById(R.id.essay_switch_view);
  }

  private void applyStyles() {
    getContentView().setBackground(
        DesignDrawables.strokedRoundRect(R.color.color_212121, contentPadding, contentPadding, 0, 0));

    lyricsSwitchView.setBackground(
        DesignDrawables.pressableTinted(R.color.color_212121, contentPadding, contentPadding, 0, 0, false));
    lyricsSwitchView.setTextColor(ColorStateLists.getColorStateListFromResources(
        R.color.color_ffffff,
        0,
        0,
        0,
        R.color.color_ffffff_alpha_38));
    // A disabled row gets no click listener and shows the disable icon instead of the checkable
    // drawable, so it cannot be toggled from the popup.
    lyricsSwitchView.setEnabled(lyricsEnabled);

    if (lyricsEnabled) {
      Drawable drawable = DesignDrawables.checkableResourcesOptional(
          R.drawable.ic_universal_unchecked_24, R.drawable.ic_universal_checked_24, false, false);
      lyricsSwitchView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      // The initial checked state is kept as the view's selected state, which onLyricsClicked
      // later flips.
      lyricsSwitchView.setSelected(lyricsChecked);
      lyricsSwitchView.setOnClickListener(this::onLyricsClicked);

    } else {
      Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_universal_disable, R.color.color_ffffff_alpha_38);
      lyricsSwitchView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    essaySwitchView.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_212121, 0, false));
    essaySwitchView.setTextColor(ColorStateLists.getColorStateListFromResources(
        R.color.color_ffffff,
        0,
        0,
        0,
        R.color.color_ffffff_alpha_38));
    essaySwitchView.setEnabled(essayEnabled);

    if (essayEnabled) {
      // The essay row is built like the lyrics row, except for its background drawable and the
      // third flag passed to the checkable drawable.
      Drawable drawable = DesignDrawables.checkableResourcesOptional(
          R.drawable.ic_universal_unchecked_24, R.drawable.ic_universal_checked_24, true, false);
      essaySwitchView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
      essaySwitchView.setSelected(essayChecked);
      essaySwitchView.setOnClickListener(this::onEssayClicked);

    } else {
      Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_universal_disable, R.color.color_ffffff_alpha_38);
      essaySwitchView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
  }

  private void onLyricsClicked(View ignored) {
    // After a click, the view's selected state holds the value, not the lyricsChecked field. The
    // listener receives the flipped value, for example true when the row was unchecked before the
    // click.
    lyricsSwitchView.setSelected(!lyricsSwitchView.isSelected());
    if (switchListener != null) {
      switchListener.onLyricsToggled(lyricsSwitchView.isSelected());
    }
  }

  private void onEssayClicked(View ignored) {
    essaySwitchView.setSelected(!essaySwitchView.isSelected());
    if (switchListener != null) {
      switchListener.onEssayToggled(essaySwitchView.isSelected());
    }
  }

  private void scheduleShow() {
    // computePosition reads the anchor's measured width and on-screen location, so the show is
    // handed to runWhenMeasured rather than done immediately.
    ViewMeasureUtils.runWhenMeasured(anchorView, this::showAtAnchor);
  }

  private void showAtAnchor() {
    // A spec of 0 is MeasureSpec.UNSPECIFIED, so the content is measured at its natural size.
    // Without this step its measured width and height could still be 0 before the first show, and
    // the offsets would be wrong.
    getContentView().measure(0, 0);
    int[] position = computePosition();
    showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, position[0], position[1]);
  }

  // Places the popup just above the anchor, right-aligned to it and inset by the margin.
  private int[] computePosition() {
    int[] position = new int[2];

    int[] anchorLocation = new int[2];
    anchorView.getLocationOnScreen(anchorLocation);

    // Example: the anchor is at x 100 and 600 wide, the content is 200 wide, and the margin is 72
    // px at density 3. That gives 100 + 600 - 200 - 72 = 428. For y, an anchor at 1500 and content
    // 300 high give 1200, so the popup's bottom touches the anchor's top.
    position[0] = anchorLocation[0]
        + anchorView.getMeasuredWidth()
        - getContentView().getMeasuredWidth()
        - popupMargin;
    position[1] = anchorLocation[1] - getContentView().getMeasuredHeight();
    return position;
  }

  public interface SwitchListener {

    void onLyricsToggled(boolean enabled);

    void onEssayToggled(boolean enabled);
  }
}
